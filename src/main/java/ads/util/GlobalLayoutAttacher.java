/*
 * Adds one global layout listener in two places, the activity's decor-view tree observer and the
 * target view through ViewObserverUtil, and later removes it from the decor view. Both attach()
 * and detach() check the attached flag: repeated attach() calls register only once, and detach()
 * only acts after attach() has run.
 */
package ads.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import ads.core.SdkServices;
import app.sdk.ViewObserverUtil;

/**
 * Registers a global layout listener on the activity's decor view and on a target view,
 * and removes it from the decor view again on detach.
 */
public final class GlobalLayoutAttacher {
	/**
	 * Public and not final; attach and detach both read the current value, so changing it between
	 * the calls changes which window is used.
	 */
	public Activity activity;
	public boolean attached;

    public final ViewTreeObserver.OnGlobalLayoutListener listener;
    public final View view;

    public boolean visibleFlag;
    public boolean resumedFlag;

    public final void attach() {
        if (this.attached) {
            return;
        }

        Activity activity = this.activity;
        if (activity != null) {
            Window window = activity.getWindow();
            View decorView;
            ViewTreeObserver viewTreeObserver;
            // A missing window or decor view skips only the decor registration; the view
            // registration below and the attached flag are still set.
            if (window != null && (decorView = window.getDecorView()) != null) {
                viewTreeObserver = decorView.getViewTreeObserver();
            } else {
                viewTreeObserver = null;
            }
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(listener);
            }
        }

        ViewObserverUtil viewObserverUtil = SdkServices.INSTANCE.viewObserverUtil;
        ViewObserverUtil.addGlobalLayoutListener(view, listener);
        this.attached = true;
    }

    public final void detach() {
        Activity activity = this.activity;
        // With no activity, detach returns early and attached stays true, so a later attach() does
        // nothing.
        if (activity == null) {
            return;
        }


        if (this.attached) {
            Window window = activity.getWindow();
            View decorView;
            ViewTreeObserver viewTreeObserver;
            if (window != null && (decorView = window.getDecorView()) != null) {
                viewTreeObserver = decorView.getViewTreeObserver();
            } else {
                viewTreeObserver = null;
            }
            if (viewTreeObserver != null) {
                // Only the decor-view registration is removed here; the registration made on view
                // in attach() stays in place.
                viewTreeObserver.removeOnGlobalLayoutListener(listener);
            }
            this.attached = false;
        }
    }

	public GlobalLayoutAttacher(Activity activity, View view,
                                ViewTreeObserver.OnGlobalLayoutListener listener) {

        this.activity = activity;
        this.view = view;
        this.listener = listener;
    }
}
