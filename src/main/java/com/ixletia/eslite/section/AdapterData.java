/*
 * Base list row that carries a view-type number, a tag, and whether the row should be flagged as
 * new.
 */
package com.ixletia.eslite.section;

public class AdapterData {
    int itemType;
    public int tag;
    boolean haveNew;

    public AdapterData(int itemType, int tag) {
        this.itemType = itemType;
        this.tag = tag;
    }

    public AdapterData(int itemType, int tag, boolean isNew) {
        this.itemType = itemType;
        this.tag = tag;
        this.haveNew = isNew;
    }
}
