/*
 * API options whose clone delegates to the abstract copy(), so each subclass decides how it is
 * duplicated.
 */
package app.auth.flow;

import com.google.android.gms.common.api.Api;

public abstract class CloneableApiOptions implements Api.ApiOptions, Cloneable {
    boolean enabled;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public abstract CloneableApiOptions copy();
}
