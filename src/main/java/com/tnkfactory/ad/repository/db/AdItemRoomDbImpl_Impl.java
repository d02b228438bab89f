/*
 * Concrete Room database for the AdItemDto table. createOpenHelper wraps an AdItemDbCallback in a
 * RoomOpenHelper and builds the open helper from the configuration, and static accessors let that
 * callback read the callback list and set the database handle and invalidation tracker held by the
 * base class. It also supplies an invalidation tracker over AdItemDto, a lazily created single
 * AdItemDao_Impl, and a clearAllTables that empties the table and compacts the file. No automatic
 * migrations or migration specs are declared.
 */
package com.tnkfactory.ad.repository.db;

import androidx.annotation.NonNull;

import com.tnkfactory.ad.repository.db.dao.AdItemDao;
import com.tnkfactory.ad.repository.db.dao.AdItemDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdItemRoomDbImpl_Impl extends AdItemRoomDbImpl {
  // volatile so that the double-checked creation in adItemDao publishes a fully built instance to
  // other threads.
  public volatile AdItemDao_Impl _adItemDao;

  // Accessors to the base database's protected members, used by AdItemDbCallback.
  public static List getCallbacks(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  // getCallbacks2 through getCallbacks9 each return the same mCallbacks field as getCallbacks, so
  // they are interchangeable.
  public static List getCallbacks2(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks3(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks4(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks5(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks6(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks7(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks8(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacks9(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

  // Called from the callback's onOpen to hand the freshly opened handle to the base class.
  public static void setDatabase(AdItemRoomDbImpl_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  public static void initInvalidationTracker(AdItemRoomDbImpl_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, only writes to AdItemDto produce invalidation notices.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdItemDto");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below block on disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdItemDto`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so even after a failed delete a full WAL checkpoint folds the log back
      // into the main file before vacuuming.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if a caller's outer transaction is still open
      // after endTransaction, the file is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first string is the identity hash also written by createAllTables, the second the legacy
    // hash; RoomOpenHelper checks the stored value against them when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new AdItemDbCallback(this), "c6a66436a8e746679efdaf7a3dd44252", "6e4c9fec4cfa9ac62ea4c8415e920517");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite open helper implementation backs the
    // database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdItemDao.class, AdItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AdItemDao adItemDao() {
    // Fast path reads the volatile field without locking; the second null check inside the lock
    // stops two racing threads from each creating a DAO.
    if (_adItemDao != null) {
      return _adItemDao;
    } else {
      synchronized(this) {
        if(_adItemDao == null) {
          _adItemDao = new AdItemDao_Impl(this);
        }
        return _adItemDao;
      }
    }
  }
}
