/*
 * Plays one of two numbered JPEG sequences from the app's assets as a live wallpaper, scaled to
 * cover the screen, and can draw coloured sparks along a trail of touch points. The engine's
 * drawFrame draws one frame and reposts itself on the service's Handler every `speed` milliseconds
 * while the wallpaper is visible. Settings are read from the default shared preferences into
 * fields of the outer service, so every engine this service creates shares them. The engine
 * reloads them when it is created, on each preference change and on each visibility change; touch
 * events fill a 100-slot trail that drawFrame ages and clears.
 */
package com.tellavik.mgirl;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MGirlLiveWallpaperService extends WallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Created in the constructor, so the frames posted to it run on the looper of the thread that
	 * builds the service.
	 */
	private Handler handler = null;
	@Override
	public Engine onCreateEngine() {
		return new MGirlLiveWallpaperEngine();
	}

	public MGirlLiveWallpaperService() {
		super();
		handler = new Handler();
	}

	
	/**
	 * Frame counters for sequences "1" and "2", kept apart so switching sequences resumes each
	 * where it stopped; they wrap from 161 and 151 back to 1.
	 */
	public int icount=1;
	public int icount2=1;

	/**
	 * Frame delay in milliseconds, stored as 100 minus the "speed" preference so a higher setting
	 * animates faster, e.g. preference 70 gives 30 ms.
	 */
	public int speed=50;

	boolean touch = false;
	/**
	 * Stroke width of each spark, parsed from the string preference "listPref3"; dance selects the
	 * asset folder "1" or "2".
	 */
	public int particle=3;
	public String dance = "1";
	boolean slide = false;
	/**
	 * Set by a move gesture while slide is on; the next up event switches sequence and clears it.
	 */
	boolean endslide = false;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		 // Every setting is reloaded whatever the key, so a null key is handled too.
		 dance = sharedPreferences.getString("listPref2", "1");
		 slide=sharedPreferences.getBoolean("slide", false);
		
		particle=Integer.parseInt(sharedPreferences.getString("listPref3", "3"));
		speed=100-sharedPreferences.getInt("speed", 50);
	    touch=sharedPreferences.getBoolean("touch", false);
	}

	public class MGirlLiveWallpaperEngine extends WallpaperService.Engine
			implements SharedPreferences.OnSharedPreferenceChangeListener {
		private boolean visible = false;
		/**
		 * Trail coordinates, with -1 marking an empty slot; slots 0 to po-1 are in use and fr
		 * counts how many frames each has been drawn.
		 */
		private int[] _xTouched = new int[100];
		private int[] _yTouched = new int[100];

		/**
		 * Indicates whether the screen has been touched
		 */
		private boolean _screenTouched = false;
		Random random=new Random();
		public MGirlLiveWallpaperEngine() {
			super();
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(MGirlLiveWallpaperService.this);
			dance = prefs.getString("listPref2", "1");
			 slide=prefs.getBoolean("slide", false);
			particle=Integer.parseInt(prefs.getString("listPref3", "3"));
			prefs.registerOnSharedPreferenceChangeListener(this);
			// The null key reuses the listener to load every setting, since the listener ignores
			// the key.
			onSharedPreferenceChanged(prefs, null);
			
			speed=100-prefs.getInt("speed", 50);
		    touch=prefs.getBoolean("touch", false);

			// Enable touch events
			setTouchEventsEnabled(true);
			
			// Resets all 100 slots to empty and unaged before any touch arrives.
			for (int i = 0; i < 100; i++) {
				_xTouched[i] = -1;
				_yTouched[i] = -1;		
				fr[i]=0;	
			}

		}

		/**
		 * Number of trail slots in use, from 0 to 100; while below 100 it is also the next free
		 * index.
		 */
		int po = 0;

		/**
		 * A single shared instance, so removeCallbacks can cancel the pending frame before a new
		 * one is posted.
		 */
		private final Runnable frameRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		
		int []fr=new int[100];

		/**
		 * Locks the surface, decodes and draws the next image of the current sequence, draws the
		 * sparks, posts the canvas and then schedules the next call.
		 */
		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();

			Canvas canvas = null;
			try {

				canvas = holder.lockCanvas();
				// Null while the surface is not valid: skip this frame, the next one is still posted.
				if (canvas != null) {

				int width_x;
				int width_y;

				width_x = canvas.getWidth();
				width_y = canvas.getHeight();

				InputStream ins = null;

				AssetManager assetManager = getBaseContext().getAssets();
				Bitmap image = null;

				String imagePath = null;
				// E.g. with dance "1" and icount 5 this loads "1/5.jpg" and moves icount to 6;
				// after "1/161.jpg" it returns to 1.
				if (dance.equals("1")) {
					imagePath = dance + "/" + Integer.toString(icount) + ".jpg";
					if (icount < 161) {
						icount++;
					} else {
						icount = 1;
					}

				} else if (dance.equals("2")) {
					imagePath = dance + "/" + Integer.toString(icount2) + ".jpg";
					if (icount2 < 151) {
						icount2++;
					} else {
						icount2 = 1;
					}

				}
				try {
					ins = assetManager.open(imagePath,
							AssetManager.ACCESS_BUFFER);
					image = BitmapFactory.decodeStream(ins);
					ins.close();

				} catch (IOException ex) {

				}
				Paint paint = null;
					// Scales as if each image is 3 wide by 5 high. On a 1080x1920 screen i_width_x
					// is 1152, so the image becomes 1152x1920 and is shifted left 36 px to crop
					// both sides evenly.
					int i_width_x = (int) (width_y / 1.666666666666667);
					int i_width_y = (int) (width_x * 1.666666666666667);

					
					if (i_width_x > width_x) {
						int xdif = (i_width_x - width_x) / 2;

						Bitmap image2 = Bitmap.createScaledBitmap(image,
								i_width_x, width_y, true);

						paint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
						if (canvas != null) {
							canvas.drawBitmap(image2, -xdif, 0, paint);
						}
					} else if (i_width_x < width_x) {
						int ydif = (i_width_y - width_y) / 2;

						Bitmap image2 = Bitmap.createScaledBitmap(image,
								width_x, i_width_y, true);

						paint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
						if (canvas != null) {
							canvas.drawBitmap(image2, 0, -ydif, paint);
						}

					} else {
						Bitmap image2 = Bitmap.createScaledBitmap(image,
								width_x, width_y, true);

						paint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
						if (canvas != null) {
							canvas.drawBitmap(image2, 0, 0, paint);
						}

					}

					if (touch) {
						if (po>0) {
							// With the finger up and the newest point shown for 10 frames, every
							// older point has expired too, so the whole trail is emptied and po
							// returns to 0.
							if (_screenTouched==false && fr[po-1]>=10) {
								for (int i = 0; i < 100; i++) {
									_xTouched[i] = -1;
									_yTouched[i] = -1;	
									fr[i]=0;	
								}
								po=0;
								
							}
							else{
							for (int s = 0; s < po; s++) {
								
								// A point shown for 10 frames is skipped and stops ageing.
								if (fr[s]>=10) {
									continue;
								}
								
								if (!(_xTouched[s] == -1)) {
									
									paint.setStrokeWidth(particle);
									// Draws 40 random sparks per point per frame; green fills two
									// of the five cases, so it comes up twice as often, and case 0
									// depends on the sequence.
									for (int n=0;n<40;n++){
									
									switch (random.nextInt(5)) {
									case 0:
										if (dance.equals("1")) {
											paint.setColor(Color. BLUE);
										}
										else
										{
											paint.setColor(Color. RED);
										}
										break;
									case 1:
										paint.setColor(Color. YELLOW);
										break;
									case 2:
										paint.setColor(Color.GREEN);
										break;
									case 3:
										paint.setColor(Color.GREEN);
										break;
									case 4:
										paint.setColor(Color. WHITE);
										break;
									}
									
									// scatter the points wider as the trail point ages
									int tsx=_xTouched[s] + (random.nextInt(20*fr[s]+100)-(fr[s]*10+50));
									// The offset spans -50 to 49 px at age 0 and -140 to 139 px at
									// age 9.
									int tsy=_yTouched[s] + (random.nextInt(20*fr[s]+100)-(fr[s]*10+50));
									
									canvas.drawPoint(tsx, tsy, paint);
									
									}
									fr[s]=fr[s]+1;
								}
							}
						}
						}
					}
				}

			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Clearing first keeps at most one frame pending, even when drawFrame is also called
			// directly from onVisibilityChanged.
			handler.removeCallbacks(frameRunnable);
			if (visible) {
				handler.postDelayed(frameRunnable, speed);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Stops the frame loop and detaches the listener so a destroyed engine no longer
			// receives preference changes.
			handler.removeCallbacks(frameRunnable);
			PreferenceManager.getDefaultSharedPreferences(MGirlLiveWallpaperService.this)
					.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			this.visible = visible;
			// Becoming visible reloads settings and draws at once, which restarts the loop; when
			// hidden, the pending frame is cancelled and drawFrame no longer reposts because
			// visible is false.
			if (visible) {
				SharedPreferences mSharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(MGirlLiveWallpaperService.this);

				dance = mSharedPreferences.getString("listPref2", "1");
				slide=mSharedPreferences.getBoolean("slide", false);
				particle=Integer.parseInt(mSharedPreferences.getString("listPref3", "3"));
				speed=100-mSharedPreferences.getInt("speed", 50);
			    touch=mSharedPreferences.getBoolean("touch", false);
				drawFrame();

			} else {
				handler.removeCallbacks(frameRunnable);
				SharedPreferences mSharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(MGirlLiveWallpaperService.this);

				dance = mSharedPreferences.getString("listPref2", "1");
				slide=mSharedPreferences.getBoolean("slide", false);
				particle=Integer.parseInt(mSharedPreferences.getString("listPref3", "3"));
				speed=100-mSharedPreferences.getInt("speed", 50);
			    touch=mSharedPreferences.getBoolean("touch", false);
			}

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
								
			if (touch) {
				// Up clears _screenTouched; down and move events may add a trail point.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					_screenTouched = false;
				}

				else {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						_screenTouched = true;
					}


					if (po>0){
					
					// A point is added only if it is more than 10 px across or 20 px down from the
					// last one, which keeps a slow drag from filling the trail.
					if (Math.abs(_xTouched[po-1]-((int) event.getX()))>10||Math.abs(_yTouched[po-1]-((int)event.getY()))>20  )   
				
					{
				
						
						if (po<100)
						{

							_xTouched[po] = (int) event.getX();
							_yTouched[po] = (int) event.getY();
								po++;
							
					}
				else{
					
						// With all 100 slots full, every point shifts down one slot, dropping the
						// oldest, and the new point takes slot 99 with age 0.
						for (int i=0;i<99;i++){
							_xTouched[i] = _xTouched[i+1];
							_yTouched[i] = _yTouched[i+1];
							fr[i]=fr[i+1];
						}
					_xTouched[99] = (int) event.getX();
					_yTouched[99] = (int) event.getY();
					fr[99]=0;
					
				}
				}
					}
					else
					{
						// The first point of an empty trail is always stored.
						_xTouched[po] = (int) event.getX();
						_yTouched[po] = (int) event.getY();
						po++;
					}
			}
			
			}
			
			// A move followed by an up switches between sequences "1" and "2"; a tap with no move
			// does not, and any value other than "1" becomes "1".
			if (slide) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endslide = true;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (endslide == true) {

						if (dance.equals("1")) {
							dance = "2";
						} else {
							dance = "1";
						}
						endslide = false;

					}
				}

			}
		}

		/**
		 * Reloads every setting the same way onVisibilityChanged does.
		 */
		public void getData()

		{
			SharedPreferences mSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(MGirlLiveWallpaperService.this);

			dance = mSharedPreferences.getString("listPref2", "1");
			slide=mSharedPreferences.getBoolean("slide", false);
			particle=Integer.parseInt(mSharedPreferences.getString("listPref3", "3"));
			speed=100-mSharedPreferences.getInt("speed", 50);
		    touch=mSharedPreferences.getBoolean("touch", false);
		}

		/**
		 * Registered in the constructor; it reloads all five settings on any key.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			 dance = sharedPreferences.getString("listPref2", "1");
			 slide=sharedPreferences.getBoolean("slide", false);
			
			particle=Integer.parseInt(sharedPreferences.getString("listPref3", "3"));
			speed=100-sharedPreferences.getInt("speed", 50);
		    touch=sharedPreferences.getBoolean("touch", false);

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

};
