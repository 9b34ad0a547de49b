/*
 * Looks up the sign-in methods of an email in one backend call and ends the task with them wrapped
 * in an a_2.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.firebase.auth.a_2;

import java.util.List;

/**
 * Asks which sign-in methods an email has.
 */
final class FetchSignInMethodsRequest extends AuthRequest<a_2, Void> {
    private final String email;

    FetchSignInMethodsRequest(String email, String tenantId) {
        super("fetchSignInMethodsForEmail");
        this.email = email;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.fetchSignInMethods(email, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    a_2 fromResponse(@Nullable Object response) {
        // The answer is cast to a list of strings before it is wrapped. A null answer reaches a_2
        // as null.
        return new a_2((List<String>) response);
    }
}
