/*
 * Opens a database connection for sql when invoked; with mode 0 the connection is also made
 * read-only before it is returned.
 */
package unnamed;

public final class QueryProvider implements Invokable {
    public final int mode;
    public final DatabaseDriver database;
    public final String sql;

    public QueryProvider(DatabaseDriver database, String sql, int mode) {
        this.mode = mode;
        this.database = database;
        this.sql = sql;
    }

    @Override
    public final Object invoke() {
        String sql = this.sql;
        DatabaseDriver database = this.database;

        if (mode != 0) {
            return database.open(sql);
        }

        DatabaseConnection connection = database.open(sql);

        ResultCallback.execSql(connection, "PRAGMA query_only = 1");

        return connection;
    }
}
