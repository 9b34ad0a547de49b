/*
 * Holds a game character's identity as strings (role id, name and level, realm id and name), plus
 * an optional chapter and a map of numeric extras. Because it extends TaskStartInfo,
 * BranelinSDKCore.onRoleLoaded passes an instance straight to the role-report task as that task's
 * start info.
 */
package com.branelin.authcore.info;

import android.content.Context;

import com.base.IPublic;
import com.branelin.sdk.task.TaskStartInfo;

import java.util.Map;

public class BranelinSDKRoleInfo extends TaskStartInfo implements IPublic{

    private String roleId , roleName , roleLevel , realmId , realmName ;
    private String chapter;
    /**
     * setExt assigns the given map by reference and getExt returns it as-is; it stays null until
     * setExt is called.
     */
    private Map<String , Number> ext ;

    public BranelinSDKRoleInfo(Context context, String roleId, String roleName, String roleLevel, String realmId, String realmName) {
        super(context);
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.realmId = realmId;
        this.realmName = realmName;
    }
    public void setChapter(String value){
        this.chapter = value;
    }
    public void setExt(Map<String, Number> map){
        this.ext = map;
    }
    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRealmId() {
        return realmId;
    }

    public String getRealmName() {
        return realmName;
    }

    public String getChapter() {
        return chapter;
    }

    public Map<String,Number> getExt(){
        return ext;
    }
}
