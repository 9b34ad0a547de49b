package http;

public interface ApiCallback<T> {

    /**
     * Any HTTP answer, whatever its status.
     */
    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    void onFailure(ApiCall<T> call, Throwable throwable);
}
