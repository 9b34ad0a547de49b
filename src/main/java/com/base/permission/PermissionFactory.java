/*
 * Checks which of the given permissions the activity lacks, and if any are missing it adds a
 * UI-less fragment that requests them. The fragment's result callback calls the caller's callback
 * and then removes the fragment. When nothing is missing, the callback runs at once and no
 * fragment is added.
 */
package com.base.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.base.permission.inteface.IPermRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions; a headless fragment receives the answer, so the activity needs
 * no code for it.
 */
public class PermissionFactory {
    private final int requestCode;
    private final String[] permissions;

    private PermissionFactory(int requestCode, String[] permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * The activity argument is not kept; only the request code and the permission array are
     * stored.
     */
    public static PermissionFactory create(Activity activity, int requestCode, String[] permissions) {
        return new PermissionFactory(requestCode, permissions);
    }

    public void askPermission(Activity activity, IPermRequestCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onFinishPermissionAsk();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callBack = callBack;
        fragment.requestCode = requestCode;
        fragment.missing = missing.toArray(new String[0]);
        // The fragment is added under the tag base_permission, and commitAllowingStateLoss lets
        // the commit go through even after the activity's state was saved.
        activity.getFragmentManager().beginTransaction().add(fragment, "base_permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        IPermRequestCallBack callBack;
        int requestCode;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These fields are set directly by askPermission, not as arguments, so a fragment the
            // system recreates has missing null and makes no request.
            if (missing != null) {
                requestPermissions(missing, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
            // Only an answer with this request code reaches the callback, and clearing it
            // afterwards makes it fire at most once; the fragment removes itself whatever the
            // code.
            if (code == requestCode && callBack != null) {
                callBack.onFinishPermissionAsk();
                callBack = null;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
