/*
 * Describes one area or store choice. The first constructor sets classId and level, and the second
 * sets storeIdx instead; whatever a constructor skips stays null or 0, and areaId and storeId
 * can't change after construction.
 */
package com.ixletia.eslite.event;

public class StoreMeta {
    public String storeName;
    public String classId;
    public final String storeId;
    public final String areaId;
    public int sectionIdx;
    public int level;

    public int storeIdx;

    public StoreMeta(String storeName, String areaId,
                     String classId, int sectionIdx, String storeId, int level) {
        this.storeName = storeName;
        this.classId = classId;
        this.storeId = storeId;
        this.areaId = areaId;
        this.sectionIdx = sectionIdx;
        this.level = level;
    }

    public StoreMeta(String storeName, String areaId,
                     int sectionIdx, String storeId, int storeIdx) {
        this.storeName = storeName;
        this.storeId = storeId;
        this.areaId = areaId;
        this.sectionIdx = sectionIdx;
        this.storeIdx = storeIdx;
    }
}
