package com.yahoo.flurry.concurrent;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A {@link ThreadFactory} that allows passing a name to be assigned to all of its threads.
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * Every thread this factory creates gets this same name; names are not numbered.
     */
    private final String threadName;

    /**
     * Instantiates a {@link NamedThreadFactory} given a name to assign to the threads
     */
    public NamedThreadFactory(@RecentlyNonNull String threadName) {
        // Rejects a null name at construction, so no thread is ever created without a name.
        Preconditions.checkNotNull(threadName, "Name must not be null");
        this.threadName = threadName;
    }

    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    @Override
    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable r) {
        // Each task is wrapped so the thread resets itself to the default priority before running
        // it.
        Thread t = defaultFactory.newThread(new PriorityRunnable(r, 0));
        t.setName(threadName);
        return t;
    }
}
