/*
 * A reusable statement that empties the offers table; the list loader runs it in a transaction,
 * just before it inserts the new list.
 */
package com.tnkfactory.ad.repository.db.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** AdItemDao_Impl.deleteAll's statement. */
public final class AdItemDeleteAllStatement extends SharedSQLiteStatement {
  public AdItemDeleteAllStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  protected String createQuery() {
    return "DELETE FROM adItemDto";
  }
}
