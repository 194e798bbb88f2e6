/*
 * Joins id and generation with a colon, so abc and 2 give abc:2.
 */
package unnamed;

public class WorkSpecIds {
    public static String generationalId(WorkSpec spec) {
        return spec.id + ":" + spec.generation;
    }
}
