/*
 * Live wallpaper that draws on one shared Handler. In preview it shows a static centered image;
 * otherwise it shows a scaled full-screen background with an animated icon whose frame advances
 * about every 80 ms, and tapping that icon opens the app. onVisibilityChanged picks a runnable by
 * isPreview and posts it, and each runnable re-posts itself while surfaceReady is true.
 * onSurfaceDestroyed clears surfaceReady, and both it and onDestroy remove pending callbacks. The
 * icon position from the last frame is kept in iconX/iconY so onTouchEvent can hit-test taps
 * against it.
 */
package com.zalvonex.ratatrack.daykeep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.heartrate.monitorhealth.tracker.R;

import app.sdk.WallpaperFrames;

public class LiveWallpaperService extends WallpaperService {

    public final Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public final class WallpaperEngine extends Engine {
        public static final int INITIAL_INDEX = 0;
        public final Paint paint;
        public Handler handler = new Handler();
        public final int screenHeight;
        public final int screenWidth;
        public boolean surfaceReady = false;
        /**
         * Stops silently once surfaceReady is false; otherwise it redraws and schedules itself
         * again 80 ms later, so it keeps running until its callbacks are removed or the surface
         * goes away.
         */
        public final Runnable previewDrawer = new Runnable() {
            @Override
            public void run() {
                if (!surfaceReady) {
                    return;
                }
                Canvas canvas = getSurfaceHolder().lockCanvas();
                if (canvas != null) {
                    drawPreview(canvas);
                    getSurfaceHolder().unlockCanvasAndPost(canvas);
                }
                handler.postDelayed(this, 80);
            }
        };
        /**
         * frameIndex advances only when a canvas was obtained, so a failed lock shows the same
         * frame again on the next tick.
         */
        public final Runnable frameDrawer = new Runnable() {
            @Override
            public void run() {
                if (!surfaceReady) {
                    return;
                }
                Canvas canvas = getSurfaceHolder().lockCanvas();
                if (canvas != null) {
                    drawBackground(canvas);
                    drawAnimatedFrame(canvas);
                    frameIndex++;
                    getSurfaceHolder().unlockCanvasAndPost(canvas);
                }
                handler.postDelayed(this, 80);
            }
        };
        /**
         * drawAnimatedFrame wraps this back to 0 once it exceeds 82, so indices 0 to 82 of the
         * frame table are used.
         */
        public int frameIndex = INITIAL_INDEX;
        /**
         * Top-left corner of the icon as last drawn; it stays at 0,0 until the first animated
         * frame, so earlier taps are tested against the screen's top-left corner.
         */
        public float iconX = 0.0f;
        public float iconY = 0.0f;

        public WallpaperEngine() {
            super();
            WindowManager windowManager = LiveWallpaperService.this.getSystemService(WindowManager.class);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
            Paint strokePaint = new Paint();
            this.paint = strokePaint;
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(LiveWallpaperService.this.getResources().getColor(R.color.white));
        }

        /**
         * Only ACTION_UP counts, and only strictly inside a 140 px square starting at iconX,
         * iconY, slightly larger than the 126 px icon; for example, with the icon at (944, 1264),
         * x must lie between 944 and 1084 exclusive.
         */
        public final void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                float left = this.iconX;
                if (x > left && x < left + 140.0f) {
                    float top = this.iconY;
                    if (y > top && y < top + 140.0f) {
                        LiveWallpaperService liveWallpaperService = LiveWallpaperService.this;
                        Context applicationContext = liveWallpaperService.getApplicationContext();
                        // The intent goes to LoadingActivity, which reads TARGET; giving
                        // MainActivity's class name makes it open MainActivity with "to" set to
                        // "tracker". FLAG_ACTIVITY_NEW_TASK is required because the start comes
                        // from a service context.
                        String className = MainActivity.class.getName();
                        Intent intent = new Intent(applicationContext, LoadingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("PACKAGE_NAME", LiveWallpaperService.this.getPackageName());
                        intent.putExtra("TARGET", className);
                        intent.putExtra("FROM", "wallpaper");
                        liveWallpaperService.startActivity(intent);
                    }
                }
            }
        }

