package app.auth.flow;

import androidx.annotation.Nullable;

/**
 * The manager's session settings: whether sessions are kept (an unexpired token is used as it is,
 * and a phone link hands back a new session), and the tenant it serves, if any.
 */
final class AuthPolicy {
    private final boolean enabled;
    private final String owner;

    AuthPolicy(boolean enabled, @Nullable String owner) {
        this.enabled = enabled;
        this.owner = owner;
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean hasOwner() {
        return owner != null;
    }

    String getOwner() {
        return owner;
    }
}
