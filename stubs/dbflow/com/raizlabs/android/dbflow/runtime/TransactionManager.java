// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.runtime.transaction.BaseTransaction;

import java.util.concurrent.locks.ReentrantLock;

public final class TransactionManager {
    private static final TransactionManager INSTANCE = new TransactionManager();
    private final ReentrantLock lock = new ReentrantLock(true);

    private TransactionManager() {
    }

    public static TransactionManager getInstance() {
        return INSTANCE;
    }

    /** Runs the transaction now on the calling thread, one transaction at a time (fair order). */
    public void addTransaction(BaseTransaction<?> transaction) {
        lock.lock();
        try {
            // DBFlow queues the transaction for a background thread instead; here the caller
            // waits.
            transaction.execute();
        } finally {
            lock.unlock();
        }
    }
}
