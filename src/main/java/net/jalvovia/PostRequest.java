package net.jalvovia;

import java.util.Map;

/**
 * Http POST request.
 */
public class PostRequest extends HttpRequest {

    /**
     * Constructs request.
     *
     * @param path request base url
     * @param params request parameters
     * @param contentType content type
     * @param content content
     */
    public PostRequest(String path, Map<String, String> params, String contentType, byte[] content) {
        // The content is kept by reference, so later changes to the array reach the request.
        super(path, params);
        method = HttpMethod.POST;
        this.contentType = contentType;
        this.content = content;
    }

}
