// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.structure;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseModel {
    /** Inserts this row, or replaces the row with the same primary key. */
    public void save() {
        TableInfo info = TableInfo.of(getClass());
        // Uses REPLACE; DBFlow updates an existing row instead.
        FlowManager.getWritableDatabase().insertWithOnConflict(info.name, null, info.toValues(this),
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
