package com.talbeza.healson.events.bean;

/**
 * Holds one string, stored as given, including null.
 */
public class MoNiL {
    public String s;

    public MoNiL(String s) {
        this.s = s;
    }
}
