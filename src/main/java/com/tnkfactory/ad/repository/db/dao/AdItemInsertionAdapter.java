/*
 * Writes whole offer rows. The insert statement lists the 48 columns, and bindColumns fills their
 * parameters from an AdItemDto in the same order. The update adapter reuses bindColumns for its
 * SET part, so the column order here and in the update statement must stay in step. A new entity
 * field needs a column in both statements and a bind line here, and each later index moves up by
 * one.
 */
package com.tnkfactory.ad.repository.db.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tnkfactory.ad.repository.db.entity.AdItemDto;

/** AdItemDao_Impl's insert: a row per item, replacing the row of the same appId. */
public final class AdItemInsertionAdapter extends EntityInsertionAdapter<AdItemDto> {
  public AdItemInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  protected String createQuery() {
    // OR REPLACE turns a repeated appId into an overwrite rather than an error; the list loader
    // empties the table first, so each load leaves one row per offer.
    return "INSERT OR REPLACE INTO `AdItemDto` (`appId`, `actionId`, `adType`, `adid_yn`, `title`, `app_pkg`, `cmpn_desc`, `campaignType`, `corp_desc`, `detailYn`, `filterId`, `goods_no`, `ia_or1_cnt`, `ia_or2_cnt`, `iconUrl`, `imgUrl`, `inst_apps_and`, `inst_apps_not`, `inst_apps_or1`, `inst_apps_or2`, `layout_id`, `like_yn`, `multiYn`, `multi_join_yn`, `hideInstalled`, `org_pnt_amt`, `org_price`, `osType`, `pointAmount`, `pointUnit`, `pnt_txt`, `prd_price`, `webview_yn`, `clickUrl`, `app_desc`, `actn_desc`, `app_nm`, `payYn`, `cnts_skip`, `cnts_type`, `checkUrl`, `pay_dt`, `pay_cnt`, `cmpn_cnt`, `valid_lbl`, `onError`, `dayLimited`, `orderNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  protected void bind(@NonNull SupportSQLiteStatement stmt, AdItemDto entity) {
    // The insert binds nothing beyond the 48 columns.
    bindColumns(stmt, entity);
  }

  /** Binds the 48 columns in the table's order; the update statement binds the same ones first. */
  static void bindColumns(SupportSQLiteStatement stmt, AdItemDto entity) {
    // Parameter indexes start at 1 and follow the column list above: index 1 is appId, index 48 is
    // orderNumber.
    stmt.bindLong(1, entity.getAppId());
    stmt.bindLong(2, entity.getActionId());
    stmt.bindLong(3, entity.getAdType());
    // String fields are non-null Kotlin properties that default to empty, so each string column is
    // bound with a value.
    stmt.bindString(4, entity.getAdid_yn());
    stmt.bindString(5, entity.getTitle());
    stmt.bindString(6, entity.getApp_pkg());
    stmt.bindString(7, entity.getCmpn_desc());
    stmt.bindLong(8, entity.getCampaignType());
    stmt.bindString(9, entity.getCorp_desc());
    stmt.bindString(10, entity.getDetailYn());
    stmt.bindLong(11, entity.getFilterId());
    stmt.bindString(12, entity.getGoods_no());
    stmt.bindLong(13, entity.getIa_or1_cnt());
    stmt.bindLong(14, entity.getIa_or2_cnt());
    stmt.bindString(15, entity.getIconUrl());
    stmt.bindString(16, entity.getImgUrl());
    stmt.bindString(17, entity.getInst_apps_and());
    stmt.bindString(18, entity.getInst_apps_not());
    stmt.bindString(19, entity.getInst_apps_or1());
    stmt.bindString(20, entity.getInst_apps_or2());
    stmt.bindLong(21, entity.getLayout_id());
    stmt.bindString(22, entity.getLike_yn());
    // Booleans are stored as 1 or 0; for example, multiYn true is bound as 1.
    stmt.bindLong(23, entity.getMultiYn() ? 1 : 0);
    stmt.bindLong(24, entity.getMulti_join_yn() ? 1 : 0);
    stmt.bindString(25, entity.getHideInstalled());
    stmt.bindLong(26, entity.getOrg_pnt_amt());
    stmt.bindLong(27, entity.getOrg_price());
    stmt.bindString(28, entity.getOsType());
    stmt.bindLong(29, entity.getPointAmount());
    stmt.bindString(30, entity.getPointUnit());
    stmt.bindString(31, entity.getPnt_txt());
    stmt.bindLong(32, entity.getPrd_price());
    stmt.bindString(33, entity.getWebview_yn());
    stmt.bindString(34, entity.getClickUrl());
    stmt.bindString(35, entity.getApp_desc());
    stmt.bindString(36, entity.getActn_desc());
    stmt.bindString(37, entity.getApp_nm());
    stmt.bindString(38, entity.getPayYn());
    stmt.bindLong(39, entity.getCnts_skip());
    stmt.bindLong(40, entity.getCnts_type());
    stmt.bindString(41, entity.getCheckUrl());
    stmt.bindLong(42, entity.getPay_dt());
    stmt.bindLong(43, entity.getPay_cnt());
    stmt.bindLong(44, entity.getCmpn_cnt());
    stmt.bindString(45, entity.getValid_lbl());
    stmt.bindLong(46, entity.getOnError() ? 1 : 0);
    stmt.bindLong(47, entity.getDayLimited() ? 1 : 0);
    // orderNumber is the offer's position in the server's list, set by toAdItemDto; for example,
    // the third offer gets 2, and sorting on it when reading from the cache restores the server's
    // order.
    stmt.bindLong(48, entity.getOrderNumber());
  }
}
