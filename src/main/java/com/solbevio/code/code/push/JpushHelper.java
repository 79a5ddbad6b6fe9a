/*
 * Declares an empty public class with no fields or methods.
 */
package com.solbevio.code.code.push;

public class JpushHelper {
}
