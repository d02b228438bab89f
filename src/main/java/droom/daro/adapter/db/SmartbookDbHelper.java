/*
 * Creates the smart-book tables when the file is new: YPT_SMARTBOOK has an autoincrement _id and
 * lastPage defaulting to 0, and YPT_SMARTBOOK_ROUND holds one blob per book and page, with rows
 * that cascade-delete with their book once foreign keys are on.
 */
package droom.daro.adapter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class SmartbookDbHelper extends SQLiteOpenHelper {
    public static final String TAG = ExamDbHelper.class.getName();


    /**
     * Database version for schema upgrade
     */
    private static final int DATABASE_VERSION = 1;

    public SmartbookDbHelper(@Nullable Context context, @Nullable String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE YPT_SMARTBOOK (_id INTEGER PRIMARY KEY " +
                "AUTOINCREMENT," +
                "userId INTEGER,bookId TEXT,roundId TEXT, lastPage INTEGER DEFAULT (0));");

        db.execSQL("CREATE TABLE YPT_SMARTBOOK_ROUND (smartbookLocalBookId INTEGER," +
                "pageNumber INTEGER,drawData BLOB, " +
                "CONSTRAINT SMARTBOOK_EXAM_ROUND_PK PRIMARY KEY (smartbookLocalBookId,pageNumber), " +
                "CONSTRAINT SMARTBOOK_EXAM_ROUND_FK FOREIGN KEY (smartbookLocalBookId) REFERENCES " +
                "YPT_SMARTBOOK(_id) ON DELETE CASCADE " +
                " );");
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave the tables of existing files unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
