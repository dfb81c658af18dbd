/*
 * A pair of public strings, Cid and Cname, with no logic.
 */
package com.ixletia.eslite.model;

public class CodeObject {
    public String Cid;
    public String Cname;
}
