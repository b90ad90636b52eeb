/*
 * A single callback through which tasks hand back their result object.
 */
package com.ixdalio.android;

/**
 * Receives the result of a background task on the main thread.
 */
public interface TaskListener {
    void onSucceed(Object result);
}
