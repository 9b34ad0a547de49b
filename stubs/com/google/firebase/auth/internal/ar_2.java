// Stand-in for Firebase Auth's internal error mapper (ar_2): a backend error code to a Status.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

public final class ar_2 {
    public static Status fw(String message) {
        if (message == null) {
            return new Status(17499);
        }
        int code;
        switch (message) {
            case "INVALID_IDP_RESPONSE": case "INVALID_TEMPORARY_PROOF": code = 17004; break;
            case "EMAIL_EXISTS": code = 17007; break;
            case "MISSING_EMAIL": code = 17008; break;
            case "INVALID_PASSWORD": code = 17009; break;
            case "EMAIL_NOT_FOUND": code = 17011; break;
            case "INVALID_ID_TOKEN": case "INVALID_REFRESH_TOKEN": code = 17017; break;
            case "INVALID_CUSTOM_TOKEN": code = 17000; break;
            case "FEDERATED_USER_ID_ALREADY_LINKED": case "PHONE_NUMBER_EXISTS": code = 17025; break;
            case "WEAK_PASSWORD": code = 17026; break;
            case "INVALID_PHONE_NUMBER": code = 17042; break;
            case "INVALID_CODE": code = 17044; break;
            case "INVALID_SESSION_INFO": code = 17046; break;
            case "INVALID_OOB_CODE": code = 17030; break;
            case "TENANT_ID_MISMATCH": code = 17079; break;
            default: code = 17499;
        }
        return new Status(code, message);
    }
}