        /**
         * Decodes the preview image on every call, scales it by 1.5 and centers it by translation;
         * the 1.0 postScale leaves the matrix unchanged. Example: screen 1080x2340 and scaled
         * bitmap 900x600 give screen center (540,1170), bitmap center (450,300), and a translation
         * of (90,870).
         */
        public final void drawPreview(Canvas canvas) {
            canvas.save();
            canvas.drawColor(LiveWallpaperService.this.getResources().getColor(R.color.white));
            Bitmap source = BitmapFactory.decodeResource(LiveWallpaperService.this.getResources(), R.drawable.iv_wallpaper_preview);
            Matrix matrix = new Matrix();
            matrix.postScale(1.5f, 1.5f);
            Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
            Matrix centerMatrix = new Matrix();
            Point point = new Point(this.screenWidth / 2, this.screenHeight / 2);
            Point bitmapCenter = new Point(scaled.getWidth() / 2, scaled.getHeight() / 2);
            centerMatrix.postScale(1.0f, 1.0f, (float) point.x, (float) point.y);
            centerMatrix.postTranslate((float) (point.x - bitmapCenter.x), (float) (point.y - bitmapCenter.y));
            canvas.drawBitmap(scaled, centerMatrix, this.paint);
            try {
                source.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                source.recycle();
            }
            canvas.restore();
        }

        public final void drawBackground(Canvas canvas) {
            Bitmap source = BitmapFactory.decodeResource(LiveWallpaperService.this.getResources(), R.mipmap.iv_desktop_wallpaper);
            int width = source.getWidth();
            int height = source.getHeight();
            // Cover-style fit with 16% extra: bitmap 1000x2000 on a 1080x2340 screen gives
            // max(1.08, 1.17) = 1.17, times 1.16 ≈ 1.357, so a 1357x2714 image is drawn from the
            // origin and its right and bottom overflow is cropped.
            float scale = Math.max(((float) this.screenWidth) / ((float) width), ((float) this.screenHeight) / ((float) height)) * 1.16f;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
            canvas.drawBitmap(scaled, 0.0f, 0.0f, this.paint);
            // Both bitmaps are decoded again on every frame, so both are recycled right after
            // drawing.
            source.recycle();
            if (scaled != null) {
                scaled.recycle();
            }
        }

        public final void drawAnimatedFrame(Canvas canvas) {
            try {
                // The wrap happens before indexing, so the array is read only at 0 through 82.
                if (this.frameIndex > 82) {
                    this.frameIndex = INITIAL_INDEX;
                }
                int resId = WallpaperFrames.frameIds[this.frameIndex];
                Bitmap source = BitmapFactory.decodeResource(LiveWallpaperService.this.getResources(), resId);
                Bitmap icon = Bitmap.createScaledBitmap(source, 126, 126, true);
                // The icon sits 10 px from the right edge and 950 px above the bottom-aligned
                // position; on a 1080x2340 canvas with a 126 px icon, left = 944 and top = 1264.
                int left = (canvas.getWidth() - icon.getWidth()) - 10;
                int top = (canvas.getHeight() - icon.getHeight()) - 950;
                float iconLeft = (float) left;
                this.iconX = iconLeft;
                float iconTop = (float) top;
                this.iconY = iconTop;
                canvas.drawBitmap(icon, iconLeft, iconTop, this.paint);
                if (source != null) {
                    source.recycle();
                }
                icon.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, onTouchEvent would never receive the taps used to open the app.
            setTouchEventsEnabled(true);
            isPreview();
        }

        public final void onDestroy() {
            super.onDestroy();
            Handler previewHandler = this.handler;
            if (previewHandler != null) {
                previewHandler.removeCallbacks(this.previewDrawer);
            }
            Handler frameHandler = this.handler;
            if (frameHandler != null) {
                frameHandler.removeCallbacks(this.frameDrawer);
            }
        }

        public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            this.surfaceReady = true;
        }

        public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // Clearing surfaceReady stops a runnable that is already running from re-posting, and
            // removing callbacks drops any that are pending.
            synchronized (this) {
                this.surfaceReady = false;
                Handler previewHandler = this.handler;
                if (previewHandler != null) {
                    previewHandler.removeCallbacks(this.previewDrawer);
                }
                Handler frameHandler = this.handler;
                if (frameHandler != null) {
                    frameHandler.removeCallbacks(this.frameDrawer);
                }
            }
        }

        /**
         * Preview mode drives previewDrawer and normal mode drives frameDrawer. Becoming visible
         * posts the loop after 80 ms and sets surfaceReady; becoming hidden only removes callbacks
         * and leaves surfaceReady unchanged.
         */
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (isPreview()) {
                if (visible) {
                    Handler current = this.handler;
                    if (current == null) {
                        return;
                    }
                    current.postDelayed(this.previewDrawer, 80);
                    this.surfaceReady = true;
                    return;
                }
                Handler current = this.handler;
                if (current == null) {
                    return;
                }
                current.removeCallbacks(this.previewDrawer);
            } else if (visible) {
                Handler current = this.handler;
                if (current != null) {
                    current.postDelayed(this.frameDrawer, 80);
                }
                this.surfaceReady = true;
            } else {
                Handler current = this.handler;
                if (current != null) {
                    current.removeCallbacks(this.frameDrawer);
                }
            }
        }
    }
}
