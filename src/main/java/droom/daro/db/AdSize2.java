/*
 * Describes an ad size as a width, a height and a fluid-height flag. parseSizes reads a JSON array
 * of objects into a list of these sizes. Keys other than width, height and is_fluid_height are
 * skipped. A missing key leaves 0, 0 or false, and a repeated key keeps its last value. For
 * example, [{"width":320,"height":50}] gives one size of 320 by 50 with fluidHeight false, and []
 * gives an empty list.
 */
package droom.daro.db;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AdSize2 {
    public final int width;
    public final int height;
    public final boolean fluidHeight;

    public AdSize2(int width, int height, boolean fluidHeight) {
        this.width = width;
        this.height = height;
        this.fluidHeight = fluidHeight;
    }

    /**
     * A token of the wrong type, such as a string where the array or an object should start, makes
     * JsonReader throw IllegalStateException. A numeric value that is not an int makes nextInt
     * throw NumberFormatException.
     */
    public static List parseSizes(JsonReader jsonReader) throws IllegalStateException, IOException, NumberFormatException {
        List sizes = new ArrayList();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            int width = 0;
            int height = 0;
            boolean fluidHeight = false;

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if ("width".equals(name)) {
                    width = jsonReader.nextInt();
                } else if ("height".equals(name)) {
                    height = jsonReader.nextInt();
                } else if ("is_fluid_height".equals(name)) {
                    fluidHeight = jsonReader.nextBoolean();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            sizes.add(new AdSize2(width, height, fluidHeight));
        }
        jsonReader.endArray();

        return sizes;
    }
}
