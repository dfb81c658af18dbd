/*
 * Signals that external storage lacks room for a downloaded image.
 */
package com.ixletia.eslite.dm;

class OutOfSpaceException extends Exception {


    public OutOfSpaceException(String message) {
        super(message);
    }

}
