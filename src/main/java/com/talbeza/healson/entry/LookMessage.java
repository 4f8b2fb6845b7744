/*
 * Declares an empty public class that has no fields or methods.
 */
package com.talbeza.healson.entry;

public class LookMessage {
}
