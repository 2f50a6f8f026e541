package app.locale;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Base of the DAOs: one database for the process, opened on first use and kept open (SQLite
 * serialises access itself). The begin/end pairs mark where a DAO reads or writes; the database they
 * hand out is shared, so ending one never closes it under another DAO. The notes table is made by
 * the app with its own CREATE (MainActivity); the others are made with the database.
 */
public abstract class BaseDao {
    public static final String DATABASE_NAME = "notes.db";
    public static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper helper;

    protected final Context context;
    protected SQLiteDatabase database;

    public BaseDao(Context context) {
        this.context = context;
        database = helper(context).getWritableDatabase();
    }

    private static synchronized SQLiteOpenHelper helper(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS country(id INTEGER PRIMARY KEY, a TEXT, b TEXT, c TEXT, d TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS area(id INTEGER PRIMARY KEY, a INTEGER DEFAULT NULL, b TEXT, c INTEGER DEFAULT 1, d INTEGER DEFAULT 0)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS category(id INTEGER PRIMARY KEY, a INTEGER DEFAULT NULL, b TEXT, c INTEGER DEFAULT 1, d INTEGER DEFAULT 0, e INTEGER DEFAULT 0, f INTEGER DEFAULT 0, g TEXT DEFAULT NULL)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS note_area(a TEXT NOT NULL, b INTEGER NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper;
    }

    protected void beginRead() {
        database = helper.getReadableDatabase();
    }

    protected void endRead() {
    }

    protected void beginWrite() {
        database = helper.getWritableDatabase();
    }

    protected void endWrite() {
    }

    /**
     * Whether the table holds data yet: the seeded tables are made empty with the database, so a
     * table that is missing or has no row is seeded.
     */
    public boolean exists(String table) {
        try (Cursor cursor = database.rawQuery("SELECT 1 FROM " + table + " LIMIT 1", null)) {
            return cursor.getCount() > 0;
        } catch (Exception missing) {
            return false;
        }
    }

    /**
     * Drops the table with everything in it and makes it again with the given CREATE.
     */
    public void recreateTable(String table, String createSql) {
        beginWrite();
        database.execSQL("DROP TABLE IF EXISTS " + table);
        database.execSQL(createSql);
        endWrite();
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Commits what ran since beginTransaction.
     */
    public void endTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    protected String buildJoin(String table, String on) {
        return " LEFT JOIN " + table + " ON " + on;
    }

    /**
     * SELECT columns FROM table with the joins, where every condition holds and, when params are
     * given, at least one of them does, then the order (and limit) clause.
     */
    protected String buildQuery(String columns, String table, List<String> conditions, List<String> params, String joins, String order) {
        StringBuilder query = new StringBuilder("SELECT " + columns + " FROM " + table + joins);
        String where = conditions.isEmpty() ? "" : "(" + String.join(") AND (", conditions) + ")";
        if (!params.isEmpty())
            where += (where.isEmpty() ? "" : " AND ") + "((" + String.join(") OR (", params) + "))";
        if (!where.isEmpty())
            query.append(" WHERE ").append(where);
        return query.append(order).toString();
    }
}
