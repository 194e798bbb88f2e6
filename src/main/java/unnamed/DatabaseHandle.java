/*
 * Wraps an open SQLite database, creating the workspec table on construction, and lazily builds
 * one shared WorkSpecDao for it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseHandle {
    public final SQLiteDatabase db;
    private WorkSpecDao workSpecDao;

    public DatabaseHandle(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS workspec(id TEXT PRIMARY KEY, state INTEGER NOT NULL)");
    }

    public void assertNotSuspendingTransaction() {
        // Only checks that the database is open; after close it throws IllegalStateException.
        if (!db.isOpen()) {
            throw new IllegalStateException("Cannot access database on a closed database");
        }
    }

    /**
     * Pair with endTransaction; changes commit only if setTransactionSuccessful ran in between,
     * otherwise endTransaction rolls them back.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    /**
     * Synchronized so threads racing on first use still share one DAO.
     */
    public synchronized WorkSpecDao workSpecDao() {
        if (workSpecDao == null) {
            workSpecDao = new WorkSpecDao(this);
        }
        return workSpecDao;
    }
}
