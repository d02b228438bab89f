package com.elvovia.ad.internal.storage;

import android.os.Handler;
import android.os.HandlerThread;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.cache.LocalCacheFile;
import com.elvovia.ad.internal.cache.PendingLoadNotifier;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;
import com.elvovia.ad.internal.util.Outcome;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's file cache of ad resources: one LocalCacheFile per resource URL in one directory, and
 * the downloads that fill them. File events run on the cache's own thread.
 */
public final class LocalCacheStorage {
    private static final int BUFFER_SIZE = 16 * 1024;

    public final FiveDirectory directory;
    public final Handler handler;
    private final HttpClient httpClient;
    private final HashMap<String, LocalCacheFile> files = new HashMap<>();
    private final AtomicInteger downloadIds = new AtomicInteger();

    public LocalCacheStorage(FiveDirectory directory, HttpClient httpClient) {
        this.directory = directory;
        this.httpClient = httpClient;
        HandlerThread thread = new HandlerThread("five local cache");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /** The cache file of each resource; a file already on disk counts as downloaded. */
    public synchronized HashMap<AdResource, LocalCacheFile> getCacheFiles(List<AdResource> resources) {
        HashMap<AdResource, LocalCacheFile> map = new HashMap<>();
        for (AdResource resource : resources) {
            String fileName = fileNameOf(resource.url);
            LocalCacheFile file = files.get(fileName);
            if (file == null) {
                file = new LocalCacheFile(handler, new CacheFileEntry(directory, fileName, BUFFER_SIZE));
                Outcome<Boolean> exists = directory.fileExists(fileName);
                file.downloaded = exists.success && exists.value;
                files.put(fileName, file);
            }
            map.put(resource, file);
        }
        return map;
    }

    /**
     * Downloads the resource into its file unless it is there already, on the calling thread. Its
     * waiting loads then get the file's path; when the download fails the file is dropped and they
     * get the error.
     */
    public void download(AdResource resource, LocalCacheFile file) {
        if (file.isReady()) return;
        Outcome writerOutcome = file.openFileWriter(downloadIds.incrementAndGet(), new FileWriterListener() {
            @Override
            public void onFileWritten(int downloadId) {
                synchronized (file.lock) {
                    file.downloaded = true;
                }
                new PendingLoadNotifier(file).run();
            }

            @Override
            public void onFileWriteFailed(int downloadId, AdError2 error) {
                file.scheduleDelete();
            }
        });
        if (!writerOutcome.success) return;
        FiveFileWriter writer = (FiveFileWriter) writerOutcome.value;
        HttpResult result = httpClient.request(resource.url, "GET", null, null, null);
        byte[] bytes = result instanceof HttpSuccess ? ((HttpSuccess) result).value.rawContents : null;
        if (bytes == null) {
            file.scheduleDelete();
            return;
        }
        writer.write(new ByteArrayInputStream(bytes));
    }

    /**
     * Deletes every cached file, on disk or known here, that is not one of the kept resources'.
     * Files being written for other resources are deleted too, so only resources of live loads are
     * kept; a kept resource's part file stays with it.
     */
    public synchronized void sweep(Set<AdResource> keep) {
        HashSet<String> kept = new HashSet<>();
        for (AdResource resource : keep) kept.add(fileNameOf(resource.url));
        Iterator<Map.Entry<String, LocalCacheFile>> it = files.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LocalCacheFile> entry = it.next();
            if (kept.contains(entry.getKey())) continue;
            entry.getValue().scheduleDelete();
            it.remove();
        }
        String[] names = directory.root.list();
        if (names == null) return;
        for (String name : names) {
            if (!kept.contains(name.replaceFirst("\\.part$", ""))) directory.deleteFile(name);
        }
    }

    private static String fileNameOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
