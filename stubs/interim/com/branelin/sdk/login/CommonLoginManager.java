// Interim stand-in until issue 7 joins the real class (delete this file then): the current account.
package com.branelin.sdk.login;

import account.LoginAccountInfo;

public class CommonLoginManager {
    private static final CommonLoginManager instance = new CommonLoginManager();
    private LoginAccountInfo currentAccount;

    public static CommonLoginManager getInstance() {
        return instance;
    }

    public LoginAccountInfo getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(LoginAccountInfo account) {
        currentAccount = account;
    }
}
