/*
 * Sends a session through the configured delivery, using the parameters the config derives from
 * the session and an integrity value computed over the body.
 */
package unnamed;

import com.bugsnag.android.DeliveryStatus;

import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.function.Supplier;

public class SessionTracker {
    public final ClientConfig config;
    public final ClientLogger logger;
    public final Supplier<SessionStore> sessionStore;

    public SessionTracker(ClientConfig config, ClientLogger logger, Supplier<SessionStore> sessionStore) {
        this.config = config;
        this.logger = logger;
        this.sessionStore = sessionStore;
    }

    public DeliveryStatus deliverSession(Session session) throws NoSuchAlgorithmException {
        MultiPair params = config.deliveryParams(session);
        // params.left is cast to the String argument and params.right to a string-to-string map;
        // the body is serialized twice, once to send it and once inside PayloadIntegrity.compute.
        return config.delivery.deliver((String) params.left, session.toByteArray(), PayloadIntegrity.compute(session),
                (Map<String, String>) params.right);
    }
}
