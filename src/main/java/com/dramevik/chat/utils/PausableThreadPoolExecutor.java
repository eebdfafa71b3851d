/*
 * The pause lives in beforeExecute, on the worker thread: a task taken from the queue waits there
 * on the condition while paused is set. resume() clears the flag under the same lock and wakes it.
 * Only the constructor can set paused, so once resumed the executor never pauses again.
 */
package com.dramevik.chat.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One worker thread that runs tasks in the order they are submitted. Created paused, it holds
 * the tasks until resume() is called.
 */
public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

    private final ReentrantLock lock = new ReentrantLock();
    private final Condition unpaused = lock.newCondition();
    private boolean paused;

    public PausableThreadPoolExecutor(boolean paused) {
        // Core and maximum size of one with an unbounded queue keep tasks strictly sequential.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        this.paused = paused;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        lock.lock();
        try {
            while (paused) {
                // A loop, because await can return spuriously and the flag must be rechecked.
                unpaused.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status for the pool; the task then runs without waiting
            // further.
            t.interrupt();
        } finally {
            lock.unlock();
        }
    }

    public void resume() {
        lock.lock();
        try {
            paused = false;
            unpaused.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
