package account;

import android.content.Context;

import com.base.util.io.PreferencesUtil;

/**
 * The account in use (in memory) and the last saved one (in the preferences). One store for the
 * process; from(null) gives it too, with the context it was first given.
 */
public class AccountStore {
    private static final String PREFS_NAME = "login_pre";
    private static final String KEY_LAST_ACCOUNT = "last_account";
    private static final AccountStore store = new AccountStore();

    private Context context;
    private LoginAccountInfo currentAccount;

    public static AccountStore from(Context context) {
        if (context != null) {
            store.context = context.getApplicationContext();
        }
        return store;
    }

    public LoginAccountInfo getCurrentAccount() {
        return currentAccount;
    }

    /** The account saved last, or null. */
    public LoginAccountInfo getLastAccount() {
        if (context == null) {
            return null;
        }
        return LoginAccountInfo.parse(PreferencesUtil.getString(context, PREFS_NAME, KEY_LAST_ACCOUNT, null));
    }

    /** Makes account the current one, and with persist also the last saved one. */
    public void save(LoginAccountInfo account, boolean persist) {
        currentAccount = account;
        if (persist && context != null) {
            PreferencesUtil.putString(context, PREFS_NAME, KEY_LAST_ACCOUNT, account.data);
        }
    }
}
