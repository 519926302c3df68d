package com.renmerel.util;

/**
 * A piece of work that ThreadUtils runs on the main thread.
 */
public abstract class MainThreadTask {

    protected abstract void run();
}
