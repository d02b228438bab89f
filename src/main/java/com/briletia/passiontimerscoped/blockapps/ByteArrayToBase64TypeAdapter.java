/*
 * Gson adapter that stores byte arrays in JSON as Base64 strings with Base64.DEFAULT flags, and
 * writes JSON null for a null array.
 */
package com.briletia.passiontimerscoped.blockapps;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ByteArrayToBase64TypeAdapter extends TypeAdapter<byte[]> {
    @Override
    public byte[] read(JsonReader reader) throws IOException {
        // There is no null branch here, so a JSON null token makes nextString fail instead of
        // returning null.
        return Base64.decode(reader.nextString(), Base64.DEFAULT);
    }

    @Override
    public void write(JsonWriter writer, byte[] array) throws IOException {
        if (array == null) {
            writer.nullValue();
        } else {
            writer.value(Base64.encodeToString(array, Base64.DEFAULT));
        }
    }
}
