/*
 * Shared in-memory holder for the game's content version and role id, plus a map of game and
 * package details for reporting. loadFromMap takes the content version from a config map.
 * setRoleId updates the role id in memory, persists non-blank ids to a preferences file, registers
 * the id as the global log parameter cp_account_id and logs an SDK event. readSavedRoleId reads
 * the persisted value, which can differ from getRoleId until setRoleId is called in the current
 * process.
 */
package sdk.info;

import android.content.Context;

import com.base.device.FingerInfo;
import com.base.log.JMData;
import com.base.util.StringUtil;
import com.base.util.io.PreferencesUtil;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameConfig {

    public static GameConfig getInstance() {
        return GameConfigHolder.instance;
    }

    static class GameConfigHolder {
        static GameConfig instance = new GameConfig();
    }

    /**
     * Both start as empty strings until loadFromMap or setRoleId sets them.
     */
    String contentVersion = "";
    String roleId = "";

    final String prefName = "pref_game_config";
    final String roleKey = "role_id";

    private GameConfig(){
    }

    public void loadFromMap(Map<String,Object> configs){
        if(configs == null){
            return;
        }
        Object contentVersion = configs.get("gameContentVersion");
        // A missing or non-String value leaves the current version unchanged; for example, a
        // numeric 3 would be ignored.
        if(contentVersion != null && contentVersion instanceof String){
            this.contentVersion = (String)contentVersion;
        }
    }

    public String getContentVersion() {
        return contentVersion;
    }

    /**
     * A blank id still replaces the in-memory value and is still sent to logging, but saveRoleId
     * skips persisting it, so the stored id stays the previous one.
     */
    public void setRoleId(Context context, final String roleId) {
        this.roleId = roleId;
        saveRoleId(context,roleId);
        JMData.setGlobalParam("cp_account_id", roleId);
        BranelinSDKEvents.logSDKInfo("SDK_setRoleId", new HashMap<String, Object>() {
            {
                put("roleId", roleId);
            }
        }, new BranelinSDKModuleInfo("sdk", "gameconfig"));
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    public String readSavedRoleId(Context context){
        return PreferencesUtil.getString(context,prefName,roleKey,"");
    }

    private void saveRoleId(Context context, String roleId){
        if(StringUtil.isBlank(roleId)){
            return;
        }
        PreferencesUtil.putString(context,prefName,roleKey,roleId);
    }

    public JSONObject toJson(Context context) {
        return new JSONObject(getConfigMap(context));
    }

    public Map<String, Object> getConfigMap(Context context){
        Map<String, Object> gameConfig = new HashMap<>();
        gameConfig.put("game_version", GameConfig.getInstance().getContentVersion());
        // A null context gives empty strings for both package fields instead of failing.
        gameConfig.put("package_name", context == null ? "" : context.getPackageName());
        gameConfig.put("package_version", context == null ? "" : FingerInfo.getFinger(context).getSelfvc());

        return gameConfig;
    }

}
