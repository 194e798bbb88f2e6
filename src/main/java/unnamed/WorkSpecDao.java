/*
 * Data access for work specs over one database, with the prune statement prepared once and shared
 * between uses.
 */
package unnamed;

public class WorkSpecDao {
    public final DatabaseHandle database;
    /** Deletes succeeded (2), failed (3) and cancelled (5) work. */
    public final SharedStatement pruneStatement;

    public WorkSpecDao(DatabaseHandle database) {
        this.database = database;
        this.pruneStatement = new SharedStatement(database, "DELETE FROM workspec WHERE state IN (2, 3, 5)");
    }
}
