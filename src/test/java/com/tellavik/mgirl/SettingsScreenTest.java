/*
 * Checks the settings screen as the wallpaper host opens it. The tests cover its preference keys
 * in order, choices made through the list dialog, seek bar and checkbox rows reaching a running
 * service, and the two link rows starting view intents. Each test builds a WallpaperHost and opens
 * the activity through WallpaperHost.openSettings. click drives rows through the ListView, as a
 * user would, rather than setting the preferences directly.
 */
package com.tellavik.mgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/** Clicks the row of the preference with this key, as a finger on the list does. */
	private static void click(MGirlPreferencesActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Matches by identity with the Preference the adapter holds at position i, and passes
			// the position as the id too; a key with no row clicks nothing.
			if (list.getItemAtPosition(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void screenOpensFromTheWallpaperWithItsSevenPreferences() throws Exception {
		WallpaperHost host = new WallpaperHost(1080, 1920);
		PreferenceScreen screen = WallpaperHost.openSettings(host.service).getPreferenceScreen();
		String keys = "";
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			keys += screen.getPreference(i).getKey() + " ";
		}
		assertEquals("listPref2 listPref3 speed touch slide more rate ", keys);
	}

	@Test
	public void changesReachARunningEngine() throws Exception {
		WallpaperHost host = new WallpaperHost(1080, 1920);
		host.engine.onVisibilityChanged(true);
		MGirlPreferencesActivity activity = WallpaperHost.openSettings(host.service);

		click(activity, "listPref2");
		AlertDialog dance = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picks the second entry of the dance list, which the check below expects to be stored as
		// "2".
		dance.getListView().performItemClick(null, 1, 1);
		// The preference posts the dismiss to the dialog's window, which Robolectric never attaches.
		dance.dismiss();
		// Runs the tasks already due on the main looper, without moving the clock, before the
		// service's dance field is read.
		WallpaperHost.run(0);
		assertEquals("2", host.service.dance);

		SeekBarPreference speed = (SeekBarPreference) activity.findPreference("speed");
		// getView with no convertView binds a fresh row, so onBindView sets the bar from the
		// stored 50 and attaches the preference as its listener.
		SeekBar bar = (SeekBar) ((ViewGroup) speed.getView(null, activity.getListView())
				.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
		assertEquals(50, bar.getProgress());
		// Setting the progress from code still calls onProgressChanged, which persists 80; the
		// service is expected to turn that into speed 20, that is 100 minus 80.
		bar.setProgress(80);
		assertEquals(20, host.service.speed);

		click(activity, "touch");
		assertTrue(host.service.touch);
	}

	@Test
	public void linksOpenTheStore() throws Exception {
		MGirlPreferencesActivity activity = WallpaperHost.openSettings(new WallpaperHost(1080, 1920).service);
		click(activity, "rate");
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.tellavik.mgirl", rate.getDataString());
		click(activity, "more");
		assertEquals("market://search?q=pub:Sample Studio", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
