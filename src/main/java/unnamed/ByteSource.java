/*
 * Wraps a ByteBuffer; relative reads by any holder move the same shared position.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteSource {
    public final ByteBuffer byteBuffer;

    public ByteSource(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }
}
