/*
 * Holds two GoogleApi clients for the same option type together with a TokenValidator; all three
 * fields are public and final, set once in the constructor.
 */
package app.auth.flow;

import com.google.android.gms.common.api.GoogleApi;

final class ClientPair<O extends CloneableApiOptions> {
    public final GoogleApi<O> primaryClient;
    public final GoogleApi<O> secondaryClient;
    public final TokenValidator validator;

    public ClientPair(GoogleApi<O> primaryClient, GoogleApi<O> secondaryClient, TokenValidator validator) {
        this.primaryClient = primaryClient;
        this.secondaryClient = secondaryClient;
        this.validator = validator;
    }
}
