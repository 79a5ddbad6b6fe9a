/*
 * Declares an empty class with no fields or methods.
 */
package com.solbevio.community.model;

public class JifenCount {
}
