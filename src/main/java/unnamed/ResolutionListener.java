/*
 * Carries the retrying resolver for a resolution; results hold it under
 * RetryingResolver.LISTENER_KEY.
 */
package unnamed;

public final class ResolutionListener {
    public final RetryingResolver resolver;

    public ResolutionListener(RetryingResolver resolver) {
        this.resolver = resolver;
    }
}
