/*
 * Stores and reads InstalledApp objects in the installed_apps table of a Room database. insertApps
 * binds each object to an INSERT OR REPLACE statement inside one transaction. getApps maps every
 * row of a full-table select back into new objects. deleteApps removes all rows. Booleans travel
 * as 0 or 1 integers in both directions, and null strings map to SQL NULL.
 */
package droom.daro.installedapps;

import android.database.Cursor;

import androidx.annotation.NonNull;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstalledAppDaoImpl implements InstalledAppDao {

    /**
     * All three operations run against this database; the adapter holds the insert statement used
     * by insertApps.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<InstalledApp> insertionAdapter;

    public InstalledAppDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<InstalledApp>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // On a unique or primary key conflict, the existing row is replaced instead of the
                // insert aborting.
                return "INSERT OR REPLACE INTO `installed_apps` (`package_name`,`app_name`,`app_icon`,`system_app`,`launch_intent`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, InstalledApp value) {
                // Placeholders are 1-based and follow the column order of the query above, so
                // reordering either side misaligns values.
                if (value.packageName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.packageName);
                }
                if (value.appName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.appName);
                }
                if (value.appIcon == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.appIcon);
                }
                final int _tmp;
                // True is stored as 1 and false as 0; getApps reads any nonzero value back as
                // true.
                _tmp = value.systemApp ? 1 : 0;
                statement.bindLong(4, _tmp);
                final int _tmp_1;
                _tmp_1 = value.launchIntent ? 1 : 0;
                statement.bindLong(5, _tmp_1);
            }
        };
    }

    @Override
    public void insertApps(final List<InstalledApp> users) {
        // This blocking call must not run inside a suspending transaction, which Room checks here.
        database.assertNotSuspendingTransaction();
        // All rows go in one transaction, so an exception part way leaves none written.
        // endTransaction in finally commits only if setTransactionSuccessful was reached. An empty
        // list commits with nothing inserted.
        database.beginTransaction();
        try {
            insertionAdapter.insert(users);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<InstalledApp> getApps() {
        final String _sql = "SELECT * FROM installed_apps";
        // The query has no placeholders, hence 0 arguments; the pooled statement is released in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // The cursor is used directly rather than copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indices are resolved by name once, before the loop; a missing column throws rather
            // than reading the wrong field.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
            final int _cursorIndexOfAppIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "app_icon");
            final int _cursorIndexOfSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "system_app");
            final int _cursorIndexOfLaunchIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "launch_intent");
            // Capacity is presized to the row count; an empty table yields an empty list, not
            // null.
            final List<InstalledApp> _result = new ArrayList<InstalledApp>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InstalledApp _item = new InstalledApp();
                // The isNull checks keep SQL NULL as Java null for each text column.
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _item.packageName = null;
                } else {
                    _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _item.appName = null;
                } else {
                    _item.appName = _cursor.getString(_cursorIndexOfAppName);
                }
                if (_cursor.isNull(_cursorIndexOfAppIcon)) {
                    _item.appIcon = null;
                } else {
                    _item.appIcon = _cursor.getString(_cursorIndexOfAppIcon);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSystemApp);
                _item.systemApp = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLaunchIntent);
                _item.launchIntent = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws, so the cursor is always closed and the query returned
            // to its pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteApps() {
        database.assertNotSuspendingTransaction();
        // Null clause and arguments delete every row; this is not wrapped in an explicit
        // transaction.
        database.getOpenHelper().getWritableDatabase().delete("installed_apps", null, null);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
