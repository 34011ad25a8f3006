/*
 * One package-private TaskHandle constant, created once when the class initializes.
 */
package app.core;

import tasks.TaskHandle;

/** Holds the shared default task handle, built when the class loads. */
final class TaskDefaults {
    static final TaskHandle DEFAULT = new TaskHandle();

    private TaskDefaults() {}
}
