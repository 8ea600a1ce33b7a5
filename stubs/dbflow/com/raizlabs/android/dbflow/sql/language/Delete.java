// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.TableInfo;

public final class Delete {
    private Delete() {
    }

    /** Deletes every row of the table of this model class. */
    public static void table(Class<?> table) {
        FlowManager.getWritableDatabase().delete(TableInfo.of(table).name, null, null);
    }
}
