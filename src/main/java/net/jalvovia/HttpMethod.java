package net.jalvovia;

/**
 * The HTTP method of a request.
 */
public enum HttpMethod {
    GET,
    POST
}
