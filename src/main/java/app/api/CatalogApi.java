package app.api;

import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface CatalogApi {

    /**
     * POSTs to "getCatalog" with the params map only, and no body string.
     */
    @Post(value = "getCatalog")
    ApiCall<LoginResponse> getCatalog(@ParamMap Map<String, String> params);
}
