/*
 * Wraps a byte source so a reader can start again from its beginning.
 */
package unnamed;

public class ReaderWrapper {
    public ByteSource source;

    public void reset() {
        // rewind sets the position to zero and drops the mark, leaving the limit unchanged.
        source.byteBuffer.rewind();
    }
}
