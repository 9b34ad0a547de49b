package app.auth.flow;

/**
 * Unlinks the password provider from the user, which drops the password.
 */
final class UnlinkPasswordRequest extends UnlinkProviderRequest {

    UnlinkPasswordRequest() {
        super("password");
    }
}
