package droom.daro.core.security;

import java.io.IOException;

/**
 * The password of SMART book PDFs is derived from the user id by a scheme this project does not
 * hold, so none is given: opening a SMART book (or its explanation) fails with an IOException and
 * the book stays closed, its file untouched.
 */
public final class SmartBookKeyUtil {
    private SmartBookKeyUtil() {
    }

    public static String getPdfPassword(int userId) throws IOException {
        throw new IOException("The SMART book key is not available");
    }

    public static String createPassword(int userId) throws IOException {
        return getPdfPassword(userId);
    }
}
