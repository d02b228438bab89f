/*
 * Creates the local-book tables when the file is new: YPT_LOCALBOOK has an autoincrement _id and
 * lastPage defaulting to 0, and YPT_LOCALBOOK_ROUND holds one blob per book and page, with rows
 * that cascade-delete with their book once foreign keys are on.
 */
package droom.daro.adapter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class LocalbookDbHelper extends SQLiteOpenHelper {

    public static final String TAG = ExamDbHelper.class.getName();
    /**
     * Database version for schema upgrade
     */
    private static final int DATABASE_VERSION = 1;

    public LocalbookDbHelper(@Nullable Context context, @Nullable String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE YPT_LOCALBOOK (_id INTEGER PRIMARY KEY " +
                        "AUTOINCREMENT," +
                        "userId INTEGER,bookId TEXT,roundId TEXT, lastPage INTEGER DEFAULT (0));");

        db.execSQL("CREATE TABLE YPT_LOCALBOOK_ROUND (localbookDBBookId INTEGER," +
                "pageNumber INTEGER,drawData BLOB, " +
                "CONSTRAINT SMARTBOOK_EXAM_ROUND_PK PRIMARY KEY (localbookDBBookId,pageNumber), " +
                "CONSTRAINT SMARTBOOK_EXAM_ROUND_FK FOREIGN KEY (localbookDBBookId) REFERENCES " +
                "YPT_LOCALBOOK(_id) ON DELETE CASCADE " +
                " );");
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave the tables of existing files as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

}
