package app.auth.flow;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Future;

/**
 * Runs operations on the loaded API clients. A call that names a feature runs on the primary
 * client if its validator accepts the feature, and fails as unsupported otherwise; a call that
 * names none (a fallback) runs on the secondary client.
 */
abstract class BaseAuthHandler<T extends CloneableApiOptions> {

    abstract Future<ClientPair<T>> startLoad();

    <R> Task<R> doRead(AuthOperation<AuthApiClient, R> operation) {
        return run(operation);
    }

    <R> Task<R> doWrite(AuthOperation<AuthApiClient, R> operation) {
        return run(operation);
    }

    private <R> Task<R> run(AuthOperation<AuthApiClient, R> operation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        try {
            ClientPair<T> clients = startLoad().get();
            AuthRequest.AuthApiCall<R> call = (AuthRequest.AuthApiCall<R>) operation.getApiCall();
            Feature[] features = call.zab();
            GoogleApi<T> api = clients.secondaryClient;
            if (features != null && features.length > 0) {
                if (!clients.validator.isValid(features[0].getName())) {
                    source.setException(new UnsupportedApiCallException(features[0]));
                    return source.getTask();
                }
                api = clients.primaryClient;
            }
            call.doExecute(((AuthClient) api.getApiOptions()).apiClient, source);
        } catch (Exception e) {
            source.trySetException(e);
        }
        return source.getTask();
    }
}
