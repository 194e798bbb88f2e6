/*
 * A parsed service config made of per-method configs, a retry throttle, health-check settings and
 * a balancer selection, with value equality over all four fields.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class ServiceConfig {
    public final Map methodConfigs;
    public final Throttle retryThrottling;
    public final Map healthCheckingConfig;
    public final PolicySelection loadBalancingConfig;

    public ServiceConfig(Map methodConfigs, Throttle retryThrottling, Map healthCheckingConfig,
            PolicySelection loadBalancingConfig) {
        this.methodConfigs = methodConfigs;
        this.retryThrottling = retryThrottling;
        this.healthCheckingConfig = healthCheckingConfig;
        this.loadBalancingConfig = loadBalancingConfig;
    }

    public ConfigSelector defaultSelector() {
        // Without method configs there is no selector: a null or empty map gives null, while
        // Map.of("m", 1) gives a selector over this config.
        return methodConfigs == null || methodConfigs.isEmpty() ? null : new ConfigSelector(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServiceConfig)) {
            return false;
        }
        ServiceConfig that = (ServiceConfig) o;
        // Objects.equals allows null fields; Throttle and PolicySelection don't override equals,
        // so those two fields are compared by identity.
        return Objects.equals(methodConfigs, that.methodConfigs)
                && Objects.equals(retryThrottling, that.retryThrottling)
                && Objects.equals(healthCheckingConfig, that.healthCheckingConfig)
                && Objects.equals(loadBalancingConfig, that.loadBalancingConfig);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal configs always have equal
        // hash codes.
        return Objects.hash(methodConfigs, retryThrottling, healthCheckingConfig, loadBalancingConfig);
    }
}
