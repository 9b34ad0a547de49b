/*
 * Makes the GoogleApi base class concrete for any option type, passing the context, API, options
 * and exception mapper straight to the GoogleApi constructor with nothing added.
 */
package app.auth.flow;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class AuthGoogleApi<O extends Api.ApiOptions> extends GoogleApi<O> {

    public AuthGoogleApi(Context context, Api<O> api, O options, StatusExceptionMapper statusExceptionMapper) {
        super(context, api, options, statusExceptionMapper);
    }
}
