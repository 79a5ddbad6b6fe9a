package com.solbevio.code.view.ratioLayout;

/** Thrown by a two-part ratio layout that does not hold exactly two children. */
public class TwoRatioException extends RuntimeException {

    public TwoRatioException(String message) {
        super(message);
    }
}
