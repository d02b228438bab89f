package droom.daro.useragent;

public abstract class Library {

    /**
     * Both arguments must be non-null, or LibraryVersion throws NullPointerException.
     */
    public static Library create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    /** Returns the library name.*/
    public abstract String getLibraryName();

    /** Returns the version. */
    public abstract String getVersion();
}
