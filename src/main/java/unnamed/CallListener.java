/*
 * Two callbacks: one for the received headers, one for the message bytes.
 */
package unnamed;

/** Caller's interface: hears what the winning attempt receives. */
public interface CallListener {
    void onHeaders(HeaderSet headers);

    void onMessages(ByteSource messages);
}
