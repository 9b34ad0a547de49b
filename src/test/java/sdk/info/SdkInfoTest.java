/*
 * Checks SDK configuration read from the bundled asset, the device map built after the fingerprint
 * is gathered, and the persistent id. getDeviceMap is read only after FingerInfo.complete has
 * called back, so the test waits on a latch. The id test clears the static cache by reflection to
 * imitate an app restart.
 */
package sdk.info;

import static org.junit.Assert.*;

import android.content.Context;

import com.base.device.FingerInfo;
import com.base.id.Puid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkInfoTest {

    @Test
    public void sdkInfoReadsTheAsset() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(SdkInfo.isValid(ctx));
        assertEquals("starrry", SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_GAMEID, ctx));
        // The default passed is true but the result is false, so the asset supplies false for this
        // key.
        assertFalse(SdkInfo.getConfigBoolean(SdkInfo.SdkInfoKey.KEY_DISABLE_LOGIN, true, ctx));
        // The passed default x comes back, so the asset has no usable value for this key.
        assertEquals("x", SdkInfo.getConfigStringOrDefault(SdkInfo.SdkInfoKey.KEY_WECHAT_APPID, ctx, "x"));
    }

    @Test
    public void deviceInfoCarriesTheAdId() throws Exception {
        java.util.concurrent.CountDownLatch read = new java.util.concurrent.CountDownLatch(1);
        FingerInfo.getFinger(RuntimeEnvironment.getApplication()).complete(RuntimeEnvironment.getApplication(), f -> read.countDown());
        // The latch lets the callback arrive on any thread, and the wait fails after five seconds.
        assertTrue(read.await(5, java.util.concurrent.TimeUnit.SECONDS));
        Map<String, Object> device = DeviceInfo.getInstance().getDeviceMap(RuntimeEnvironment.getApplication());
        assertEquals("android", device.get("system"));
        assertNotNull(device.get("brand"));
        // The idfa entry must match what the advertising id client reports for the same context.
        assertEquals(com.google.android.gms.ads.identifier.AdvertisingIdClient
                .getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId(), device.get("idfa"));
    }

    @Test
    public void puidIsStableAcrossRestarts() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Field cached = Puid.class.getDeclaredField("puid");
        cached.setAccessible(true);
        // Clearing the cache before each call makes the second call rebuild the id from stored
        // data, so equal results show that the id persists.
        cached.set(null, null);
        String first = Puid.getPuid(ctx);
        cached.set(null, null);
        assertEquals(first, Puid.getPuid(ctx));
        // The fingerprint's uid is the same value.
        assertEquals(first, FingerInfo.getFinger(ctx).getUid(ctx));
        assertEquals(32, first.length());
    }
}
