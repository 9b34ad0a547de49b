/*
 * Models a push message for Gson: its type, an auth token, and maps of titles and texts.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    @SerializedName("")
    private String type;
    @SerializedName("")
    private String authToken = null;
    @SerializedName("")
    private Map<String, String> titles = new HashMap<String, String>();
    @SerializedName("")
    private  Map<String, String> texts = new HashMap<String, String>();

    public String getAuthToken() {
        return authToken;
    }
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
    public Map<String, String> getTitles() {
        return titles;
    }
    /**
     * Takes a raw Map; the entries are not checked to be strings.
     */
    public void setTitles(Map titles) {
        this.titles = titles;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Map<String, String> getTexts() {
        return texts;
    }
    public void setTexts(Map texts) {
        this.texts = texts;
    }
}
