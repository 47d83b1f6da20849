/*
 * Throws IllegalArgumentException with a String.format message when a condition is false.
 */
package com.raldanor.hook;

public class Validate {
    public static void isTrue(boolean expression, final String message, final Object... values) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
}
