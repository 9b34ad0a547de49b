package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.zzew;

/**
 * Whether a session token can be used as it is: unexpired, and held by a user of a given tenant.
 */
final class TokenPolicy {
    private final zzew token;
    private final String tenantId;

    TokenPolicy(@Nullable zzew token, @Nullable String tenantId) {
        this.token = token;
        this.tenantId = tenantId;
    }

    boolean isValid() {
        return token != null && token.zzb();
    }

    boolean isValidFor(String owner) {
        return isValid() && owner.equals(tenantId);
    }
}
