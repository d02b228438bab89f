/*
 * A reusable statement that deletes one cached offer; the value bound to its one parameter is
 * compared with appId.
 */
package com.tnkfactory.ad.repository.db.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** AdItemDao_Impl.deleteByUserId's statement (the id is matched against appId). */
public final class AdItemDeleteByUserIdStatement extends SharedSQLiteStatement {
  public AdItemDeleteByUserIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  protected String createQuery() {
    // An id that matches no row deletes nothing and throws nothing.
    return "DELETE FROM adItemDto WHERE appId = ?";
  }
}
