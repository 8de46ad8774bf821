/*
 * Each host builds its own service and engine in field initialisers. The constructor then makes
 * the backing bitmap and puts the host into the engine's private mSurfaceHolder by reflection, so
 * every lockCanvas the engine makes lands here. Tests move time with run, then read frames, points
 * and bitmap, and switch valid off to stand for an unusable surface. openSettings does not need a
 * host instance: it finds the settings activity from the installed service's meta-data.
 */
package com.tellavik.mgirl;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The wallpaper host's part, for the tests and the start example: it makes the service, takes an
 * engine from onCreateEngine() and gives it a surface, as Robolectric attaches none. Set as the
 * engine's mSurfaceHolder, this holder hands out a Canvas on a Bitmap that records the frames and
 * trail points drawn, since in legacy graphics drawPoint marks no pixel.
 */
class WallpaperHost extends BaseSurfaceHolder {
	/**
	 * Field initialisers run before the constructor body, so engine already exists when the
	 * constructor sets the holder.
	 */
	final MGirlLiveWallpaperService service = Robolectric.setupService(MGirlLiveWallpaperService.class);
	final MGirlLiveWallpaperService.MGirlLiveWallpaperEngine engine =
			(MGirlLiveWallpaperService.MGirlLiveWallpaperEngine) service.onCreateEngine();
	final Bitmap bitmap;
	/** Width, height, left and top of each frame drawn. */
	final List<int[]> frames = new ArrayList<>();
	/** x, y, colour and stroke width of each trail point drawn. */
	final List<int[]> points = new ArrayList<>();
	/** False while the surface is not valid, when lockCanvas() gives null. */
	boolean valid = true;

	WallpaperHost(int width, int height) throws Exception {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The field is looked up on WallpaperService.Engine, where it is declared;
		// getDeclaredField does not search superclasses, so the engine subclass would not find it.
		Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		holder.setAccessible(true);
		holder.set(engine, this);
	}

	/** Opens the settings activity that the wallpaper's meta-data names, as the host does. */
	static MGirlPreferencesActivity openSettings(Context context) throws Exception {
		// Takes the first service that answers the wallpaper intent, so this app's wallpaper is
		// assumed to be that match.
		WallpaperInfo info = new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
		Intent settings = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// preference screen and its list exist on return.
		return Robolectric.buildActivity(MGirlPreferencesActivity.class, settings).setup().get();
	}

	/** Lets the main looper run for the given time, posting frames as they fall due. */
	static void run(long millis) {
		// Moves the main looper's clock forward and runs every task due by then, including tasks
		// posted while it runs, such as the next frame.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	@Override
	public Canvas lockCanvas() {
		// Each lock gives a new Canvas on the same bitmap, so the surface keeps whatever was drawn
		// last; each call is recorded before the real drawing.
		return !valid ? null : new Canvas(bitmap) {
			@Override
			public void drawBitmap(Bitmap frame, float left, float top, Paint paint) {
				frames.add(new int[] {frame.getWidth(), frame.getHeight(), (int) left, (int) top});
				super.drawBitmap(frame, left, top, paint);
			}

			@Override
			public void drawPoint(float x, float y, Paint paint) {
				points.add(new int[] {(int) x, (int) y, paint.getColor(), (int) paint.getStrokeWidth()});
				super.drawPoint(x, y, paint);
			}
		};
	}

	/**
	 * Nothing needs posting, as the drawing is already in bitmap.
	 */
	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public void onUpdateSurface() {
	}

	@Override
	public void onRelayoutContainer() {
	}

	@Override
	public boolean onAllowLockCanvas() {
		// Lets every lock through; an unusable surface is modelled by valid instead.
		return true;
	}
}
