package io.pribevex.app.concurrency;

/**
 * Callback interface to use for Async tasks.
 * 
 * @param <R>
 *            The result object type.
 */
public interface TaskCallback<R> {

    /**
     * Callback method to use if task is successful.
     * 
     * @param result
     *            The result object.
     */
    public void success(R result);

    /**
     * Callback method to use if task results in an error.
     * 
     * @param e
     *            The Exception encountered.
     */
    public void error(Exception e);
}
