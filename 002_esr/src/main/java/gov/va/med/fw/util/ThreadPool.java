package gov.va.med.fw.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed number of named worker threads that run queued tasks. The queue holds as many tasks as
 * there are threads; invokeLater waits while it is full.
 */
public class ThreadPool
{
    private final BlockingQueue queue;

    private final ThreadPoolExecutor executor;

    public ThreadPool(final String name, int size)
    {
        if (size < 1)
        {
            throw new IllegalArgumentException("A thread pool needs at least one thread, not " + size);
        }
        final AtomicInteger count = new AtomicInteger();
        // Capacity equals the thread count, so at most size tasks wait while size others run.
        queue = new ArrayBlockingQueue(size);
        executor = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, queue, new ThreadFactory() {
            public Thread newThread(Runnable task)
            {
                return new Thread(task, name + "-" + count.incrementAndGet());
            }
        });
        // Tasks go straight into the queue, bypassing execute(), which is what starts threads;
        // every thread must be running before the first put or nothing would take the tasks.
        executor.prestartAllCoreThreads();
    }

    /**
     * Queues the task to run on one of the pool's threads.
     * @throws InterruptedException if interrupted while waiting for room in the queue
     * @throws IllegalStateException if the pool has been stopped
     */
    public void invokeLater(Runnable task) throws InterruptedException
    {
        if (executor.isShutdown())
        {
            throw new IllegalStateException("The thread pool has been stopped");
        }
        // put() blocks while the queue is full, which is how invokeLater waits for room.
        queue.put(task);
    }

    /**
     * Takes no more tasks; the queued ones still run, then the threads end.
     */
    public void stop()
    {
        executor.shutdown();
    }
}
