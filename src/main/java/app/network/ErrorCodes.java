/*
 * Maps an HTTP status to one of five outcomes, each with a fixed message; fromHttpStatus checks
 * the ranges in order.
 */
package app.network;

/**
 * The outcome of an HTTP answer, from its status.
 */
public enum ErrorCodes {
    SUCCESS("Success"),
    NO_CONTENT("No content"),
    CLIENT_ERROR("Request rejected"),
    SERVER_ERROR("Server error"),
    NETWORK_ERROR("Network error");

    private final String errorMessage;

    ErrorCodes(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public static ErrorCodes fromHttpStatus(int status) {
        // 204 is tested before the 2xx range, so it yields NO_CONTENT rather than SUCCESS.
        if (status == 204) {
            return NO_CONTENT;
        }
        if (status >= 200 && status < 300) {
            return SUCCESS;
        }
        if (status >= 400 && status < 500) {
            return CLIENT_ERROR;
        }
        if (status >= 500 && status < 600) {
            return SERVER_ERROR;
        }
        // Any other status, such as 1xx, 3xx, 0 or a negative value, falls through to here; for
        // example 302 gives NETWORK_ERROR.
        return NETWORK_ERROR;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
