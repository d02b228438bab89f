/*
 * Serves a fixed byte array as content: each openStream call returns a new stream starting at the
 * array's first byte. The name may be null.
 */
package droom.daro.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayContentSource extends ContentSource {
    public final byte[] bytes;

    public ByteArrayContentSource(byte[] bytes) {
        this(null, bytes);
    }

    public ByteArrayContentSource(String name, byte[] bytes) {
        super(name);
        this.bytes = bytes;
    }

    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(bytes);
    }
}
