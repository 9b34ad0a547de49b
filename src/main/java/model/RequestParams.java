package model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    @SerializedName("")
    private String type;
    @SerializedName("")
    private String authToken = null;
    @SerializedName("")
    private Map<String, String> headers = new HashMap<String, String>();
    @SerializedName("")
    private  Map<String, String> queryParams = new HashMap<String, String>();

    public String getAuthToken() {
        return authToken;
    }
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
    public Map<String, String> getHeaders() {
        return headers;
    }
    public void setHeaders(Map headers) {
        this.headers = headers;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Map<String, String> getQueryParams() {
        return queryParams;
    }
    public void setQueryParams(Map queryParams) {
        this.queryParams = queryParams;
    }
}
