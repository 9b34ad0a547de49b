package com.branelin.authcore;

import com.base.IPublic;

import callback2.DataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Linked third-party accounts of one login, filled from the "link_accounts" array of the account
 * JSON.
 */
public class BranelinSDKLinkedAccount implements IPublic, DataListener {

    List<BranelinSDKThirdPartyAccount> accounts = new ArrayList<>();

    /**
     * <p>
     * Returns the third-party account with the given {@link BranelinSDKAccountType}
     * in the linked accounts list.
     * </p>
     *
     * @param type The {@link BranelinSDKAccountType} of the third-party account.
     * @return The third-party account with the given type, or {@code null} if there is none.
     */
    public BranelinSDKThirdPartyAccount getAccountWithType(BranelinSDKAccountType type) {
        // The list starts non-null and onGetData always replaces it with a new list, so the null
        // check only matters if the field is set elsewhere in the package.
        if (type == null || accounts == null) {
            return null;
        }
        for (BranelinSDKThirdPartyAccount a : accounts) {
            // Compares by identity, so only the first entry of that type is returned when
            // duplicates exist.
            if (a.getType() == type) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void onGetData(JSONObject jsonData, Map<String, Object> map) {
        // A null payload keeps the previous list untouched.
        if (jsonData == null) {
            return;
        }
        JSONArray linkAccountsJson = jsonData.optJSONArray("link_accounts");
        List<BranelinSDKThirdPartyAccount> linkedAccountList = new ArrayList<>();
        if (linkAccountsJson != null) {
            int len = linkAccountsJson.length();
            for (int i = 0; i < len; i++) {
                Object obj = linkAccountsJson.opt(i);
                // Non-object elements such as strings or numbers are skipped silently, so the
                // result can be shorter than the array.
                if (obj != null && obj instanceof JSONObject) {
                    BranelinSDKThirdPartyAccount lAcc = new BranelinSDKThirdPartyAccount();
                    JSONObject accountJson = (JSONObject) obj;
                    // A missing type, id or nickname becomes an empty string, and the type is
                    // whatever parse yields for an empty name.
                    lAcc.type = BranelinSDKAccountType.parse(accountJson.optString("type", ""));
                    lAcc.id = accountJson.optString("id", "");
                    lAcc.nickname = accountJson.optString("nickname", "");
                    linkedAccountList.add(lAcc);
                }
            }
        }
        // Assigned only after the full list is built, so readers never see a half-filled list.
        accounts = linkedAccountList;
    }

}
