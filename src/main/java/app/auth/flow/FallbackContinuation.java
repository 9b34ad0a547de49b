package app.auth.flow;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * A Continuation to handle potential fallbacks from the primary AuthOperation in the AuthTaskRunner
 * operation chain.
 *
 */
final class FallbackContinuation implements Continuation {
    /**
     * Kept so the fallback can be queued on the same runner and client as the failed call.
     */
    private final AuthTaskRunner authRunner;
    private final AuthOperation operation;

    FallbackContinuation(AuthTaskRunner authRunner, AuthOperation operation) {
        this.authRunner = authRunner;
        this.operation = operation;
    }

    /**
     * Runs the fallback operation if the previous task failed with an
     * UnsupportedApiCallException, otherwise returns the previous task.
     *
     * @param task The previous task in the task chain.
     * @return The next task in the task chain.
     */
    @Override
    public final Object then(Task task)
            throws Exception {

        // The fallback is always queued with doRead, whether the original call was a read or a
        // write. If getFallback() returns null, that null goes straight to doRead. Any other
        // outcome returns the original task, so its result or exception reaches the caller
        // unchanged.
        return task.getException() instanceof UnsupportedApiCallException
                ? authRunner.doRead(operation.getFallback())
                : task;
    }
}
