/*
 * Creates the exam schema when the database file is new: SMARTBOOK_EXAM gets one row per user,
 * book, exam and round, with an autoincrement _id and lastPage defaulting to 0, and
 * SMARTBOOK_EXAM_ROUND holds the drawing blobs.
 */
package droom.daro.adapter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class ExamDbHelper extends SQLiteOpenHelper {

    /**
     * Database version for schema upgrade
     */
    private static final int DATABASE_VERSION = 1;


    public ExamDbHelper(@Nullable Context context, @Nullable String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

         db.execSQL("CREATE TABLE SMARTBOOK_EXAM (_id INTEGER PRIMARY KEY " +
                 "AUTOINCREMENT," +
                "userId INTEGER,bookId TEXT,examId TEXT,roundId TEXT, lastPage INTEGER DEFAULT (0));");
        // The composite key allows one row per exam and page, and the foreign key deletes an
        // exam's pages with it, though only on connections with foreign keys enabled.
        db.execSQL("CREATE TABLE SMARTBOOK_EXAM_ROUND (smartbookLocalExamId INTEGER," +
                        "pageNumber INTEGER,drawData BLOB, " +
                        "CONSTRAINT SMARTBOOK_EXAM_ROUND_PK PRIMARY KEY (smartbookLocalExamId,pageNumber), " +
                        "CONSTRAINT SMARTBOOK_EXAM_ROUND_FK FOREIGN KEY (smartbookLocalExamId) REFERENCES SMARTBOOK_EXAM(_id) ON DELETE CASCADE " +
                        ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
