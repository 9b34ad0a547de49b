/*
 * Base for requests. The constructor turns a path and an optional parameter map into a URL with a
 * query string. Subclasses set the method and, for requests with a body, the content type and
 * content. A null path leaves the empty default.
 */
package net.jalvovia;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Represents request with parameters.
 */
public abstract class HttpRequest {

    private static final String TAG = "HttpRequest";

    public static final String CONTENT_TYPE_JSON    = "application/json";
    public static final String CONTENT_TYPE_FORM    = "application/x-www-form-urlencoded;charset=UTF-8";

    protected String path = "";
    protected HttpMethod method;
    protected String contentType;
    protected byte[] content;

    public HttpRequest(String path, Map<String, String> params) {
        if (path != null) {
            this.path = path;
        }
        // Any non-null map appends "?", even an empty one, so path "/a" with an empty map becomes
        // "/a?".
        if (params != null) {
            String encodedParams = encodeParams(params);
            this.path += "?" + encodedParams;
        }
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * Joins entries as key=value with "&". Keys are left unencoded and values are UTF-8
     * URL-encoded. A null value writes only the bare key, so {a:"x y", b:null} gives "a=x+y&b", in
     * the map's iteration order.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        for (String key : params.keySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(key);
            String value = params.get(key);
            if (value != null) {
                result.append("=");
                try {
                    result.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Failed url encode: ", e);
                }
            }
        }
        return result.toString();
    }

}
