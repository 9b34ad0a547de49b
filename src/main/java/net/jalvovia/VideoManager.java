package net.jalvovia;

/**
 * The HTTP method of a request.
 */
public enum VideoManager {
    GET,
    POST
}
