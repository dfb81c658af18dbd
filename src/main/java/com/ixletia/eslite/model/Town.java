/*
 * Holds one town name together with its ZIP code.
 */
package com.ixletia.eslite.model;

public class Town {
    public String Town;
    public String ZIPCode;
}
