/*
 * Offers a shared Callable whose call() returns null and only forces TaskDefaults to load on
 * whichever thread first invokes it.
 */
package app.core;

import java.util.concurrent.Callable;

import tasks.TaskHandle;

public final class NullCallable implements Callable {
    public static final NullCallable INSTANCE = new NullCallable();

    @Override
    public final Object call() {
        // reading the field initializes its holder class
        TaskHandle task = TaskDefaults.DEFAULT;
        return null;
    }
}
