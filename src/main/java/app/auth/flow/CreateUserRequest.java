/*
 * Signs up an email and a password through the manager. When the flow ends with a session, an
 * attached ad_2 listener is told of the token first, and then the task gets an AuthResult for the
 * new user.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.ad_2;

/**
 * Signs up a new user with an email and a password.
 */
final class CreateUserRequest extends AuthResultRequest<ad_2> {
    private final String email;
    private final String password;
    private final String tenantId;

    CreateUserRequest(String email, String password, String tenantId) {
        super("createUserWithEmailAndPassword");
        this.email = email;
        this.password = password;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.signUp(email, password, tenantId, this);
    }
}
