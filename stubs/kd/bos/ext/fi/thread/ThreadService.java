// Stand-in for the platform's finance thread pool: tasks run on an executor of daemon threads.
package kd.bos.ext.fi.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadService {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    public static <T> Future<T> submit(Callable<T> task, TaskType type) {
        return EXECUTOR.submit(task);
    }
}
