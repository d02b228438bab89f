/*
 * Reads and writes per-page drawing data and last-page positions for three kinds of content, smart
 * books, local books and exams, each kept in its own pair of tables: a parent row per user, book
 * and round, and a round table holding one serialized stroke blob per page. A caller first calls
 * open with the content type, which builds that type's helper and stores the database handles that
 * every other method uses. Next come the find or insert methods that give the record its local
 * primary key, and only then are rounds saved or loaded under that key and a page number.
 * saveRound and updateLastPage route by the record's content type string to the matching
 * type-specific method, and read methods print and swallow exceptions, returning the input record
 * unchanged or an empty list.
 */
package droom.daro.adapter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import droom.daro.adapter.serial.AnnotationSerializer;
import droom.daro.sketch.SmartbookRecord;
import droom.daro.sketch.StrokeStyle;

import java.util.ArrayList;

/**
 * Holds the helpers and handles of whichever types were opened; each open call overwrites the two
 * handle fields, so every query goes to the database of the most recent open.
 */
public class DrawingDatabase {

    /**
     * Each helper field stays null until open is called with its type, and close skips the null
     * ones, so only opened helpers get closed.
     */
    public ExamDbHelper examHelper;
    public SmartbookDbHelper smartbookHelper;
    public LocalbookDbHelper localbookHelper;
    /**
     * Set by open; every insert, update and delete goes through this handle, so calling them
     * before any open throws a NullPointerException.
     */
    public SQLiteDatabase writableDb;
    /**
     * Set by open from the same helper as writableDb; every find, has and get query reads through
     * it.
     */
    public SQLiteDatabase readableDb;
    public Context context;
    /**
     * Handed to whichever helper open builds, so all three content types open the same file name
     * given here.
     */
    public String databaseName;

    public DrawingDatabase(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    /**
     * A type other than SMART, LOCAL or EXAM matches no case and writes nothing; a null type
     * throws, as switching on a null String does.
     */
    public void updateLastPage(SmartbookRecord smartbookRecord) {
        switch (smartbookRecord.getContentType()) {
            case "SMART":
                updateSmartbookLastPage(smartbookRecord);
                break;
            case "LOCAL":
                updateLocalbookLastPage(smartbookRecord);
                break;
            case "EXAM":
                updateExamLastPage(smartbookRecord);
                break;
        }
    }

    /**
     * Sets lastPage on every YPT_SMARTBOOK row for the user and book; roundId is not in the
     * filter, so all rounds of that book get the same value. userId goes in as text because
     * selection arguments are strings, and SQLite's integer column affinity still lets "7" match
     * 7.
     */
    public final void updateSmartbookLastPage(@NonNull SmartbookRecord smartbookRecord) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("lastPage", smartbookRecord.getLastPage());
        String strFilter = "userId=? AND bookId=?";
        String[] args = {String.valueOf(smartbookRecord.getUserId()), smartbookRecord.getBookId()};
        writableDb.update("YPT_SMARTBOOK", contentValues, strFilter, args);

    }
    /**
     * Same user and book filter as the smart-book version, applied to YPT_LOCALBOOK; the row count
     * that update returns is dropped.
     */
    public final void updateLocalbookLastPage(@NonNull SmartbookRecord smartbookRecord) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("lastPage", smartbookRecord.getLastPage());
        String strFilter = "userId=? AND bookId=?";
        String[] args = {String.valueOf(smartbookRecord.getUserId()), smartbookRecord.getBookId()};

