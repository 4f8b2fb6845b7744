/*
 * Declares an empty public class with no fields or methods.
 */
package com.talbeza.healson.bledevice;

public class ChangeDate {

}
