/*
 * A token budget scaled by 1000, with a threshold at half of it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class Throttle {
    public final AtomicInteger tokenCount;
    public final int threshold;

    public Throttle(int maxTokens) {
        // Throttle(3) starts at 3000 tokens with a threshold of 1500.
        this.tokenCount = new AtomicInteger(maxTokens * 1000);
        this.threshold = maxTokens * 1000 / 2;
    }
}
