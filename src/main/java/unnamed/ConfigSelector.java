/*
 * Binds one service config to a selector that can be stored in attributes under the shared KEY
 * identity key.
 */
package unnamed;

public final class ConfigSelector {
    public static final AttributeKey KEY = new AttributeKey("config-selector");
    /** The config whose method configs this serves; null for the initial pending selector. */
    public final ServiceConfig config;

    public ConfigSelector(ServiceConfig config) {
        this.config = config;
    }
}
