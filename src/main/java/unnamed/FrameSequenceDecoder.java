/*
 * Reads a PNG header from a reader's byte buffer to get the canvas size as a Rect, which
 * initCanvasBounds then stores as fullRect.
 */
package unnamed;

import android.graphics.Rect;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FrameSequenceDecoder {
    public static final Rect EMPTY_RECT = new Rect();
    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
    public final ByteSource loader;
    public ReaderWrapper reader;
    public Rect fullRect;

    public FrameSequenceDecoder(ByteSource loader) {
        this.loader = loader;
    }

    // From the reader's position: the PNG signature, then the IHDR chunk (length, type, width, height).
    public Rect read(ReaderWrapper reader) throws IOException {
        ByteBuffer buffer = reader.source.byteBuffer;
        // ByteBuffer reads big-endian by default, matching PNG's byte order; each read moves the
        // buffer's position.
        if (buffer.getLong() != PNG_SIGNATURE) {
            throw new IOException("Not a PNG stream");
        }
        // Skips the 4-byte chunk length and 4-byte chunk type, leaving the buffer at the width;
        // fewer than 24 bytes from the start make a read throw BufferUnderflowException.
        buffer.getLong();
        int width = buffer.getInt();
        int height = buffer.getInt();
        return new Rect(0, 0, width, height);
    }

    public void initCanvasBounds(Rect rect) {
        fullRect = rect;
    }
}
