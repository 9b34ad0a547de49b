package http;

import okhttp3.ResponseBody;

/**
 * An HTTP answer: the converted body for a 2xx status, else the raw error body.
 */
public class ApiResponse<T> {
    private final int code;
    private final T body;
    private final ResponseBody errorBody;

    public ApiResponse(int code, T body, ResponseBody errorBody) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }
}
