/*
 * Pairs a byte array with the number of valid leading bytes.
 */
package com.pelvazo.common.http;

public final class TrimmedBytes {
    
    public final byte[] data;
    public final int length;
    
    public TrimmedBytes(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
    
    public final byte[] toTrimmedArray() {
        // When the array is exactly full it is returned itself; otherwise a copy of the first
        // length bytes is made.
        if (length == data.length) return data;
        byte[] rVal = new byte[length];
        System.arraycopy(data, 0, rVal, 0, length);
        return rVal;
    }
}
