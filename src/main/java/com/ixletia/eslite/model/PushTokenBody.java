/*
 * Request body that sends a device's GUID together with its push token.
 */
package com.ixletia.eslite.model;

/**
 * Push Token上傳
 *
 */

public class PushTokenBody {
    private String GUID;
    private String push_token;

    public PushTokenBody(String GUID, String push_token) {
        this.GUID = GUID;
        this.push_token = push_token;
    }
}
