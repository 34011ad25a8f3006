package inputhandling;

/** Marks a handler of the framework's text-input calls. */
public interface TextInputHandler {}
