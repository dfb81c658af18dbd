package com.ixletia.eslite;

/**
 * Ids of the data-binding variables, as the generated bindings pass them to setVariable and
 * notifyPropertyChanged. _all stands for every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int callback = 1;
    public static final int msg = 2;
    public static final int response = 3;
    public static final int sw = 4;
    public static final int sw1 = 5;
    public static final int sw2 = 6;
}
