/*
 * Adds a pause switch to ThreadPoolExecutor: pause sets a lock-guarded flag, and each worker
 * checks it in beforeExecute before starting a task, waiting on a condition until resume clears
 * the flag and wakes all waiters. Running tasks are not stopped.
 */
package com.supersonic.networkmanager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread pool that can be paused: running requests finish, queued ones wait until resume.
 */
class PausableThreadPoolExecutor extends ThreadPoolExecutor {

    private boolean mIsPaused;
    private final ReentrantLock mPauseLock = new ReentrantLock();
    private final Condition mUnpaused = mPauseLock.newCondition();

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                      TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        mPauseLock.lock();
        try {
            // A loop rather than a single wait, so a spurious wakeup or a pause set again before
            // the waiter runs sends it back to waiting.
            while (mIsPaused) {
                mUnpaused.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status; the loop is left and the task then runs even though
            // the pool is paused.
            thread.interrupt();
        } finally {
            mPauseLock.unlock();
        }
    }

    public void pause() {
        mPauseLock.lock();
        try {
            mIsPaused = true;
        } finally {
            mPauseLock.unlock();
        }
    }

    public void resume() {
        mPauseLock.lock();
        try {
            mIsPaused = false;
            mUnpaused.signalAll();
        } finally {
            mPauseLock.unlock();
        }
    }
}
