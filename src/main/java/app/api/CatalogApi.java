package app.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface CatalogApi {

    /**
     * POSTs to "getCatalog" with the headers map only, and no body string.
     */
    @POST(value = "getCatalog")
    ApiCall<LoginResponse> getCatalog(@HeaderMap Map<String, String> headers);
}
