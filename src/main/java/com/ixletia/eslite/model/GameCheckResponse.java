/*
 * Adds nothing to the raw BackendResponse, so only RC and RM are read.
 */
package com.ixletia.eslite.model;

public class GameCheckResponse extends BackendResponse {
}
