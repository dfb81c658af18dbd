/*
 * Generic response base. RC and RM carry the status, results holds the typed payload, and
 * subclasses override getData to expose it.
 */
package com.ixletia.eslite.model;

public class BackendResponse<T> {
    private float RC;
    private String RM;

    public T results;

    public float getRC() {
        return RC;
    }

    public boolean isSuccess() {
        // Exact float comparison: only an RC of exactly 1 counts as success.
        return this.RC == 1;
    }

    public String getRM() {
        return RM;
    }

    public boolean isErrorResponse() {
        // With the base getData, which returns null, this is always true unless a subclass
        // overrides getData.
        return null == results || null == getData();
    }

    public Object getData() {
        return null;
    }

    public boolean isEmpty() {
        return false;
    }
}
