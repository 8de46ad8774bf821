/*
 * Drives the wallpaper engine on a WallpaperHost surface and checks what it draws. The tests cover
 * frame timing and wrap-around, the chosen dance set, how frames are scaled and cropped, the speed
 * setting, the touch trail and slide gestures. They also check that drawing waits for a valid
 * surface and stops when hidden or destroyed. start builds the host and shows the engine, which
 * draws one frame at once. WallpaperHost.run then moves the main looper's clock so that later
 * frames fall due.
 */
package com.tellavik.mgirl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {
	private WallpaperHost host;

	private WallpaperHost start(int width, int height) throws Exception {
		host = new WallpaperHost(width, height);
		host.engine.onVisibilityChanged(true);
		return host;
	}

	private SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(host.service).edit();
	}

	/** The colour of asset frame n of a set, as the surface shows it. */
	private int frameColour(String set, int n) throws Exception {
		// Decodes the asset frame itself, so a surface pixel can be matched to a frame number of a
		// set.
		return BitmapFactory.decodeStream(host.service.getAssets().open(set + "/" + n + ".jpg")).getPixel(15, 25);
	}

	private void touch(int action, int x, int y) {
		// Builds an event with zero times and meta state at the given point and hands it straight
		// to the engine.
		host.engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void framesAdvanceEveryTickAndWrapAfterTheLast() throws Exception {
		start(1080, 1920);
		WallpaperHost.run(1000);
		// One draw on showing plus one every 50 ms: 1 + 1000 / 50 = 21 draws, and icount, advanced
		// past the frame just drawn, reads 22.
		assertEquals(21, host.frames.size());
		assertEquals(22, host.service.icount);
		assertEquals(frameColour("1", 21), host.bitmap.getPixel(540, 960));

		// With icount at 161, the next tick draws frame 161 and the one after wraps to frame 1,
		// leaving icount at 2, so 161 is the last frame of set 1.
		host.service.icount = 161;
		WallpaperHost.run(50);
		assertEquals(frameColour("1", 161), host.bitmap.getPixel(0, 0));
		WallpaperHost.run(50);
		assertEquals(frameColour("1", 1), host.bitmap.getPixel(1079, 1919));
		assertEquals(2, host.service.icount);
	}

	@Test
	public void danceSetTwoIsDrawnWhenChosen() throws Exception {
		start(1080, 1920);
		prefs().putString("listPref2", "2").commit();
		WallpaperHost.run(50);
		assertEquals(frameColour("2", 1), host.bitmap.getPixel(540, 960));
		assertEquals(2, host.service.icount2);
	}

	@Test
	public void framesFillTheSurfaceCroppedEquallyOnBothSides() throws Exception {
		// For 1080x1920 the frame is scaled to the full height, 1151 wide, and centred: (1080 -
		// 1151) / 2 = -35.5, truncated to -35. For 1920x1080 it is 3200 high, and (1080 - 3200) /
		// 2 = -1060.
		assertArrayEquals(new int[] {1151, 1920, -35, 0}, start(1080, 1920).frames.get(0));
		assertArrayEquals(new int[] {1920, 3200, 0, -1060}, start(1920, 1080).frames.get(0));
		// The code's 5:3 factor sends a screen of exactly 600x1000 down the wider branch with no
		// crop; 600x1001 takes the branch that scales without cropping.
		assertArrayEquals(new int[] {600, 1001, 0, 0}, start(600, 1001).frames.get(0));
	}

	@Test
	public void speedSettingSetsTheFrameDelay() throws Exception {
		host = new WallpaperHost(1080, 1920);
		// Speed is stored before the engine is shown, so the first schedule already uses it: 11
		// frames in 200 ms is the first draw plus 10 at a 20 ms delay.
		prefs().putInt("speed", 80).commit();
		host.engine.onVisibilityChanged(true);
		WallpaperHost.run(200);
		assertEquals(11, host.frames.size());
	}

	@Test
	public void touchTrailScattersParticlesNearTheFingerAndClearsAfterLift() throws Exception {
		host = new WallpaperHost(1080, 1920);
		// The "6" of listPref3 comes back as the stroke width of every trail point.
		prefs().putBoolean("touch", true).putString("listPref3", "6").commit();
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		for (int x = 60; x <= 210; x += 50) {
			touch(MotionEvent.ACTION_MOVE, x, 10);
		}
		// The last small move to (215, 25) is not kept: the five stored positions are x = 10, 60,
		// 110, 160 and 210 at y = 10, as the point checks below show.
		touch(MotionEvent.ACTION_MOVE, 215, 25);
		assertEquals(5, host.engine.po);

		// Showing the engine draws once, with 40 points scattered around each stored position: 5 x
		// 40 = 200.
		host.engine.onVisibilityChanged(true);
		assertEquals(200, host.points.size());
		List<Integer> colours = Arrays.asList(Color.BLUE, Color.YELLOW, Color.GREEN, Color.WHITE);
		for (int i = 0; i < 200; i++) {
			int[] p = host.points.get(i);
			int x = 10 + 50 * (i / 40);
			assertTrue(p[0] >= x - 50 && p[0] < x + 50 && p[1] >= -40 && p[1] < 60);
			assertTrue(colours.contains(p[2]));
			assertEquals(6, p[3]);
		}

		touch(MotionEvent.ACTION_UP, 210, 10);
		// Nine ticks after the lift bring the total to 2000, that is 10 draws of 200. The next
		// five ticks add none and po is back to 0, so the trail lasts ten draws in all.
		WallpaperHost.run(50 * 9);
		assertEquals(2000, host.points.size());
		WallpaperHost.run(50 * 5);
		assertEquals(2000, host.points.size());
		assertEquals(0, host.engine.po);
	}

	@Test
	public void touchTrailUsesRedInsteadOfBlueInSetTwo() throws Exception {
		host = new WallpaperHost(1080, 1920);
		// Choosing set two puts red in the trail colours instead of blue.
		prefs().putBoolean("touch", true).putString("listPref2", "2").commit();
		touch(MotionEvent.ACTION_DOWN, 500, 500);
		host.engine.onVisibilityChanged(true);
		List<Integer> colours = Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN, Color.WHITE);
		for (int[] p : host.points) {
			assertTrue(colours.contains(p[2]));
		}
	}

	@Test
	public void slideSwapsTheSet() throws Exception {
		start(1080, 1920);
		prefs().putBoolean("slide", true).commit();
		touch(MotionEvent.ACTION_DOWN, 500, 500);
		touch(MotionEvent.ACTION_UP, 500, 500);
		// A tap with no horizontal travel leaves the set alone; each lift after a 300-pixel
		// sideways move, in either direction, swaps it.
		assertEquals("1", host.service.dance);
		touch(MotionEvent.ACTION_MOVE, 800, 500);
		touch(MotionEvent.ACTION_UP, 800, 500);
		assertEquals("2", host.service.dance);
		touch(MotionEvent.ACTION_MOVE, 500, 500);
		touch(MotionEvent.ACTION_UP, 500, 500);
		assertEquals("1", host.service.dance);
	}

	@Test
	public void framesWaitForAValidSurface() throws Exception {
		host = new WallpaperHost(1080, 1920);
		// While lockCanvas gives null nothing is recorded, but the engine keeps its schedule, so
		// the first tick after the surface turns valid draws.
		host.valid = false;
		host.engine.onVisibilityChanged(true);
		WallpaperHost.run(100);
		host.valid = true;
		WallpaperHost.run(50);
		assertEquals(1, host.frames.size());
	}

	@Test
	public void hiddenOrDestroyedPostsNoMoreFrames() throws Exception {
		start(1080, 1920);
		// Hiding right after the first draw posts nothing more.
		host.engine.onVisibilityChanged(false);
		WallpaperHost.run(1000);
		assertEquals(1, host.frames.size());

		host.engine.onVisibilityChanged(true);
		// Showing again draws one more frame, the second, and onDestroy then stops the schedule.
		host.engine.onDestroy();
		WallpaperHost.run(1000);
		assertEquals(2, host.frames.size());
	}
}
