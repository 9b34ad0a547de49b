/*
 * Unlinks one provider: execute hands the inherited user, the stored provider id and this request
 * as callback to AuthManager.unlink; subclasses such as UnlinkPasswordRequest fix the provider.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.aa_2;

/**
 * Unlinks a provider from the user.
 */
class UnlinkProviderRequest extends AuthResultRequest<aa_2> {
    private final String provider;

    UnlinkProviderRequest(String provider) {
        super("unlink");
        this.provider = provider;
    }

    @Override
    void execute(AuthManager manager) {
        manager.unlink(user, provider, this);
    }
}
