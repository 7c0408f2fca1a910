package com.supersonic.networkmanager;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Network manager that singleton instance managed into application process.
 * This class is singleton and using lazy initialization.
 * This class is thread safe.
 */
public class NetworkScheduler {

    /**
     * Default manager queue capacity
     */
    private static final int MAX_QUEUE_CAPACITY = 50;

    /**
     * Default manager queue capacity - Initial
     */
    private static final int INITIAL_QUEUE_CAPACITY = 20;

    /**
     * Number of threads
     */
    private static final int EXECUTOR_THREADS_SIZE = 2;

    /**
     * Keep alive time of idle threads, in seconds
     */
    private static final int EXECUTOR_THREAD_KEEP_ALIVE_TIME = 60;

    /**
     * Network manager
     */
    private static NetworkScheduler mInstance;

    private PriorityBlockingQueue<Runnable> mRequestsQueue;

    private int mNumOfThreads;
    private int mQueueCapacity;

    private PausableThreadPoolExecutor mExecutor;

    private static final int STATE_WAITING = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;
    private int mState;


    /**
     * Private ctor.
     */
    private NetworkScheduler() {
        mQueueCapacity = MAX_QUEUE_CAPACITY;
        mNumOfThreads = EXECUTOR_THREADS_SIZE;
        mState = STATE_WAITING;
        start();
    }

    /**
     * Get the Network Scheduler object
     *
     * @return the Network Scheduler object
     */
    public synchronized static NetworkScheduler getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkScheduler();
        }

        return mInstance;
    }

    /**
     * Add request to the priority queue.
     *
     * @param requestToAdd Request
     * @return Return true if succeed, false otherwise (if capacity is full or ither).
     */
    synchronized boolean add(NetworkRequest requestToAdd, boolean shouldExecuteNow) {
        boolean res = false;

        if (mState == STATE_RUNNING && requestToAdd != null && mExecutor != null) {
            if (shouldExecuteNow || mRequestsQueue.size() < mQueueCapacity) {
                mExecutor.execute(requestToAdd);
                res = true;
            }
        }

        return res;
    }

    synchronized boolean remove(NetworkRequest requestToRemove) {
        boolean res = false;

        if (requestToRemove != null && mExecutor != null) {
            res = mExecutor.remove(requestToRemove);
        }

        return res;
    }

    /**
     * Pause Network manager, finish current execution and pause.
     */
    public synchronized void pause() {
        if (mState == STATE_RUNNING) {
            mState = STATE_PAUSED;

            if (mExecutor != null) {
                mExecutor.pause();
            }
        }
    }

    /**
     * Resume current execution
     */
    public synchronized void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_RUNNING;

            if (mExecutor != null) {
                mExecutor.resume();
            }
        }
    }

    /**
     * Initialize queue and create threads executers.
     * After this API it will accept new requests.
     */
    public synchronized void start() {

        if (mState == STATE_STOPPED || mState == STATE_WAITING) {
            mState = STATE_RUNNING;

            //Init variables.
            mRequestsQueue = new RequestsQueue<Runnable>(INITIAL_QUEUE_CAPACITY);
            mExecutor = new PausableThreadPoolExecutor(mNumOfThreads, mNumOfThreads, EXECUTOR_THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS, mRequestsQueue);
        }
    }

    /**
     * Stop current execution and clear all data.
     */
    public synchronized void stop() {
        if (mState == STATE_RUNNING || mState == STATE_PAUSED) {
            mExecutor.shutdownNow();
            mState = STATE_STOPPED;
            mRequestsQueue = null;
            mExecutor = null;
        }
    }

    /**
     * Set the number of threads used to execute requests.
     *
     * @param numOfThreads The number of threads.
     */
    public synchronized void setNumOfThreads(int numOfThreads) {
        mNumOfThreads = numOfThreads;

        //Change threads number
        if (mExecutor != null) {
            mExecutor.setMaximumPoolSize(Math.max(mNumOfThreads, mExecutor.getCorePoolSize()));
            mExecutor.setCorePoolSize(mNumOfThreads);
            mExecutor.setMaximumPoolSize(mNumOfThreads);
        }
    }

    /**
     * Set the number of requests that manager will hold.
     *
     * @param capacity Request queue capacity.
     */
    public synchronized void setQueueCapacity(int capacity) {
        mQueueCapacity = capacity;
    }
}