        writableDb.update("YPT_LOCALBOOK", contentValues, strFilter, args);

    }

    /**
     * examId joins the filter, so only that one exam of the user's book gets the new lastPage.
     */
    public final void updateExamLastPage(SmartbookRecord smartbookRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("lastPage", smartbookRecord.getLastPage());
        String strFilter = "userId=? AND bookId=? AND examId=?";
        String[] args = {String.valueOf(smartbookRecord.getUserId()), smartbookRecord.getBookId(),
                smartbookRecord.getExamId()};
        writableDb.update("SMARTBOOK_EXAM", contentValues, strFilter, args);
    }

    /**
     * Replaces the blob of an existing page in SMARTBOOK_EXAM_ROUND and returns how many rows
     * changed. The result is 0 when the exam key and page have no row yet, and nothing is inserted
     * then, which is why saveRound checks hasExamRound before choosing this.
     */
    public int updateExamRound(@NonNull SmartbookRecord smartbookRecord,
                                int page, byte[] data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pageNumber", page);
        contentValues.put("drawData", data);

        // The key is the exam's local _id, which findExam sets on the record; string concatenation
        // turns both ints into selection arguments.
        String smartbookLocalBookId = smartbookRecord.getLocalPrimaryKey() + "";
        String pageNum = page + "";

        String[] args = new String[2];
        args[0] = smartbookLocalBookId;
        args[1] = pageNum;

        String whereClause = "smartbookLocalExamId=? AND pageNumber=?";

        return writableDb.update("SMARTBOOK_EXAM_ROUND", contentValues, whereClause,
                args);

    }

    /**
     * Local-book counterpart of updateExamRound, keyed by localbookDBBookId and page in
     * YPT_LOCALBOOK_ROUND; it returns 0 and writes nothing when the page has no row yet.
     */
    public int updateLocalbookRound(@NonNull SmartbookRecord smartbookRecord,
                                int page, byte[] data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pageNumber", page);
        contentValues.put("drawData", data);

        String smartbookLocalBookId = smartbookRecord.getLocalPrimaryKey() + "";
        String pageNum = page + "";

        String[] args = new String[2];
        args[0] = smartbookLocalBookId;
        args[1] = pageNum;

        String whereClause = "localbookDBBookId=? AND pageNumber=?";

        return writableDb.update("YPT_LOCALBOOK_ROUND", contentValues, whereClause,
                args);

    }

    /**
     * Smart-book counterpart, keyed by smartbookLocalBookId and page in YPT_SMARTBOOK_ROUND, with
     * the same 0-row result for a page not yet saved.
     */
    public int updateSmartbookRound(@NonNull SmartbookRecord smartbookRecord,
                                    int page, byte[] data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pageNumber", page);
        contentValues.put("drawData", data);

        String smartbookLocalBookId = smartbookRecord.getLocalPrimaryKey() + "";
        String pageNum = page + "";

        String[] args = new String[2];
        args[0] = smartbookLocalBookId;
        args[1] = pageNum;

        String whereClause = "smartbookLocalBookId=? AND pageNumber=?";

        return writableDb.update("YPT_SMARTBOOK_ROUND", contentValues, whereClause,
                args);

    }

    /**
     * The fields keep their references after closing, so queries made after close go to closed
     * handles until open runs again.
     */
    public void close() {
        if (examHelper != null) {
            examHelper.close();
        }
        if (smartbookHelper != null) {
            smartbookHelper.close();
        }
        if (localbookHelper != null) {
            localbookHelper.close();
        }
    }


    /**
     * Deletes the smart-book row by its local _id; because open turns foreign keys on, the cascade
     * on YPT_SMARTBOOK_ROUND also removes every saved page of that book.
     */
    public void deleteSmartbook(@NonNull SmartbookRecord smartbookRecord) {

        String whereClause = "_id=? ";
        String id = smartbookRecord.getLocalPrimaryKey() + "";

        String[] args = new String[1];
        args[0] = id;
        writableDb.delete("YPT_SMARTBOOK", whereClause, args);

    }

    /**
     * Matches on user, book and exam id, so no local _id is needed; the matching exams' round rows
     * go with them by cascade.
     */
    public void deleteExamByIds(int userId, @NonNull String bookId,
                                @NonNull String examId) {

        String whereClause = "userId= ? AND bookId= ? AND examId= ?";
        String id = userId + "";

        String[] args = new String[3];
        args[0] = id;
        args[1] = bookId;
        args[2] = examId;

        writableDb.delete("SMARTBOOK_EXAM", whereClause, args);

    }

    /**
     * Broader than deleteExamByIds: it removes every exam of the user's book and, through the
     * cascade, all of their pages.
     */
    public void deleteExams(int userId, @NonNull String bookId) {

        String whereClause = "userId= ? AND bookId= ? ";
        String id = userId + "";

        String[] args = new String[2];
        args[0] = id;
        args[1] = bookId;

        writableDb.delete("SMARTBOOK_EXAM", whereClause, args);

    }

    /**
     * Deletes one exam by its local _id, so findExam or the id returned by insertExam must be on
     * the record first; a key that no row has deletes nothing.
     */
    public void deleteExam(@NonNull SmartbookRecord smartbookRecord) {

        String whereClause = "_id=? ";
        String id = smartbookRecord.getLocalPrimaryKey() + "";

        String[] args = new String[1];
        args[0] = id;

        writableDb.delete("SMARTBOOK_EXAM", whereClause, args);

    }

    /**
     * Local-book version of deleteSmartbook, removing the row by _id and, by cascade, its
     * YPT_LOCALBOOK_ROUND pages.
     */
    public void deleteLocalbook(@NonNull SmartbookRecord smartbookRecord) {

        String whereClause = "_id=? ";
        String id = smartbookRecord.getLocalPrimaryKey() + "";

        String[] args = new String[1];
        args[0] = id;

        writableDb.delete("YPT_LOCALBOOK", whereClause, args);

    }

    /**
     * getWritableDatabase runs the helper's onCreate when the file is new, so the helper chosen at
     * the first open of a file decides which tables it holds. A type that matches no case leaves
     * the handles as a previous open set them, or null on the first call. Returning this lets the
     * call be chained.
     */
    public DrawingDatabase open(String type) throws SQLException {

        switch (type) {
            case "SMART":
                smartbookHelper = new SmartbookDbHelper(context, databaseName);
                writableDb = smartbookHelper.getWritableDatabase();
                readableDb = smartbookHelper.getReadableDatabase();
                break;
            case "LOCAL":
                localbookHelper = new LocalbookDbHelper(context, databaseName);
                writableDb = localbookHelper.getWritableDatabase();
                readableDb = localbookHelper.getReadableDatabase();
                break;
            case "EXAM":
                examHelper = new ExamDbHelper(context, databaseName);
                writableDb = examHelper.getWritableDatabase();
                readableDb = examHelper.getReadableDatabase();
                break;
        }
        writableDb.execSQL("PRAGMA foreign_keys = ON;");

        return this;

    }

    /**
     * Copies the matching row's _id and lastPage onto the very record it was given, which is also
     * what it returns. With no match, or on any exception, the record comes back unchanged. Only
     * the first row the cursor yields is read, since nothing in the table makes user, book and
     * round unique.
     */
    public SmartbookRecord findSmartbook(@NonNull SmartbookRecord smartbookRecord) {

        SmartbookRecord record = smartbookRecord;
        String[] projection = {
                "_id",
                "userId",
                "bookId",
                "roundId",
                "lastPage"
        };

        String userId = smartbookRecord.getUserId() + "";
        String bookId = smartbookRecord.getBookId();
        String roundId = smartbookRecord.getRoundId();


        String selection = "userId= ? AND bookId= ? AND roundId= ?";
        String[] args = new String[3];
        args[0] = userId;
        args[1] = bookId;
        args[2] = roundId;
        try (Cursor cursor = readableDb.query(
                    "YPT_SMARTBOOK",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Both column indexes are looked up before any setter runs, so a failure here
                // lands in the catch with the record still untouched.
                int localId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                int lastPage = cursor.getInt(cursor.getColumnIndexOrThrow("lastPage"));
                record.setLocalPrimaryKey(localId);
                record.setLastPage(lastPage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return record;
    }

    /**
     * Exam variant of findSmartbook: it also matches examId and fills in the exam row's _id, which
     * later keys SMARTBOOK_EXAM_ROUND, along with lastPage.
     */
    public SmartbookRecord findExam(@NonNull SmartbookRecord smartbookRecord) {

        SmartbookRecord record = smartbookRecord;
        String[] projection = {
                "_id",
                "userId",
                "bookId",
                "roundId",
                "examId",
                "lastPage"
        };

        String selection = "userId= ? AND bookId= ? AND roundId= ? AND examId= ?";

        String[] args = new String[4];
        args[0] = smartbookRecord.getUserId() + "";
        args[1] = smartbookRecord.getBookId();
        args[2] = smartbookRecord.getRoundId();
        args[3] = smartbookRecord.getExamId();
        try (Cursor cursor = readableDb.query(
                    "SMARTBOOK_EXAM",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int localId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                int lastPage = cursor.getInt(cursor.getColumnIndexOrThrow("lastPage"));
                record.setLocalPrimaryKey(localId);
                record.setLastPage(lastPage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return record;
    }

    /**
     * Local-book variant reading YPT_LOCALBOOK, with the same rules on no match, first row and
     * swallowed exceptions.
     */
    public SmartbookRecord findLocalbook(@NonNull SmartbookRecord smartbookRecord) {

        SmartbookRecord record = smartbookRecord;
        String[] projection = {
                "_id",
                "userId",
                "bookId",
                "roundId",
                "lastPage"
        };

        String selection = "userId= ? AND bookId= ? AND roundId= ?";
        String[] args = new String[3];
        args[0] = smartbookRecord.getUserId() + "";
        args[1] = smartbookRecord.getBookId();
        args[2] = smartbookRecord.getRoundId();

        try (Cursor cursor = readableDb.query(
                    "YPT_LOCALBOOK",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int localId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                int lastPage = cursor.getInt(cursor.getColumnIndexOrThrow("lastPage"));
                record.setLocalPrimaryKey(localId);
                record.setLastPage(lastPage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return record;
    }

    /**
     * Returns the new _id narrowed to int, or -1 when SQLiteDatabase.insert fails; the caller has
     * to put this id on the record before saving rounds, because the round methods key on
     * getLocalPrimaryKey.
     */
    public int insertSmartbook(@NonNull SmartbookRecord smartbookRecord) {

        ContentValues values = new ContentValues();
        values.put("userId", smartbookRecord.getUserId());
        values.put("bookId", smartbookRecord.getBookId());
        values.put("roundId", smartbookRecord.getRoundId());
        values.put("lastPage", smartbookRecord.getLastPage());

        // Insert the new row, returning the primary key value of the new row
        long newRowId = writableDb.insert("YPT_SMARTBOOK", null, values);

        return (int) newRowId;
    }
    /**
     * Exam counterpart of insertSmartbook that also stores examId; it returns the new _id or -1.
     */
    public int insertExam(@NonNull SmartbookRecord smartbookRecord) {

        ContentValues values = new ContentValues();
        values.put("userId", smartbookRecord.getUserId());
        values.put("bookId", smartbookRecord.getBookId());
        values.put("examId", smartbookRecord.getExamId());
        values.put("roundId", smartbookRecord.getRoundId());
        values.put("lastPage", smartbookRecord.getLastPage());

        // Insert the new row, returning the primary key value of the new row
        long newRowId = writableDb.insert("SMARTBOOK_EXAM", null, values);

        return (int) newRowId;
    }
    /**
     * The round table's primary key on exam id and page allows only one row per page, so saveRound
     * calls this only after hasExamRound finds none. With foreign keys on, the key must name an
     * existing SMARTBOOK_EXAM row.
     */
    public void insertExamRound(@NonNull SmartbookRecord smartbookRecord, int pageNumber, byte[] data) {

        ContentValues values = new ContentValues();
        values.put("smartbookLocalExamId", smartbookRecord.getLocalPrimaryKey());
        values.put("pageNumber", pageNumber);
        values.put("drawData", data);

        // Insert the new row
        writableDb.insert("SMARTBOOK_EXAM_ROUND", null, values);

    }
    /**
     * Local-book counterpart of insertSmartbook, returning the new _id or -1.
     */
    public int insertLocalbook(@NonNull SmartbookRecord smartbookRecord) {

        ContentValues values = new ContentValues();
        values.put("userId", smartbookRecord.getUserId());
        values.put("bookId", smartbookRecord.getBookId());
        values.put("roundId", smartbookRecord.getRoundId());
        values.put("lastPage", smartbookRecord.getLastPage());

        // Insert the new row, returning the primary key value of the new row
        long newRowId = writableDb.insert("YPT_LOCALBOOK", null, values);

        return (int) newRowId;
    }

    /**
     * Adds one page blob under the book's local _id; the table's primary key permits a single row
     * per book and page.
     */
    public void insertLocalbookRound(@NonNull SmartbookRecord smartbookRecord, int pageNumber,
                                     byte[] data) {

        ContentValues values = new ContentValues();
        values.put("localbookDBBookId", smartbookRecord.getLocalPrimaryKey());
        values.put("pageNumber", pageNumber);
        values.put("drawData", data);

        // Insert the new row
        writableDb.insert("YPT_LOCALBOOK_ROUND", null, values);

    }

    /**
     * Smart-book counterpart, writing to YPT_SMARTBOOK_ROUND under the book's local _id and page.
     */
    public void insertSmartbookRound(@NonNull SmartbookRecord smartbookRecord, int pageNumber,
                                     byte[] data) {

        ContentValues values = new ContentValues();
        values.put("smartbookLocalBookId", smartbookRecord.getLocalPrimaryKey());
        values.put("pageNumber", pageNumber);
        values.put("drawData", data);

        // Insert the new row
        writableDb.insert("YPT_SMARTBOOK_ROUND", null, values);

    }

    /**
     * Upserts the page blob for the record's content type as two separate statements, an existence
     * check and then an update or insert. For an EXAM record with local key 12 and page 3, the
     * first call inserts (12, 3, data) and a later call finds that row and replaces its drawData.
     * A content type outside the three cases saves nothing.
     */
    public void saveRound(@NonNull SmartbookRecord smartbookRecord, int pageNumber,
                          byte[] data) {

        switch (smartbookRecord.getContentType()) {
            case "EXAM":
                if (hasExamRound(smartbookRecord, pageNumber)) {
                    updateExamRound(smartbookRecord, pageNumber, data);
                } else {
                    insertExamRound(smartbookRecord, pageNumber, data);
                }
                break;
            case "LOCAL":
                if (hasLocalbookRound(smartbookRecord, pageNumber)) {
                    updateLocalbookRound(smartbookRecord, pageNumber, data);
                } else {
                    insertLocalbookRound(smartbookRecord, pageNumber, data);
                }
                break;
            case "SMART":
                if (hasSmartbookRound(smartbookRecord, pageNumber)) {
                    updateSmartbookRound(smartbookRecord, pageNumber, data);
                } else {
                    insertSmartbookRound(smartbookRecord, pageNumber, data);
                }
                break;
        }
    }

    /**
     * Any exception is printed and reported as false, which sends saveRound down the insert path.
     */
    public boolean hasExamRound(SmartbookRecord smartbookRecord, int pageNumber) {

        String[] projection = {
                "pageNumber",
                "drawData"
        };

        String selection = "smartbookLocalExamId=? AND pageNumber=?";

        String[] args = new String[2];
        args[0] = smartbookRecord.getLocalPrimaryKey() + "";
        args[1] = pageNumber + "";

        try (Cursor cursor = readableDb.query(
                    "SMARTBOOK_EXAM_ROUND",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {

                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same existence check against YPT_LOCALBOOK_ROUND, by localbookDBBookId and page.
     */
    public boolean hasLocalbookRound(SmartbookRecord smartbookRecord, int pageNumber) {

        String[] projection = {
                "pageNumber",
                "drawData"
        };

        String selection = "localbookDBBookId=? AND pageNumber=?";

        String[] args = new String[2];
        args[0] = smartbookRecord.getLocalPrimaryKey() + "";
        args[1] = pageNumber + "";

        try (Cursor cursor = readableDb.query(
                    "YPT_LOCALBOOK_ROUND",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same existence check against YPT_SMARTBOOK_ROUND, by smartbookLocalBookId and page.
     */
    public boolean hasSmartbookRound(SmartbookRecord smartbookRecord, int pageNumber) {

        String[] projection = {
                "pageNumber",
                "drawData"
        };

        String selection = "smartbookLocalBookId=? AND pageNumber=?";

        String[] args = new String[2];
        args[0] = smartbookRecord.getLocalPrimaryKey() + "";
        args[1] = pageNumber + "";

        try (Cursor cursor = readableDb.query(
                    "YPT_SMARTBOOK_ROUND",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Deserializes the stored blob into the page's stroke styles; an empty list comes back when
     * the page has no row or when reading throws. The cast checks only the ArrayList type: a blob
     * holding some other object throws ClassCastException inside the try and also yields the empty
     * list, while a list of other elements passes the cast.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<StrokeStyle> getSmartbookRound(@NonNull SmartbookRecord smartbookRecord,
                                                    int pageNumber) {

        String[] projection = {
                "drawData"
        };

        String selection = "smartbookLocalBookId=? AND pageNumber=?";

        String[] args = new String[2];
        args[0] = smartbookRecord.getLocalPrimaryKey() + "";
        args[1] = pageNumber + "";

        ArrayList<StrokeStyle> array = new ArrayList<>();

        try (Cursor cursor = readableDb.query(
                    "YPT_SMARTBOOK_ROUND",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int ndx = cursor.getColumnIndexOrThrow("drawData");
                byte[] data = cursor.getBlob(ndx);
                array = (ArrayList<StrokeStyle>) AnnotationSerializer.deserialize(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }
    /**
     * Exam version reading SMARTBOOK_EXAM_ROUND by exam key and page, with the same empty-list
     * fallbacks.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<StrokeStyle> getExamRound(@NonNull SmartbookRecord smartbookRecord,
                                               int pageNumber) {

        String[] projection = {
                "drawData"
        };

        String selection = "smartbookLocalExamId=? AND pageNumber=?";

        String[] args = new String[2];
        args[0] = smartbookRecord.getLocalPrimaryKey() + "";
        args[1] = pageNumber + "";

        ArrayList<StrokeStyle> array = new ArrayList<>();

        try (Cursor cursor = readableDb.query(
                    "SMARTBOOK_EXAM_ROUND",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int ndx = cursor.getColumnIndexOrThrow("drawData");
                byte[] data = cursor.getBlob(ndx);
                array = (ArrayList<StrokeStyle>) AnnotationSerializer.deserialize(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }

    /**
     * Local-book version reading YPT_LOCALBOOK_ROUND by book key and page, with the same
     * fallbacks.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<StrokeStyle> getLocalbookRound(@NonNull SmartbookRecord smartbookRecord,
                                                    int pageNumber) {

        String[] projection = {
                "drawData"
        };

        String selection = "localbookDBBookId=? AND pageNumber=?";

        String[] args = new String[2];
        args[0] = smartbookRecord.getLocalPrimaryKey() + "";
        args[1] = pageNumber + "";

        ArrayList<StrokeStyle> array = new ArrayList<>();

        try (Cursor cursor = readableDb.query(
                    "YPT_LOCALBOOK_ROUND",                     // The table to query
                    projection,               // The array of columns to return (pass null to get all)
                    selection,                // The columns for the WHERE clause
                    args,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            )) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int ndx = cursor.getColumnIndexOrThrow("drawData");
                byte[] data = cursor.getBlob(ndx);
                array = (ArrayList<StrokeStyle>) AnnotationSerializer.deserialize(data);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }

}
