/*
 * Byte stream that starts at 1024 bytes, or at the expected length if that is larger.
 */
package com.pelvazo.common.http;

import java.io.ByteArrayOutputStream;

final class ResultBuffer extends ByteArrayOutputStream {
    
    public ResultBuffer(int expectedLength) {
        super(Math.max(expectedLength, 1024));
    }
    
    public final TrimmedBytes toByteData() {
        // Hands over the internal array without copying; only the first count bytes are valid.
        return new TrimmedBytes(this.buf, this.count);
    }
}
