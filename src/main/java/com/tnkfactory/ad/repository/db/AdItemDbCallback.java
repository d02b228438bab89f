package com.tnkfactory.ad.repository.db;

import droom.daro.adapter.U4.D;
import droom.daro.adapter.U4.w;
import droom.daro.a.a5.b;
import droom.daro.a.a5.r;
import droom.daro.a.g5.c;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Schema callback for version 5, passed to super; raising the version without updating the table
 * SQL, the hash and onValidateSchema together will fail validation on open.
 */
public final class AdItemDbCallback extends D.b {

    public final AdItemRoomDbImpl_Impl impl;

    public AdItemDbCallback(AdItemRoomDbImpl_Impl impl) {
        super(5);
        this.impl = impl;
    }

    @Override
    public final void createAllTables(c _db) {
        // Column names, types and NOT NULL flags here must match onValidateSchema exactly, column
        // for column, or validation reports a mismatch. appId is the sole primary key, so a second
        // row with the same appId conflicts.
        _db.D0("CREATE TABLE IF NOT EXISTS `AdItemDto` (`appId` INTEGER NOT NULL, `actionId` INTEGER NOT NULL, `adType` INTEGER NOT NULL, `adid_yn` TEXT NOT NULL, `title` TEXT NOT NULL, `app_pkg` TEXT NOT NULL, `cmpn_desc` TEXT NOT NULL, `campaignType` INTEGER NOT NULL, `corp_desc` TEXT NOT NULL, `detailYn` TEXT NOT NULL, `filterId` INTEGER NOT NULL, `goods_no` TEXT NOT NULL, `ia_or1_cnt` INTEGER NOT NULL, `ia_or2_cnt` INTEGER NOT NULL, `iconUrl` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `inst_apps_and` TEXT NOT NULL, `inst_apps_not` TEXT NOT NULL, `inst_apps_or1` TEXT NOT NULL, `inst_apps_or2` TEXT NOT NULL, `layout_id` INTEGER NOT NULL, `like_yn` TEXT NOT NULL, `multiYn` INTEGER NOT NULL, `multi_join_yn` INTEGER NOT NULL, `hideInstalled` TEXT NOT NULL, `org_pnt_amt` INTEGER NOT NULL, `org_price` INTEGER NOT NULL, `osType` TEXT NOT NULL, `pointAmount` INTEGER NOT NULL, `pointUnit` TEXT NOT NULL, `pnt_txt` TEXT NOT NULL, `prd_price` INTEGER NOT NULL, `webview_yn` TEXT NOT NULL, `clickUrl` TEXT NOT NULL, `app_desc` TEXT NOT NULL, `actn_desc` TEXT NOT NULL, `app_nm` TEXT NOT NULL, `payYn` TEXT NOT NULL, `cnts_skip` INTEGER NOT NULL, `cnts_type` INTEGER NOT NULL, `checkUrl` TEXT NOT NULL, `pay_dt` INTEGER NOT NULL, `pay_cnt` INTEGER NOT NULL, `cmpn_cnt` INTEGER NOT NULL, `valid_lbl` TEXT NOT NULL, `onError` INTEGER NOT NULL, `dayLimited` INTEGER NOT NULL, `orderNumber` INTEGER NOT NULL, PRIMARY KEY(`appId`))");
        _db.D0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash; INSERT OR REPLACE keeps a single row even if
        // createAllTables runs again.
        _db.D0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6a66436a8e746679efdaf7a3dd44252')");
    }

    @Override
    public final void dropAllTables(c _db) {
        // Only AdItemDto is dropped; room_master_table is left, and its hash is rewritten when
        // createAllTables runs next.
        _db.D0("DROP TABLE IF EXISTS `AdItemDto`");
        List mCallbacks = AdItemRoomDbImpl_Impl.getCallbacks(impl);
        if (mCallbacks != null) {
            // The size is read once before the loop, so callbacks added while iterating are not
            // called here.
            for (int _i = 0, _size = AdItemRoomDbImpl_Impl.getCallbacks2(impl).size(); _i < _size; _i++) {
                ((w.b)AdItemRoomDbImpl_Impl.getCallbacks4(impl).get(_i)).d(_db);
            }
        }
    }

    @Override
    public final void onCreate(c _db) {
        List mCallbacks = AdItemRoomDbImpl_Impl.getCallbacks5(impl);
        if (mCallbacks != null) {
            for (int _i = 0, _size = AdItemRoomDbImpl_Impl.getCallbacks6(impl).size(); _i < _size; _i++) {
                ((w.b)AdItemRoomDbImpl_Impl.getCallbacks7(impl).get(_i)).b(_db);
            }
        }
    }

