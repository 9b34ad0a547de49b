package app.auth.flow;

import com.google.firebase.auth.ActionCodeSettings;

/**
 * Sends a mail with an action code of the kind its settings name.
 */
final class SendActionEmailRequest extends AuthRequest<Void, Void> {
    private final String email;
    private final ActionCodeSettings settings;

    SendActionEmailRequest(String email, ActionCodeSettings settings, String tenantId, String operationName) {
        super(operationName);
        this.email = email;
        this.settings = settings;
    }

    @Override
    void execute(AuthManager manager) {
        manager.sendEmail(settings.zzb(), email, null, this);
    }
}
