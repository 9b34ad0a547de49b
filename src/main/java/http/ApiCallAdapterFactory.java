/*
 * Plugs ApiCall return types into Retrofit. Retrofit asks get() for every API method. This factory
 * claims only methods returning ApiCall<T>, and it wraps each Retrofit Call in RetrofitApiCall,
 * which turns Retrofit's Response into ApiResponse and passes callbacks through with the wrapper
 * as the call.
 */
package http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves an API method that returns ApiCall: the ApiCall sends Retrofit's call for it.
 */
public class ApiCallAdapterFactory extends CallAdapter.Factory {

    public static ApiCallAdapterFactory create() {
        return new ApiCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories for any other return type.
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        // The method must declare ApiCall with a type argument. For example, ApiCall<User> makes
        // User the type the converter parses.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ApiCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<Object> adapt(Call<Object> call) {
                return new RetrofitApiCall<>(call);
            }
        };
    }

    private static class RetrofitApiCall<T> implements ApiCall<T> {
        private final Call<T> call;

        RetrofitApiCall(Call<T> call) {
            this.call = call;
        }

        private static <T> ApiResponse<T> toApiResponse(Response<T> response) {
            // For a 2xx status Retrofit fills body() and leaves errorBody() null; for other
            // statuses it does the reverse.
            return new ApiResponse<>(response.code(), response.body(), response.errorBody());
        }

        @Override
        public ApiResponse<T> execute() throws IOException {
            return toApiResponse(call.execute());
        }

        @Override
        public void enqueue(final ApiCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // The callback receives this wrapper, not Retrofit's call, so that copy() and
                    // the other ApiCall methods work on it.
                    callback.onResponse(RetrofitApiCall.this, toApiResponse(response));
                }

                @Override
                public void onFailure(Call<T> call, Throwable throwable) {
                    callback.onFailure(RetrofitApiCall.this, throwable);
                }
            });
        }

        @Override
        public ApiCall<T> copy() {
            // Retrofit's clone() gives an unsent call for the same request, so a call that was
            // already sent can be repeated.
            return new RetrofitApiCall<>(call.clone());
        }
    }
}
