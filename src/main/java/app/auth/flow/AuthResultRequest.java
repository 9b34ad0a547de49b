package app.auth.flow;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

/**
 * A request whose task ends with an AuthResult for the user the flow ended with.
 */
abstract class AuthResultRequest<C> extends AuthRequest<AuthResult, C> {

    AuthResultRequest(String name) {
        super(name);
    }

    @Override
    AuthResult userResult(FirebaseUser user) {
        return () -> user;
    }
}
