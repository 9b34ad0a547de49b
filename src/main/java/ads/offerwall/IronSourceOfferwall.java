/*
 * Connects the IronSource offerwall to the app's user and opens it on demand. initialize sets the
 * user id from App.UID, calls IronSource.a with the activity and the OFFERWALL constant, then
 * registers an OfferwallListener whose opened and closed callbacks dismiss the loading dialog.
 * show raises that dialog and calls IronSource.VQ only when the SDK reports the offerwall
 * available, so initialize has to run first.
 */
package ads.offerwall;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.bridalix.starrry.App;

import app.listener.OfferwallListener;
import app.util.XorCipher;
import ads.base.AdController;
import app.common.ErrorInfo;

/**
 * IronSource Offerwall 控制器
 */
public class IronSourceOfferwall extends AdController {

    public IronSourceOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void initialize() {
        Log.d(XorCipher.xorToString(new byte[]{}, ""),
                XorCipher.xorToString(new byte[]{}, "") + App.UID);
        // The user id is set before the IronSource.a calls that follow.
        IronSource.setUserId(App.UID);
        IronSource.a(activity, XorCipher.xorToString(new byte[]{}, ""), IronSource.a_2.OFFERWALL);
        IronSource.a(new OfferwallListener() {
            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(ErrorInfo error) {
            }

            @Override
            public void onOfferwallAvailabilityChanged(boolean isAvailable) {
                Log.d(XorCipher.xorToString(new byte[]{}, ""),
                        XorCipher.xorToString(new byte[]{}, "") + isAvailable);
            }

            @Override
            public void onOfferwallOpened() {
                hideDialog();
            }

            @Override
            public void onOfferwallShowFailed(ErrorInfo error) {
                Log.d(XorCipher.xorToString(new byte[]{}, ""),
                        XorCipher.xorToString(new byte[]{}, "") + error.getErrorMessage());
            }

            @Override
            public void onOfferwallClosed() {
                hideDialog();
            }
        });
    }

    @Override
    public void show() {
        // When the offerwall is unavailable nothing happens: no dialog and no SDK call.
        if (IronSource.isOfferwallAvailable()) {
            showDialog();
            IronSource.VQ();
        }
    }
}
