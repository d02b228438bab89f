/*
 * Answers a second method channel that works apart from any single open view: it changes the
 * drawing tool on the BookRepository instance and deletes stored exam rows or whole book
 * databases. setup must run before any call arrives, because it stores the context, registers this
 * handler on the channel and fetches the repository that onMethodCall uses. Deletions open a
 * DrawingDatabase for one call and close it in finally, whether or not the delete throws.
 */
package droom.daro.smartbook;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import droom.daro.adapter.db.DrawingDatabase;
import droom.daro.draw.BookRepository;
import droom.daro.sketch.ToolType;

import java.util.Map;

public class SmartBookMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Static, so a later setup call replaces the channel reference for every instance.
     */
    public static MethodChannel channel;
    public Context context;
    public BookRepository canvas;

    public void setup(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "com.briletia.passiontimerscoped.smartbook.extra");
        channel.setMethodCallHandler(this);
        canvas = BookRepository.getInstance();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        // Every branch reads its inputs from this map by key.
        Map<String, Object> creationParams = (Map<String,Object>) call.arguments;

        switch (call.method) {
            case "changeStrokeProp" :
                //preference setting
                final String penType = (String) creationParams.get("penType");
                // The standard codec decodes Dart doubles as Double, so width is read as Double
                // and narrowed to float for setTool.
                final Double strokeWidth = (Double) (creationParams.get("width"));

                // An unknown pen type changes nothing; the result is still answered once the
                // settings are applied.
                switch (penType) {
                    case "pen" : {
                        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
                        // IllegalArgumentException on other text; alpha is passed separately.
                        String color = (String) creationParams.get("color");
                        Integer alpha = (Integer) creationParams.get("alpha");
                        canvas.setTool(Color.parseColor(color),
                                strokeWidth.floatValue(), alpha, ToolType.PEN);
                        break;
                    }
                    case "marker" : {
                        String color = (String) creationParams.get("color");
                        Integer alpha = (Integer) creationParams.get("alpha");
                        canvas.setTool(Color.parseColor(color),
                                strokeWidth.floatValue(), alpha, ToolType.MARKER);
                        break;
                    }
                    case "eraser" : {
                        if ("bitmap".equals((String) creationParams.get("eraserType"))) {
                            // The bitmap eraser uses twice the requested width with color 0 and
                            // full alpha 255, so a width of 10.0 gives an eraser of width 20.
                            canvas.setTool(0x0, 2*strokeWidth.floatValue(), 255, ToolType.ERASER);
                        } else {
                            // Any other eraser type becomes the block eraser at a fixed width of
                            // 80, ignoring the requested width.
                            canvas.setTool(0x0, 80.f, 255, ToolType.BlockEraser);
                        }
                        break;
                    }
                }
                result.success(null);
                break;
            case "deleteExamEntry" : {
                // Declared outside try so finally can close it even when open or delete throws; it
                // stays null if the constructor itself throws.
                DrawingDatabase database = null;
                try {
                    // A missing userId fails when unboxed to int, which lands in catch and answers
                    // false.
                    final int userId = (Integer) (creationParams.get("userId"));
                    final String fileName = (String) creationParams.get("bookId");
                    final String examId = (String) creationParams.get("examId");
                    database = new DrawingDatabase(context, "SMARTBOOK_EXAM_DATABASE.db");
                    database.open("EXAM");
                    database.deleteExamByIds(userId, fileName, examId);
                    // True is sent only after deleteExamByIds returns without throwing.
                    result.success(true);
                } catch(Exception e) {
                    e.printStackTrace();
                    result.success(false);
                } finally {
                    if(database != null) {
                        database.close();
                    }
                }
                break;
            }
            case "deleteBook" : {
                final int userId = (Integer) (creationParams.get("userId"));
                final String type = (String) creationParams.get("contentType");
                final String bookId = (String) creationParams.get("bookId");
                // SMART and LOCAL books each own a database file named after the book id, so the
                // whole file is deleted; exams share one database and are removed by row.
                switch (type) {
                    case "SMART" :
                        // For example, bookId 42 deletes SMARTBOOK_SMARTBOOK_DATABASE_42.db; the
                        // answer is TRUE whatever deleteDatabase returns.
                        context.deleteDatabase("SMARTBOOK_SMARTBOOK_DATABASE_" + bookId + ".db");
                        result.success(Boolean.TRUE);
                        break;
                    case "LOCAL" :
                        context.deleteDatabase("SMARTBOOK_LOCAL_DATABASE_" + bookId + ".db");
                        result.success(Boolean.TRUE);
                        break;
                    case "EXAM" : {
                        DrawingDatabase database = null;
                        try {
                            database = new DrawingDatabase(context, "SMARTBOOK_EXAM_DATABASE.db");
                            database.open("EXAM");
                            // Passes only user and book ids, with no exam id, unlike the
                            // deleteExamEntry branch.
                            database.deleteExams(userId, bookId);
                            result.success(Boolean.TRUE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.success(Boolean.FALSE);
                        } finally {
                            if(database != null) {
                                database.close();
                            }
                        }
                        break;
                    }
                    // An unrecognized content type answers FALSE and touches no storage.
                    default:
                        result.success(Boolean.FALSE);
                }
            }
        }
    }
}