    @Override
    public final void onOpen(c _db) {
        // The connection is stored and the tracker initialised before user callbacks run, so a
        // callback that queries the database finds it ready.
        AdItemRoomDbImpl_Impl.setDatabase(impl, _db);
        AdItemRoomDbImpl_Impl.initInvalidationTracker(impl, _db);
        List mCallbacks = AdItemRoomDbImpl_Impl.getCallbacks8(impl);
        if (mCallbacks != null) {
            for (int _i = 0, _size = AdItemRoomDbImpl_Impl.getCallbacks9(impl).size(); _i < _size; _i++) {
                ((w.b)AdItemRoomDbImpl_Impl.getCallbacks3(impl).get(_i)).f(_db);
            }
        }
    }

    @Override
    public final void onPreMigrate(c _db) {
        // Runs before any migration so the schema is in a known state when migration steps start.
        b.b(_db);
    }

    @Override
    public final void onPostMigrate(c _db) {
    }

    @Override
    public final D.c onValidateSchema(c _db) {
        // Holds 48 entries, one per column in the CREATE TABLE statement; a column added there but
        // not here, or the reverse, makes validation fail.
        final HashMap<String, r.a> _columnsAdItemDto = new HashMap<String, r.a>(48);
        // The 1 marks appId as position one of the primary key; every other column uses 0, meaning
        // not part of the key.
        _columnsAdItemDto.put("appId", new r.a("appId", "INTEGER", true, 1, null, 1));
        _columnsAdItemDto.put("actionId", new r.a("actionId", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("adType", new r.a("adType", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("adid_yn", new r.a("adid_yn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("title", new r.a("title", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("app_pkg", new r.a("app_pkg", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("cmpn_desc", new r.a("cmpn_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("campaignType", new r.a("campaignType", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("corp_desc", new r.a("corp_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("detailYn", new r.a("detailYn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("filterId", new r.a("filterId", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("goods_no", new r.a("goods_no", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("ia_or1_cnt", new r.a("ia_or1_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("ia_or2_cnt", new r.a("ia_or2_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("iconUrl", new r.a("iconUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("imgUrl", new r.a("imgUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_and", new r.a("inst_apps_and", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_not", new r.a("inst_apps_not", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_or1", new r.a("inst_apps_or1", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("inst_apps_or2", new r.a("inst_apps_or2", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("layout_id", new r.a("layout_id", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("like_yn", new r.a("like_yn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("multiYn", new r.a("multiYn", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("multi_join_yn", new r.a("multi_join_yn", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("hideInstalled", new r.a("hideInstalled", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("org_pnt_amt", new r.a("org_pnt_amt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("org_price", new r.a("org_price", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("osType", new r.a("osType", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("pointAmount", new r.a("pointAmount", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("pointUnit", new r.a("pointUnit", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("pnt_txt", new r.a("pnt_txt", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("prd_price", new r.a("prd_price", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("webview_yn", new r.a("webview_yn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("clickUrl", new r.a("clickUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("app_desc", new r.a("app_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("actn_desc", new r.a("actn_desc", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("app_nm", new r.a("app_nm", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("payYn", new r.a("payYn", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("cnts_skip", new r.a("cnts_skip", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("cnts_type", new r.a("cnts_type", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("checkUrl", new r.a("checkUrl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("pay_dt", new r.a("pay_dt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("pay_cnt", new r.a("pay_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("cmpn_cnt", new r.a("cmpn_cnt", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("valid_lbl", new r.a("valid_lbl", "TEXT", true, 0, null, 1));
        _columnsAdItemDto.put("onError", new r.a("onError", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("dayLimited", new r.a("dayLimited", "INTEGER", true, 0, null, 1));
        _columnsAdItemDto.put("orderNumber", new r.a("orderNumber", "INTEGER", true, 0, null, 1));
        // Foreign keys and indices are expected to be empty, so adding either in the table SQL
        // also requires listing it here.
        final HashSet<r.c> _foreignKeysAdItemDto = new HashSet<r.c>(0);
        final HashSet<r.d> _indicesAdItemDto = new HashSet<r.d>(0);
        final r _infoAdItemDto = new r("AdItemDto", _columnsAdItemDto, _foreignKeysAdItemDto, _indicesAdItemDto);
        // Reads the table as it actually exists in the file, so it can be compared with the
        // expected layout.
        final r _existingAdItemDto = r.a(_db, "AdItemDto");
        if (!_infoAdItemDto.equals(_existingAdItemDto)) {
            // The message shows both the expected and the found layout so the mismatched column
            // can be spotted.
            return new D.c(false, "AdItemDto(com.tnkfactory.ad.repository.db.entity.AdItemDto).\n"
                    + " Expected:\n" + _infoAdItemDto + "\n"
                    + " Found:\n" + _existingAdItemDto);
        }
        return new D.c(true, null);
    }
}
