/*
 * Keeps references to worker threads in one list guarded by the class lock. add removes dead
 * entries first.
 */
package app.common.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the started threads; finished ones are dropped when a new one is added.
 */
public class ThreadManager {
    private static final List<Thread> threads = new ArrayList<>();

    public static synchronized void add(Thread t) {
        Iterator<Thread> it = threads.iterator();
        while (it.hasNext()) {
            // A thread that has not been started yet is also not alive, so one added before
            // start() is dropped by the next add.
            if (!it.next().isAlive()) {
                it.remove();
            }
        }
        threads.add(t);
    }
}
