/*
 * Applies a UserProfileChangeRequest: execute passes the inherited user, the change request as
 * given and this request as callback to AuthManager.updateProfile, under the operation name
 * updateProfile.
 */
package app.auth.flow;

import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.aa_2;

/**
 * Changes the user's display name and photo.
 */
final class UpdateProfileRequest extends AuthRequest<Void, aa_2> {
    private final UserProfileChangeRequest request;

    UpdateProfileRequest(UserProfileChangeRequest request) {
        super("updateProfile");
        this.request = request;
    }

    @Override
    void execute(AuthManager manager) {
        manager.updateProfile(user, request, this);
    }
}
