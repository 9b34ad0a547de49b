package app.auth.flow;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Links an email-link credential, which signs in with the user's token.
 */
final class LinkWithEmailLinkRequest extends AuthResultRequest<aa_2> {
    private final EmailAuthCredential credential;

    LinkWithEmailLinkRequest(EmailAuthCredential credential) {
        super("linkWithEmailLink");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, null, this);
    }
}
