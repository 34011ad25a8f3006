package tasks;

/** A handle on a task. */
public class TaskHandle {}
