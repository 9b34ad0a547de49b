/*
 * Checks that the App's onCreate runs SdkCore's first-time setup. The test clears SdkCore's
 * private static initialized flag by reflection, starts the App, then reads the flag and SdkCore's
 * getters to see what the start stored.
 */
package app.core;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bridalix.starrry.App;
import com.bridalix.starrry.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreStartTest {
    @Test
    public void appStartInitializesTheBiddingCore() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Field initialized = SdkCore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The runner has already created and started the application, so the flag is cleared to
        // make the explicit onCreate below run the setup again.
        initialized.set(null, false);
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();

        assertTrue(initialized.getBoolean(null));
        assertSame(app, SdkCore.getAppContext());
        assertEquals("", SdkCore.getInitConfig());
        assertEquals(GameHelper.isEnabled(), SdkCore.isDebugBuild());
    }
}
