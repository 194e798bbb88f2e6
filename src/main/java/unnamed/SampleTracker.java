/*
 * Receives samples one at a time through record.
 */
package unnamed;

public interface SampleTracker {
    void record(Sample sample);
}
