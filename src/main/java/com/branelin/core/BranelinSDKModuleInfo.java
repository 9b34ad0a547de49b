/*
 * Pairs a module name with a sub-module name, which BranelinSDKEvents copies into event parameters
 * under "module" and "subModule"; ModuleNames supplies three predefined module strings.
 */
package com.branelin.core;

import com.base.IPublic;

public class BranelinSDKModuleInfo implements IPublic {
    public static class ModuleNames {
        public static final String MODULE_SDK = "sdk";
        public static final String MODULE_GAME = "game";
        public static final String MODULE_SDK_CORE = "sdk_core";
    }

    /**
     * Package-private and null by default; in this class only the constructor sets it.
     */
    String module = null;

    public String getModule() {
        return module;
    }

    public String getSubModule() {
        return subModule;
    }

    String subModule = null;

    public BranelinSDKModuleInfo(String module, String subModule) {
        this.module = module;
        this.subModule = subModule;
    }
}
