/*
 * GET request whose path and query string are built by HttpRequest; it has no body.
 */
package net.jalvovia;

import java.util.Map;

/**
 * Represents http GET request.
 */
public class GetRequest extends HttpRequest {

    public GetRequest(String path, Map<String, String> params) {
        super(path, params);
        method = HttpMethod.GET;
    }
}
