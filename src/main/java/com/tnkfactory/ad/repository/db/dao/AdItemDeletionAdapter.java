/*
 * Removes one cached offer by its primary key; each item passed to it deletes at most one row.
 */
package com.tnkfactory.ad.repository.db.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tnkfactory.ad.repository.db.entity.AdItemDto;

/** AdItemDao_Impl's delete: removes the row of the item's appId. */
public final class AdItemDeletionAdapter extends EntityDeletionOrUpdateAdapter<AdItemDto> {
  public AdItemDeletionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  protected String createQuery() {
    return "DELETE FROM `AdItemDto` WHERE `appId` = ?";
  }

  @Override
  protected void bind(@NonNull SupportSQLiteStatement stmt, AdItemDto entity) {
    // Only appId is bound, so the item's other fields do not affect which row goes; for example,
    // appId 42 deletes the row with appId 42, or none.
    stmt.bindLong(1, entity.getAppId());
  }
}
