/*
 * Rewrites the row whose appId matches the item, using the insert adapter's bindColumns for its 48
 * SET values and then binding the key of the WHERE clause.
 */
package com.tnkfactory.ad.repository.db.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tnkfactory.ad.repository.db.entity.AdItemDto;

/** AdItemDao_Impl's update: rewrites the row of the item's appId. */
public final class AdItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<AdItemDto> {
  public AdItemUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  protected String createQuery() {
    // OR ABORT makes a constraint conflict fail the statement instead of replacing rows; an appId
    // that matches no row updates nothing.
    return "UPDATE OR ABORT `AdItemDto` SET `appId` = ?,`actionId` = ?,`adType` = ?,`adid_yn` = ?,`title` = ?,`app_pkg` = ?,`cmpn_desc` = ?,`campaignType` = ?,`corp_desc` = ?,`detailYn` = ?,`filterId` = ?,`goods_no` = ?,`ia_or1_cnt` = ?,`ia_or2_cnt` = ?,`iconUrl` = ?,`imgUrl` = ?,`inst_apps_and` = ?,`inst_apps_not` = ?,`inst_apps_or1` = ?,`inst_apps_or2` = ?,`layout_id` = ?,`like_yn` = ?,`multiYn` = ?,`multi_join_yn` = ?,`hideInstalled` = ?,`org_pnt_amt` = ?,`org_price` = ?,`osType` = ?,`pointAmount` = ?,`pointUnit` = ?,`pnt_txt` = ?,`prd_price` = ?,`webview_yn` = ?,`clickUrl` = ?,`app_desc` = ?,`actn_desc` = ?,`app_nm` = ?,`payYn` = ?,`cnts_skip` = ?,`cnts_type` = ?,`checkUrl` = ?,`pay_dt` = ?,`pay_cnt` = ?,`cmpn_cnt` = ?,`valid_lbl` = ?,`onError` = ?,`dayLimited` = ?,`orderNumber` = ? WHERE `appId` = ?";
  }

  @Override
  protected void bind(@NonNull SupportSQLiteStatement stmt, AdItemDto entity) {
    AdItemInsertionAdapter.bindColumns(stmt, entity);
    // Index 49 is the WHERE parameter, after the 48 SET values; the same appId fills both places,
    // so the key stays unchanged.
    stmt.bindLong(49, entity.getAppId());
  }
}
