/*
 * Holds the API key, two endpoints and the delivery object, and builds the target URL and headers
 * for each payload.
 */
package unnamed;

import com.bugsnag.android.DefaultDelivery;

import java.util.HashMap;
import java.util.Map;

public class ClientConfig {
    public final String apiKey, endpoint, sessionEndpoint;
    public final DefaultDelivery delivery;

    public ClientConfig(String apiKey, String endpoint, String sessionEndpoint, DefaultDelivery delivery) {
        this.apiKey = apiKey;
        this.endpoint = endpoint;
        this.sessionEndpoint = sessionEndpoint;
        this.delivery = delivery;
    }

    /** left: the URL, right: a new mutable header map. */
    public MultiPair deliveryParams(EventPayload payload) {
        // Session payloads go to sessionEndpoint with payload version 1.0; any other payload goes
        // to endpoint with 4.0.
        boolean session = payload instanceof Session;
        // A new map per call, so a caller may add headers without affecting other deliveries.
        Map<String, String> headers = new HashMap<>();
        headers.put("Bugsnag-Api-Key", apiKey);
        headers.put("Bugsnag-Payload-Version", session ? "1.0" : "4.0");
        return new MultiPair(session ? sessionEndpoint : endpoint, headers);
    }
}
