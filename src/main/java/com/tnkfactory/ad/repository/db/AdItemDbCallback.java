/*
 * Defines and checks the on-disk schema of a single Room table, AdItemDto, and passes database
 * lifecycle events on to the callbacks registered on the database object. RoomOpenHelper drives
 * it: createAllTables runs on a fresh file, dropAllTables on a destructive migration, onPreMigrate
 * and onPostMigrate around migrations, and onValidateSchema after creation or migration to compare
 * the live table with the expected one. Every callback list is read through static accessors on
 * the shared AdItemRoomDbImpl_Impl instance. In onOpen, that instance gets its database handle
 * before its invalidation tracker is started.
 */
package com.tnkfactory.ad.repository.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AdItemDbCallback extends RoomOpenHelper.Delegate {

    /**
     * Database object whose callback list, database handle and invalidation tracker this delegate
     * reaches through static accessors; it is set once in the constructor.
     */
    public final AdItemRoomDbImpl_Impl impl;

    public AdItemDbCallback(AdItemRoomDbImpl_Impl impl) {
        // Schema version 5, which RoomOpenHelper compares with the version stored in the file to
        // decide whether migrations must run, so it has to rise whenever the table definition
        // below changes.
        super(5);
        this.impl = impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must agree exactly with the TableInfo built
        // in onValidateSchema, or a freshly created database fails validation; appId alone is the
        // primary key, so each appId appears in at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdItemDto` (`appId` INTEGER NOT NULL, `actionId` INTEGER NOT NULL, `adType` INTEGER NOT NULL, `adid_yn` TEXT NOT NULL, `title` TEXT NOT NULL, `app_pkg` TEXT NOT NULL, `cmpn_desc` TEXT NOT NULL, `campaignType` INTEGER NOT NULL, `corp_desc` TEXT NOT NULL, `detailYn` TEXT NOT NULL, `filterId` INTEGER NOT NULL, `goods_no` TEXT NOT NULL, `ia_or1_cnt` INTEGER NOT NULL, `ia_or2_cnt` INTEGER NOT NULL, `iconUrl` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `inst_apps_and` TEXT NOT NULL, `inst_apps_not` TEXT NOT NULL, `inst_apps_or1` TEXT NOT NULL, `inst_apps_or2` TEXT NOT NULL, `layout_id` INTEGER NOT NULL, `like_yn` TEXT NOT NULL, `multiYn` INTEGER NOT NULL, `multi_join_yn` INTEGER NOT NULL, `hideInstalled` TEXT NOT NULL, `org_pnt_amt` INTEGER NOT NULL, `org_price` INTEGER NOT NULL, `osType` TEXT NOT NULL, `pointAmount` INTEGER NOT NULL, `pointUnit` TEXT NOT NULL, `pnt_txt` TEXT NOT NULL, `prd_price` INTEGER NOT NULL, `webview_yn` TEXT NOT NULL, `clickUrl` TEXT NOT NULL, `app_desc` TEXT NOT NULL, `actn_desc` TEXT NOT NULL, `app_nm` TEXT NOT NULL, `payYn` TEXT NOT NULL, `cnts_skip` INTEGER NOT NULL, `cnts_type` INTEGER NOT NULL, `checkUrl` TEXT NOT NULL, `pay_dt` INTEGER NOT NULL, `pay_cnt` INTEGER NOT NULL, `cmpn_cnt` INTEGER NOT NULL, `valid_lbl` TEXT NOT NULL, `onError` INTEGER NOT NULL, `dayLimited` INTEGER NOT NULL, `orderNumber` INTEGER NOT NULL, PRIMARY KEY(`appId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema identity hash, the same string passed as identity hash in
        // createOpenHelper; RoomOpenHelper compares the stored value with it on open, so changing
        // one without the other makes an existing file look like a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6a66436a8e746679efdaf7a3dd44252')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Only AdItemDto is dropped; room_master_table is left in place, and RoomOpenHelper
        // recreates the tables through createAllTables after a destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `AdItemDto`");
        // mCallbacks is null when no callbacks were registered; the loop re-reads the size and
        // each element through other accessors that return that same list, so it is a plain
        // indexed walk over it.
        List mCallbacks = AdItemRoomDbImpl_Impl.getCallbacks(impl);
        if (mCallbacks != null) {
            for (int _i = 0, _size = AdItemRoomDbImpl_Impl.getCallbacks2(impl).size(); _i < _size; _i++) {
                ((RoomDatabase.Callback)AdItemRoomDbImpl_Impl.getCallbacks4(impl).get(_i)).onDestructiveMigration(_db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, so registered callbacks see the new, still empty table.
        List mCallbacks = AdItemRoomDbImpl_Impl.getCallbacks5(impl);
        if (mCallbacks != null) {
            for (int _i = 0, _size = AdItemRoomDbImpl_Impl.getCallbacks6(impl).size(); _i < _size; _i++) {
                ((RoomDatabase.Callback)AdItemRoomDbImpl_Impl.getCallbacks7(impl).get(_i)).onCreate(_db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker starts and the callbacks run, so anything that
        // reaches the database through impl during those calls finds this handle.
        AdItemRoomDbImpl_Impl.setDatabase(impl, _db);
        AdItemRoomDbImpl_Impl.initInvalidationTracker(impl, _db);
        List mCallbacks = AdItemRoomDbImpl_Impl.getCallbacks8(impl);
        if (mCallbacks != null) {
            for (int _i = 0, _size = AdItemRoomDbImpl_Impl.getCallbacks9(impl).size(); _i < _size; _i++) {
                ((RoomDatabase.Callback)AdItemRoomDbImpl_Impl.getCallbacks3(impl).get(_i)).onOpen(_db);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS content-sync triggers before migrations alter tables; AdItemDto is created
        // as a plain table, so normally there are none to remove.
        DBUtil.dropFtsSyncTriggers(_db);
    }

    /**
     * No post-migration work, since this schema has no triggers or other objects to rebuild.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 48 matches the number of columns put below; each TableInfo.Column takes name,
        // affinity, not-null flag, primary-key position (0 when the column is not part of the
        // key), default value (none here) and a created-from flag.
        final HashMap<String, TableInfo.Column> _columnsAdItemDto = new HashMap<String, TableInfo.Column>(48);
        // appId gets primary-key position 1, the only nonzero position, matching PRIMARY
        // KEY(`appId`) in createAllTables.
        _columnsAdItemDto.put("appId", new TableInfo.Column("appId", "INTEGER", true, 1, null, 1));
        _columnsAdItemDto.put("actionId", new TableInfo.Column("actionId", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("adType", new TableInfo.Column("adType", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("adid_yn", new TableInfo.Column("adid_yn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("app_pkg", new TableInfo.Column("app_pkg", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("cmpn_desc", new TableInfo.Column("cmpn_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("campaignType", new TableInfo.Column("campaignType", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("corp_desc", new TableInfo.Column("corp_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("detailYn", new TableInfo.Column("detailYn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("filterId", new TableInfo.Column("filterId", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("goods_no", new TableInfo.Column("goods_no", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("ia_or1_cnt", new TableInfo.Column("ia_or1_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("ia_or2_cnt", new TableInfo.Column("ia_or2_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_and", new TableInfo.Column("inst_apps_and", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_not", new TableInfo.Column("inst_apps_not", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_or1", new TableInfo.Column("inst_apps_or1", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_or2", new TableInfo.Column("inst_apps_or2", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("layout_id", new TableInfo.Column("layout_id", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("like_yn", new TableInfo.Column("like_yn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("multiYn", new TableInfo.Column("multiYn", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("multi_join_yn", new TableInfo.Column("multi_join_yn", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("hideInstalled", new TableInfo.Column("hideInstalled", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("org_pnt_amt", new TableInfo.Column("org_pnt_amt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("org_price", new TableInfo.Column("org_price", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("osType", new TableInfo.Column("osType", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("pointAmount", new TableInfo.Column("pointAmount", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("pointUnit", new TableInfo.Column("pointUnit", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("pnt_txt", new TableInfo.Column("pnt_txt", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("prd_price", new TableInfo.Column("prd_price", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("webview_yn", new TableInfo.Column("webview_yn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("clickUrl", new TableInfo.Column("clickUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("app_desc", new TableInfo.Column("app_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("actn_desc", new TableInfo.Column("actn_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("app_nm", new TableInfo.Column("app_nm", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("payYn", new TableInfo.Column("payYn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("cnts_skip", new TableInfo.Column("cnts_skip", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("cnts_type", new TableInfo.Column("cnts_type", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("checkUrl", new TableInfo.Column("checkUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("pay_dt", new TableInfo.Column("pay_dt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("pay_cnt", new TableInfo.Column("pay_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("cmpn_cnt", new TableInfo.Column("cmpn_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("valid_lbl", new TableInfo.Column("valid_lbl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("onError", new TableInfo.Column("onError", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("dayLimited", new TableInfo.Column("dayLimited", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("orderNumber", new TableInfo.Column("orderNumber", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, so an index added to the live table makes the
        // comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdItemDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdItemDto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdItemDto = new TableInfo("AdItemDto", _columnsAdItemDto, _foreignKeysAdItemDto, _indicesAdItemDto);
        // TableInfo.read inspects the open file's actual table; if the table is missing, the
        // result has no columns and cannot equal the expected info.
        final TableInfo _existingAdItemDto = TableInfo.read(_db, "AdItemDto");
        // Equality covers the column map, foreign keys and indices; on a mismatch the message
        // prints both descriptions, and RoomOpenHelper reports the false result as a failed
        // creation or migration.
        if (!_infoAdItemDto.equals(_existingAdItemDto)) {
            return new RoomOpenHelper.ValidationResult(false, "AdItemDto(com.tnkfactory.ad.repository.db.entity.AdItemDto).\n"
                    + " Expected:\n" + _infoAdItemDto + "\n"
                    + " Found:\n" + _existingAdItemDto);
        }
        // A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
