/*
 * Exercises the launcher activity under Robolectric. One test checks that the back button is
 * ignored and that, once a short delay passes, the Unity proxy activity starts and the launcher
 * finishes. The other checks that a browsable link with the app's scheme resolves to the launcher,
 * and that each launch writes the link's parts to shared preferences.
 */
package org.welvenex.customurlschemelauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import com.unity3d.player.UnityPlayerProxyActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomUrlSchemeLauncherActivityTest {

	/**
	 * A null link yields a VIEW intent with no data; only create() is driven.
	 */
	private static void launch(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
		Robolectric.buildActivity(CustomUrlSchemeLauncherActivity.class, intent).create();
	}

	@Test
	public void startsUnityAfterDelayIgnoringBack() {
		CustomUrlSchemeLauncherActivity activity = Robolectric.buildActivity(CustomUrlSchemeLauncherActivity.class).create().get();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Runs main-looper work posted within 10 ms, so the launch delay must not exceed that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(UnityPlayerProxyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storesLinkPartsKeepingEarlierOnes() {
		Context context = RuntimeEnvironment.getApplication();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("customurlschemelauncher://shop/items/7?ref=mail")).addCategory(Intent.CATEGORY_BROWSABLE);
		// Proves the manifest's intent filter claims this scheme for browsable VIEW intents.
		assertEquals(CustomUrlSchemeLauncherActivity.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		launch(view.getDataString());
		launch("customurlschemelauncher://news");
		launch(null);
		SharedPreferences sp = context.getSharedPreferences("org.welvenex.customurlschemelauncher", Context.MODE_PRIVATE);
		// "news" has no path or query, so the "/items/7" and "ref=mail" values stored by the first
		// launch survive, and the null launch changes nothing.
		assertEquals("customurlschemelauncher://news", sp.getString("UrlStr", null));
		assertEquals("customurlschemelauncher", sp.getString("UrlScheme", null));
		assertEquals("news", sp.getString("UrlHost", null));
		assertEquals("/items/7", sp.getString("UrlPath", null));
		assertEquals("ref=mail", sp.getString("UrlQuery", null));
	}
}
