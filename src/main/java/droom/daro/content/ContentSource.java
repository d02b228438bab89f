/*
 * Base for named content whose bytes are read through openStream, which each subclass supplies.
 * The name is fixed at construction.
 */
package droom.daro.content;

import java.io.IOException;
import java.io.InputStream;

public abstract class ContentSource {

    public final String name;

    public ContentSource(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public abstract InputStream openStream() throws IOException;
}
