/*
 * Live wallpaper that paints one image stretched to the screen. Each engine scales the wallpaper
 * drawable into a cached bitmap once the surface size is known. It then redraws that bitmap
 * through a self-reposting Runnable on the shared handler about every 45 ms while visible. Hiding
 * the wallpaper, losing the surface or destroying the engine removes the queued frame, which stops
 * the loop.
 */
package com.game.android;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.obvadex.farmworlds.R;

public class Wper extends WallpaperService {
	/**
	 * One handler shared by all engines, bound to the thread that creates the service; it runs the
	 * frame loop.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine {
		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private final Paint mPaint = new Paint();
		private Bitmap mBitmapBackground = null;
		private boolean mVisible;
		private int mScreenSizeX;
		private int mScreenSizeY;

		WallpaperEngine() {
		}
		
		void drawBackground(Canvas c) {
			c.save();
			if (mBitmapBackground != null) {
				c.drawBitmap(mBitmapBackground, 0, 0, mPaint);
			}
			c.restore();
		}

		/**
		 * Draw one frame of the animation. This method gets called repeatedly
		 * by posting a delayed Runnable.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			// Unlocking happens in finally, so the surface is released even if drawing throws.
			try {
				c = holder.lockCanvas();
				if (c != null) {
					drawBackground(c);
					c.save();
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Removing first keeps at most one frame queued, even when drawFrame is also called
			// from the surface or visibility callbacks.
			mHandler.removeCallbacks(mDrawFrame);
			if (mVisible) {
				// 1000 / 22 is 45 ms in integer arithmetic, about 22 frames per second.
				mHandler.postDelayed(mDrawFrame, 1000 / 22);
			}
		}

		/**
		 * Built once per engine; later calls, including those after a size change, keep the first
		 * bitmap.
		 */
		public void loadBackgroundImage() {
			if (mBitmapBackground != null) {
				return;
			}
			final Resources res = getResources();
			Drawable imgBackGround = res.getDrawable(R.drawable.wallpaper);

			// Uses the sizes stored by onSurfaceChanged, so it must run after them.
			mBitmapBackground = Bitmap.createBitmap(mScreenSizeX, mScreenSizeY,
					Config.ARGB_8888);

			final Canvas canvas = new Canvas(mBitmapBackground);
			imgBackGround.setBounds(0, 0, mScreenSizeX, mScreenSizeY);
			imgBackGround.draw(canvas);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// The size must be stored before loadBackgroundImage reads it.
			mScreenSizeX = width;
			mScreenSizeY = height;

			loadBackgroundImage();
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// No surface remains to draw on, so the loop stops until the wallpaper becomes visible
			// again.
			mVisible = false;
			mHandler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			// Hiding stops the loop; showing redraws at once, which restarts it.
			if (!visible) {
				mHandler.removeCallbacks(mDrawFrame);
			} else {
				drawFrame();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
