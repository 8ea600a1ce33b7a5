// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.TableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringQuery<T> {
    private final Class<T> table;
    private final String sql;
    private final String[] args;

    public StringQuery(Class<T> table, String sql, String... args) {
        this.table = table;
        this.sql = sql;
        this.args = args == null ? new String[0] : args;
    }

    public String getQuery() {
        return sql;
    }

    /** Rows of a SELECT mapped to T; other statements are executed and give an empty list. */
    public List<T> queryList() {
        return run(Integer.MAX_VALUE);
    }

    public T querySingle() {
        List<T> rows = run(1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> run(int limit) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = FlowManager.getWritableDatabase();
        if (!sql.trim().toUpperCase(Locale.ROOT).startsWith("SELECT")) {
            db.execSQL(sql, (Object[]) args);
            return result;
        }
        TableInfo info = TableInfo.of(table);
        Cursor c = db.rawQuery(sql, args);
        try {
            while (result.size() < limit && c.moveToNext()) result.add(info.fromCursor(table, c));
        } finally {
            c.close();
        }
        return result;
    }
}
