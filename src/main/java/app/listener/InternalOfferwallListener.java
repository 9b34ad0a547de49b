/*
 * Extends OfferwallListener with the result of a credits query, giving availability and an error.
 */
package app.listener;

import app.common.ErrorInfo;

public interface InternalOfferwallListener extends OfferwallListener{
    void onOfferwallCreditsResult(boolean isAvailable, ErrorInfo error);
}
