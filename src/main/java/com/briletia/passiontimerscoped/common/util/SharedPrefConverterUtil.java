/*
 * Decodes a string list stored as a fixed marker prefix followed by the Base64 of a
 * Java-serialized ArrayList. Input without the marker gives an empty list.
 */
package com.briletia.passiontimerscoped.common.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class SharedPrefConverterUtil {

    /**
     * The marker is matched with startsWith and stripped by its length before decoding; a stored
     * value without it is treated as not a list.
     */
    private final static String LIST_IDENTIFIER = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";

    public static ArrayList<String> decodeList(String encodedList) throws IOException {
        // Empty input or a missing marker returns a new empty list. A null argument throws at
        // isEmpty.
        if (encodedList.isEmpty() || !encodedList.startsWith(LIST_IDENTIFIER)) {
            return new ArrayList<>();
        } else {
            String listData = encodedList.substring(LIST_IDENTIFIER.length());
            // Flag 0 equals Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException
            // rather than IOException. The marker alone decodes to zero bytes, and
            // ObjectInputStream then fails with an EOFException.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(listData, 0));
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // The cast is unchecked, so the element types are not verified here.
                return (ArrayList) objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                // Wrapping this lets callers handle a single exception type, IOException.
                throw new IOException(e);
            } finally {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            }
        }
    }
}
