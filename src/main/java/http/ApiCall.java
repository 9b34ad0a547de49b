package http;

import java.io.IOException;

/**
 * One unsent request of an API interface. A call is sent once; copy() gives a fresh one.
 */
public interface ApiCall<T> {

    /**
     * Sends it and waits; throws on a transport or parse failure, never returns null.
     */
    ApiResponse<T> execute() throws IOException;

    /**
     * Sends it on another thread and answers the callback there.
     */
    void enqueue(ApiCallback<T> callback);

    ApiCall<T> copy();
}
