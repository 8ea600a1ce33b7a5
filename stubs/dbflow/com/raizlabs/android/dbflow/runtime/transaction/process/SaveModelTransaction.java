// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.transaction.BaseTransaction;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class SaveModelTransaction<ModelClass extends BaseModel> extends BaseTransaction<List<ModelClass>> {
    private final ProcessModelInfo<ModelClass> info;

    public SaveModelTransaction(ProcessModelInfo<ModelClass> info) {
        super(info.listener);
        this.info = info;
    }

    /** Saves every model inside one SQLite transaction. */
    @Override
    public List<ModelClass> onExecute() {
        SQLiteDatabase db = FlowManager.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ModelClass model : info.models) model.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return info.models;
    }
}
