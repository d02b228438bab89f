/*
 * Declares a pull-style frame reader. The caller passes a FrameHandler to nextFrame, and the
 * reader reports what it reads through that handler's callbacks. Each callback covers one kind of
 * frame. The reader is Closeable, so whoever holds it must close it.
 */
package droom.daro.http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.ByteString;

public interface FrameReader extends Closeable {
  public interface FrameHandler {
    /**
     * The payload is not copied for the handler. Instead, the handler gets the source along with
     * the byte length and padding length to read. This callback and pushPromise are the only ones
     * that may throw IOException.
     */
    void data(boolean inFinished, int streamId, BufferedSource source, int length,
        int paddingLength) throws IOException;
    void headers(boolean inFinished, boolean reset, int streamId, int associatedStreamId,
        List<Header2> headerBlock, HeadersMode headersMode);
    void rstStream(int streamId, ErrorCode errorCode);
    void settings(boolean clearPrevious, Settings2 settings);
    void ackSettings();
    void ping(boolean ack, int payload1, int payload2);
    void goAway(int lastGoodStreamId, ErrorCode errorCode, ByteString debugData);
    void windowUpdate(int streamId, long windowSizeIncrement);
    void priority(int streamId, int streamDependency, int weight, boolean exclusive);
    void pushPromise(int streamId, int promisedStreamId, List<Header2> requestHeaders)
        throws IOException;
  }

  /**
   * The handler's callbacks are how the reader reports what it read; the result is a boolean, and
   * read failures come out as IOException.
   */
  boolean nextFrame(FrameHandler handler) throws IOException;
}
