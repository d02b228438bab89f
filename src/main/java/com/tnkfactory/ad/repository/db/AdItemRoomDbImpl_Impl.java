package com.tnkfactory.ad.repository.db;

import androidx.annotation.NonNull;

import com.tnkfactory.ad.repository.db.dao.AdItemDao;
import com.tnkfactory.ad.repository.db.dao.AdItemDao_Impl;

import droom.daro.adapter.U4.D;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdItemRoomDbImpl_Impl extends AdItemRoomDbImpl {
  // Written at most once under the lock in adItemDao(); volatile so a reader outside the lock sees
  // a fully built DAO.
  public volatile AdItemDao_Impl _adItemDao;

  // Accessors to the base database's protected members, used by AdItemDbCallback.
  public static List getCallbacks(AdItemRoomDbImpl_Impl impl) {
    return impl.mCallbacks;
  }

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

  // Called from AdItemDbCallback.onOpen before the invalidation tracker is set up, so the base
  // database holds the connection first.
  public static void setDatabase(AdItemRoomDbImpl_Impl impl, droom.daro.a.g5.c database) {
    impl.mDatabase = database;
  }

  public static void initInvalidationTracker(AdItemRoomDbImpl_Impl impl, droom.daro.a.g5.c database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public androidx.room.c createInvalidationTracker() {
    // No shadow tables or views are declared, so both maps stay empty and only AdItemDto is
    // tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.c(this, _shadowTablesMap, _viewTables, "AdItemDto");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and vacuum below block
    // on disk I/O.
    super.assertNotMainThread();
    final droom.daro.a.g5.c _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.D0("DELETE FROM `AdItemDto`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, in the finally block, so the checkpoint and VACUUM happen
      // even if the delete failed; VACUUM cannot run inside a transaction.
      _db.B1("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while another transaction is still open on this connection, which would
      // make it fail.
      if (!_db.I1()) {
        _db.D0("VACUUM");
      }
    }
  }

  @Override
  public droom.daro.a.g5.d createOpenHelper(droom.daro.adapter.U4.d config) {
    // The first hash must match the identity_hash written into room_master_table, or the open
    // callback treats the schema as changed.
    final D _openCallback = new D(config, new AdItemDbCallback(this), "c6a66436a8e746679efdaf7a3dd44252", "6e4c9fec4cfa9ac62ea4c8415e920517");
    final droom.daro.a.g5.d.b _sqliteConfig = droom.daro.a.g5.d.b.a(config.a)
        .d(config.b)
        .c(_openCallback)
        .b();
    final droom.daro.a.g5.d _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<droom.daro.adapter.Y4.b> getAutoMigrations(
      @NonNull Map<Class<? extends droom.daro.adapter.Y4.a>, droom.daro.adapter.Y4.a> autoMigrationSpecs) {
    // No automatic migrations exist, so any version change must be handled by migrations supplied
    // in the config.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends droom.daro.adapter.Y4.a>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends droom.daro.adapter.Y4.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends droom.daro.adapter.Y4.a>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdItemDao.class, AdItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: the unlocked read avoids synchronizing once the DAO exists, and the
  // locked re-check keeps two threads from each building one.
  @Override
  public AdItemDao adItemDao() {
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
