/*
 * An empty marker type with no fields or behaviour.
 */
package unnamed;

public class Sample {
}
