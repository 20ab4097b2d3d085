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
        int i = mode;
        String sql = this.sql;
        DatabaseDriver database = this.database;

        if (i != 0) {
            return database.open(sql);
        }

        DatabaseConnection cursor = database.open(sql);

        ResultCallback.execSql(cursor, "PRAGMA query_only = 1");

        return cursor;
    }
}
