package app.auth.flow;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

/**
 * An operation that runs as an API call and can name a fallback operation.
 *
 * @param <A> The client type the API call runs on.
 * @param <ResultT> The type of result.
 *
 */
public interface AuthOperation<A extends Api.AnyClient, ResultT> {

    /**
     * The API call of this operation.
     *
     * @return The API call to run.
     */
    public TaskApiCall<A, ResultT> getApiCall();

    /**
     * The operation that is run instead when the client does not support the API call of
     * {@link #getApiCall()}.
     *
     * @return An AuthOperation that is an alternative to {@link #getApiCall()}.
     */
    public AuthOperation<A, ResultT> getFallback();

    /**
     * The next operation.
     *
     * @return The next AuthOperation.
     */
    public AuthOperation<A, ResultT> getNextOperation();

    /**
     * The name of the operation.
     *
     * @return A String of the name of the operation.
     */
    public String getOperationName();
}
