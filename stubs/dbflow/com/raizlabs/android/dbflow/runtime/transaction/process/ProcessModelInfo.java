// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.runtime.transaction.TransactionListener;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ProcessModelInfo<ModelClass extends BaseModel> {
    final List<ModelClass> models;
    TransactionListener<List<ModelClass>> listener;

    private ProcessModelInfo(Collection<ModelClass> models) {
        this.models = new ArrayList<>(models);
    }

    @SafeVarargs
    public static <M extends BaseModel> ProcessModelInfo<M> withModels(M... models) {
        return new ProcessModelInfo<>(Arrays.asList(models));
    }

    public static <M extends BaseModel> ProcessModelInfo<M> withModels(Collection<M> models) {
        return new ProcessModelInfo<>(models);
    }

    public ProcessModelInfo<ModelClass> result(TransactionListener<List<ModelClass>> listener) {
        this.listener = listener;
        return this;
    }
}
