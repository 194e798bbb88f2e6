/*
 * Runs a compiled SQLite UPDATE or DELETE and returns how many rows it changed.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public class CompiledStatement {
    public final SQLiteStatement statement;

    public CompiledStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
