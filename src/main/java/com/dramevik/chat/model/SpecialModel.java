/*
 * Holds a single public String field, dice, with no accessors.
 */
package com.dramevik.chat.model;

public class SpecialModel {
    public String dice;
}
