package net.jalvovia;

/**
 * Response error.
 */
public class HttpResponseException extends Exception {

    /**
     * Fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = -2413629666163901633L;

    private HttpResponse response;

    /**
     * Constructs HttpResponseException.
     *
     * @param cause exception.
     * @param response response.
     */
    public HttpResponseException(Exception cause, HttpResponse response) {
        super(cause);
        this.response = response;
    }

    /**
     * Returns response.
     *
     * @return response.
     */
    public HttpResponse getResponse() {
        return response;
    }

}
