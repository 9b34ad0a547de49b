package com.lansania.volley;

/**
 * An interface for performing requests.
 */
public interface Network {
    /**
     * Performs the specified request.
     * @param request Request to process
     * @return the {@link com.lansania.volley.NetworkResponse} for the request
     * @throws com.lansania.volley.VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
