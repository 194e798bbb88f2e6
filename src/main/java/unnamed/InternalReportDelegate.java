/*
 * Pairs the client config with the logger, both fixed at construction.
 */
package unnamed;

public class InternalReportDelegate {
    public final ClientConfig config;
    public final ClientLogger logger;

    public InternalReportDelegate(ClientConfig config, ClientLogger logger) {
        this.config = config;
        this.logger = logger;
    }
}
