/*
 * Copies a stream through an 8 KB buffer until end of stream and reports how many bytes it moved.
 */
package com.zennoza.invoicemakerpro.util.guava;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteStreams {

    private ByteStreams() {
    }

    /**
     * Copies everything left in from to to. Neither stream is closed.
     */
    public static long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        // A long total keeps counting past the int range; each write passes on only the bytes the
        // last read returned.
        long total = 0;
        int read;
        while ((read = from.read(buffer)) != -1) {
            to.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
