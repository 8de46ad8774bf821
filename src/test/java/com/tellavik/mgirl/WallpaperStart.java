/*
 * Runs the same WallpaperHost path as the tests but checks nothing: it writes the surface as a PNG
 * and prints the settings list for a person to look at.
 */
package com.tellavik.mgirl;

import android.graphics.Bitmap;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: runs the wallpaper on a 1080x1920 surface for one second, saves the surface to
 * target/wallpaper.png, then opens the settings screen and prints its preferences. Run it with
 * mvn -B test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	@Test
	public void start() throws Exception {
		WallpaperHost host = new WallpaperHost(1080, 1920);
		host.engine.onVisibilityChanged(true);
		WallpaperHost.run(1000);
		// Hiding stops the frame schedule, so opening the settings activity below runs the looper
		// without drawing over the saved surface.
		host.engine.onVisibilityChanged(false);
		// The target folder must already exist, as FileOutputStream does not create directories.
		try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
			host.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(host.frames.size() + " frames drawn; the last saved to target/wallpaper.png");

		PreferenceScreen screen = WallpaperHost.openSettings(host.service).getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			System.out.println(screen.getPreference(i).getKey() + ": " + screen.getPreference(i).getTitle());
		}
	}
}
