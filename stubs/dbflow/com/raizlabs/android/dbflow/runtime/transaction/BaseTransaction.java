// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.runtime.transaction;

public abstract class BaseTransaction<ResultClass> {
    private final TransactionListener<ResultClass> listener;

    protected BaseTransaction() {
        this(null);
    }

    protected BaseTransaction(TransactionListener<ResultClass> listener) {
        this.listener = listener;
    }

    public abstract ResultClass onExecute();

    /**
     * Skipped when the listener's onReady answers false; else runs onExecute, then hands the result
     * to the listener if it has one and it wants the result.
     */
    public final ResultClass execute() {
        if (listener != null && !listener.onReady(this)) return null;
        ResultClass result = onExecute();
        // The listener gets the result on this same thread, while DBFlow delivers it on the UI
        // thread.
        if (listener != null && listener.hasResult(this, result)) listener.onResultReceived(result);
        return result;
    }
}
