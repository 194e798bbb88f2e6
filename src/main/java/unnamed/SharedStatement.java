/*
 * Hands one compiled statement for a SQL string to one user at a time, and compiles a separate
 * copy for anyone who asks while it is taken.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class SharedStatement {
    public final DatabaseHandle database;
    public final String sql;
    private final AtomicBoolean taken = new AtomicBoolean();
    private volatile CompiledStatement statement;

    public SharedStatement(DatabaseHandle database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    private CompiledStatement compile() {
        return new CompiledStatement(database.db.compileStatement(sql));
    }

    /** The shared statement while it is free, else a new one. */
    public CompiledStatement acquire() {
        // The compare-and-set lets exactly one caller hold the shared statement; the others get a
        // fresh compile.
        if (!taken.compareAndSet(false, true)) {
            return compile();
        }
        // Compiled lazily by whoever holds taken, so only one thread ever compiles the shared
        // copy.
        if (statement == null) {
            statement = compile();
        }
        return statement;
    }

    public void release(CompiledStatement compiled) {
        // Releasing a separate copy changes nothing; until the shared one is released, every
        // acquire compiles a new statement.
        if (compiled == statement) {
            taken.set(false);
        }
    }
}
