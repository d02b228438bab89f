/*
 * Runs on an AsyncTask background thread, writing the in-memory strokes of each page in the
 * repository's layer history, other than the current page, to the database through saveRound, and
 * then freeing layers of pages far from the current one. The database must already be open for the
 * record's content type, and the record must carry its local primary key, since round rows are
 * keyed by it.
 */
package droom.daro.adapter.db;

import android.os.AsyncTask;

import droom.daro.draw.BookRepository;
import droom.daro.adapter.serial.AnnotationSerializer;
import droom.daro.sketch.SmartbookRecord;
import droom.daro.sketch.Stroke;
import droom.daro.sketch.StrokeStyle;

import java.util.ArrayList;
import java.util.List;

public class SaveDrawingTask extends AsyncTask<Integer, Void, Boolean> {
    public DrawingDatabase database;
    public BookRepository bookRepository;
    public SmartbookRecord record;

    public SaveDrawingTask(DrawingDatabase database, BookRepository bookRepository, SmartbookRecord record) {
        this.database = database;
        this.bookRepository = bookRepository;
        this.record = record;
    }

    @Override
    public Boolean doInBackground(Integer... pageNum) {
        if (pageNum != null && pageNum.length > 0) {
            if (pageNum[0] > 0) {
                saveBookRounds(pageNum[0]);
            }
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    public final void saveBookRounds(int currentPageNum) {
        ArrayList<Integer> allRounds = bookRepository.getLayerHistory();
        // Walking backwards means remove(i) below never shifts an entry that is still to be
        // visited.
        for (int i = allRounds.size() - 1; i >= 0; i--) {
            Integer pageNum = allRounds.get(i);
            // pageNum is unboxed, so page numbers are compared by value; the current page is
            // neither saved nor taken out of the history.
            if (pageNum != currentPageNum) {
                List<Stroke> strokes = new ArrayList<>(bookRepository.getStrokes(pageNum));
                synchronized (strokes) {
                    if (!strokes.isEmpty()) {
                        ArrayList<StrokeStyle> strokeStyles = new ArrayList<>();
                        for(Stroke s : strokes) {
                            StrokeStyle strokeStyle = s.toStyle();
                            if(strokeStyle != null) {
                                strokeStyles.add(strokeStyle);
                            }
                        }
                        // Persist this round
                        database.saveRound(record, pageNum, AnnotationSerializer.serialize(strokeStyles));
                        // Now clear page
                        if (Math.abs(currentPageNum - pageNum) >= 5) {
                            // Saved layers within 4 pages stay in memory: with current page 10,
                            // page 5 (distance 5) is dropped while page 7 is kept.
                            bookRepository.removeLayer(pageNum);
                        }
                    }
                }
                // Each visited page other than the current one leaves the history, including empty
                // pages, which were never saved.
                allRounds.remove(i);
            }
        }
    }

}
