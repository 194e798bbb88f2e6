/*
 * Two dispatch points, one for update events and one for result events.
 */
package unnamed;

public interface CallbackHost {
    void dispatchUpdate(UpdateEvent event);

    void dispatchResult(ResultEvent event);
}
