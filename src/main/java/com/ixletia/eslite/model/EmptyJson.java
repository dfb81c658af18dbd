/*
 * Response with no payload type and an explicit no-argument constructor that does nothing.
 */
package com.ixletia.eslite.model;

public class EmptyJson extends BackendResponse {
    public EmptyJson(){

    }
}
