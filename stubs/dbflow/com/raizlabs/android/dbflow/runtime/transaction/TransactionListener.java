// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.runtime.transaction;

public interface TransactionListener<ResultClass> {
    void onResultReceived(ResultClass result);

    boolean onReady(BaseTransaction<ResultClass> transaction);

    boolean hasResult(BaseTransaction<ResultClass> transaction, ResultClass result);
}
