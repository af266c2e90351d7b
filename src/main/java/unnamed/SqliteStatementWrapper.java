/*
 * Adapts an Android SQLiteStatement to CompiledStatement, keeping the statement typed next to the
 * base program wrapper.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementWrapper extends SqliteProgramWrapper implements CompiledStatement {

    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement sqLiteStatement) {
        super(sqLiteStatement);
        statement = sqLiteStatement;
    }

    /**
     * Returns the count of rows changed by an UPDATE or DELETE.
     */
    public final int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
