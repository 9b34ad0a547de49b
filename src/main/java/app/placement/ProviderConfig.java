/*
 * Holds one provider's name, app key and JSON settings, set in the constructor and exposed only
 * through getters.
 */
package app.placement;

import org.json.JSONObject;

public class ProviderConfig {

	private String name;
	private String appKey;
	private JSONObject settings;

	public ProviderConfig(String name, String appKey, JSONObject settings){
		this.name = name;
		this.appKey = appKey;
		this.settings = settings;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getAppKey(){
		return this.appKey;
	}
	
	public JSONObject getSettings(){
		return this.settings;
	}
}
