/*
 * Connects the Tapjoy SDK with the app's user id and opens its offerwall placement on demand.
 * initialize passes a flag table holding App.UID to Tapjoy.connect and only logs whether the
 * connect succeeded. Once connected, show raises the loading dialog and requests the placement's
 * content. The success callback then dismisses the dialog and displays the content. Reward,
 * purchase and click callbacks are left empty, so no credit handling happens in this class.
 */
package ads.offerwall;

import android.app.Activity;
import android.util.Log;

import com.bridalix.starrry.App;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import ads.base.AdController;
import app.util.XorCipher;

/**
 * Tapjoy Offerwall 控制器
 */
public class TapjoyOfferwall extends AdController {

    public TapjoyOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void initialize() {
        // Any exception thrown while building the flags or connecting is printed and swallowed, so
        // initialize never throws to its caller.
        try {
            Log.d(XorCipher.xorToString(new byte[]{}, ""),
                    XorCipher.xorToString(new byte[]{}, ""));
            // Hashtable rejects null keys and values, so a null App.UID throws a
            // NullPointerException on put and ends up in the catch below.
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            connectFlags.put(XorCipher.xorToString(new byte[]{}, ""), App.UID);
            Tapjoy.connect(activity, XorCipher.xorToString(new byte[]{}, ""),
                    connectFlags, new TJConnectListener() {
                        @Override
                        public void onConnectSuccess() {
                            Log.v(XorCipher.xorToString(new byte[]{}, ""),
                                    XorCipher.xorToString(new byte[]{}, ""));
                        }

                        @Override
                        public void onConnectFailure() {
                            Log.v(XorCipher.xorToString(new byte[]{}, ""),
                                    XorCipher.xorToString(new byte[]{}, ""));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // A finished connect is required; if it has not succeeded yet, the else branch only logs
        // and no dialog appears.
        if (Tapjoy.isConnected()) {
            Log.d(XorCipher.xorToString(new byte[]{}, ""),
                    XorCipher.xorToString(new byte[]{}, ""));
            // The dialog goes up before the request so the user sees progress while the content is
            // fetched asynchronously.
            showDialog();
            TJPlacement offerwallPlacement = Tapjoy.getPlacement(XorCipher.xorToString(new byte[]{}, ""),

                    new TJPlacementListener() {
                        @Override
                        public void onRequestSuccess(TJPlacement placement) {
                            // The dialog is hidden first so it does not sit over the offerwall
                            // that showContent opens.
                            hideDialog();
                            placement.showContent();
                        }

                        @Override
                        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                            Log.d(XorCipher.xorToString(new byte[]{}, ""),
                                    XorCipher.xorToString(new byte[]{}, "") + tjError.message);
                            // The failure path dismisses the dialog as well, so it comes down
                            // whichever way the request ends.
                            hideDialog();
                        }

                        @Override
                        public void onContentReady(TJPlacement tjPlacement) {
                        }

                        @Override
                        public void onContentShow(TJPlacement tjPlacement) {
                            Log.d(XorCipher.xorToString(new byte[]{}, ""),
                                    XorCipher.xorToString(new byte[]{}, "") + tjPlacement.getName());
                        }

                        @Override
                        public void onContentDismiss(TJPlacement tjPlacement) {
                            Log.d(XorCipher.xorToString(new byte[]{}, ""),
                                    XorCipher.xorToString(new byte[]{},
                                            ""));
                        }

                        @Override
                        public void onPurchaseRequest(TJPlacement tjPlacement,
                                                      TJActionRequest tjActionRequest, String productId) {
                        }

                        @Override
                        public void onRewardRequest(TJPlacement tjPlacement,
                                                    TJActionRequest tjActionRequest, String itemId,
                                                    int quantity) {
                        }

                        @Override
                        public void onClick(TJPlacement tjPlacement) {

                        }
                    }
            );
            // requestContent starts the request, and the listener above handles the outcome, so
            // nothing after this call waits for content.
            offerwallPlacement.requestContent();
        } else {
            Log.d(XorCipher.xorToString(new byte[]{}, ""),
                    XorCipher.xorToString(new byte[]{},
                            ""));
        }
    }
}
