/*
 * Stores and reads bitmaps as PNG entries in a DiskLruCache under the app's cache directory, in a
 * folder chosen from the record's content type. The cache is opened once in the constructor; if
 * that fails, saving does nothing and loading returns null.
 */
package droom.daro.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;
import droom.daro.sketch.SmartbookRecord;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class DiskBitmapCache {
	public DiskLruCache diskCache;

	public DiskBitmapCache(Context ctx, SmartbookRecord record) {
		String prefix = "diskCache/bookshelf";
		String contentType = record.getContentType();
		// LOCAL and SMART get a per-book folder, EXAM a per-book-and-exam folder, and any other
		// type uses the shared bookshelf folder.
		switch (contentType) {
			case "LOCAL":
				prefix = "diskCache/bookshelf/local/" + record.getBookId();
				break;
			case "SMART":
				prefix = "diskCache/bookshelf/smart/" + record.getBookId();
				break;
			case "EXAM":
				prefix = "diskCache/bookshelf/exam/" + record.getBookId() + "/" + record.getExamId();
				break;
		}
		File diskCacheDir = new File(ctx.getCacheDir(), prefix);
		try {
			// Version 1, one value per entry and a 10 MiB limit, beyond which least recently used
			// entries are evicted.
			diskCache = DiskLruCache.open(diskCacheDir, 1, 1, 10 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveBitmap(String key, Bitmap bitmap) {
		if (null == diskCache) {
			return;
		}
		try {
			DiskLruCache.Editor edit = diskCache.edit(key);
			// edit returns null while the same key is already being edited, and the save is then
			// skipped.
			if (null != edit) {
				OutputStream out = edit.newOutputStream(0);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				} finally {
					// The stream is closed even if compress throws, and always before commit.
					out.close();
				}
				edit.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Bitmap loadBitmap(String key) {
		if (null == diskCache) {
			return null;
		}
		try {
			DiskLruCache.Snapshot snapshot = diskCache.get(key);
			if (null != snapshot) {
				try {
					// A missing key gives null; the snapshot is closed after decoding.
					return BitmapFactory.decodeStream(snapshot.getInputStream(0));
				} finally {
					snapshot.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
