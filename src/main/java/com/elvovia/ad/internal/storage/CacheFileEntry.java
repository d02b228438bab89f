package com.elvovia.ad.internal.storage;

/** Where one cached resource is kept, and the buffer size its writer uses. */
public final class CacheFileEntry {
    public final FiveDirectory directory;
    public final String fileName;
    public final int writerConfig;

    public CacheFileEntry(FiveDirectory directory, String fileName, int writerConfig) {
        this.directory = directory;
        this.fileName = fileName;
        this.writerConfig = writerConfig;
    }
}
