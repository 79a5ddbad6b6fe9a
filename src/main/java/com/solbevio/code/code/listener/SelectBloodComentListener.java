/*
 * Callback that passes one comment string back to the implementer that requested it.
 */
package com.solbevio.code.code.listener;

public interface SelectBloodComentListener {
    void comentResult(String comment);
}
