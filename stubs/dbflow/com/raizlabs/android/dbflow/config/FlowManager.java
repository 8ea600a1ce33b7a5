// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.TableInfo;

public final class FlowManager {
    public static final String DATABASE_NAME = "myshul.db";
    private static SQLiteDatabase database;

    private FlowManager() {
    }

    /** Opens (creating) the database of this context, replacing any earlier one, and creates the tables. */
    public static synchronized void init(Context context, Class<?>... tables) {
        SQLiteDatabase old = database;
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        if (old != null && old != database) {
            try {
                old.close();
            } catch (RuntimeException ignored) {
                // the old handle is dropped either way
            }
        }
        // Tables are created from the classes passed in, whereas DBFlow's init takes a context and
        // builds its tables from generated code.
        for (Class<?> table : tables) database.execSQL(TableInfo.of(table).createSql());
    }

    public static synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null) throw new IllegalStateException("FlowManager.init(...) has not been called");
        return database;
    }
}
