/*
 * Runs the app's start-up inside Robolectric and prints what happened instead of asserting. It
 * installs the keystore provider, then creates each content provider the manifest declares so
 * their start-up code runs, and prints the SDK's Puid. Next it resolves and sets up the launcher
 * activity, then sets up each activity the application starts until none is pending. Finally it
 * idles the main looper and lists the messages sent to Unity.
 */
package com.bridalix.starrry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.branelin.core.BranelinSDKCore;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keystore.AndroidKeyStoreProvider;

/** Starts the app as Android would (README "Start"): the manifest's content providers, the launcher activity, then the activity it starts. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // GET_PROVIDERS fills the providers array, and GET_META_DATA gives each ProviderInfo its
        // meta-data before create receives it.
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            System.out.println("Provider: " + provider.name);
        }
        System.out.println("Account SDK started, Puid: " + BranelinSDKCore.getPuid());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that matches MAIN/LAUNCHER in this package; with no match
        // get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity front = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher: " + front.getClass().getName() + (front.isFinishing() ? " (finished)" : ""));
        Intent next;
        // Each activity started through the application becomes the front one, and the loop ends
        // once no started activity is pending.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs tasks still posted on the main looper so that their Unity messages are in the list
        // printed below.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("In front: " + front.getClass().getName());
        System.out.println("Sent to Unity (" + UnityPlayer.sent.size() + "):");
        for (String message : UnityPlayer.sent) {
            System.out.println("  " + message);
        }
    }
}
