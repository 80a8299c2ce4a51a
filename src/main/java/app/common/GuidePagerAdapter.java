/*
 * Builds every guide page view in the constructor and gives them to a ViewPager by position. Each
 * page gets a title, a Lottie animation and a row of dots, one per page, with its own index
 * checked. instantiateItem and destroyItem attach and detach these cached views.
 */
package app.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.heartrate.monitorhealth.tracker.R;

import java.util.ArrayList;

public final class GuidePagerAdapter extends PagerAdapter {


    /**
     * Raw list of the prebuilt page Views, one per title, indexed by page position.
     */
    public ArrayList pageViews;

    public GuidePagerAdapter(Activity activity, int[] titleIds, String[] animationFiles) {
        this.pageViews = new ArrayList();
        // titleIds holds string resource ids for titles; animationFiles must be at least as long.
        for (int pageIndex = 0; pageIndex < titleIds.length; pageIndex++) {
            // Inflated with no parent, since instantiateItem attaches the view to the pager later.
            View view = LayoutInflater.from(activity).inflate(R.layout.guide_item, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);
            LottieAnimationView animationView = view.findViewById(R.id.lav);
            RadioGroup dots = view.findViewById(R.id.rb_dot);
            tvTitle.setText(activity.getString(titleIds[pageIndex]));
            // only the last page shows the explanation text
            if (pageIndex == titleIds.length - 1) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(activity.getString(R.string.how_to_use_explain));
            } else {
                // INVISIBLE rather than GONE keeps the text's space in the layout.
                tvContent.setVisibility(View.INVISIBLE);
            }
            animationView.setAnimation(animationFiles[pageIndex]);
            // Every page gets its own full set of dots; three titles give three dots on each page.
            for (int i = 0; i < titleIds.length; i++) {
                RadioButton radioButton = new RadioButton(activity);
                radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setButtonDrawable(R.drawable.guide_circle_icon);
                radioButton.setPadding(10, 10, 10, 10);
                // Not clickable, so the dots only show position and cannot change it.
                radioButton.setClickable(false);
                dots.addView(radioButton);
            }
            ((RadioButton) dots.getChildAt(pageIndex)).setChecked(true);
            pageViews.add(view);
        }
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in pageViews and is added again when the page returns.
        container.removeView((View) pageViews.get(position));
    }

    @Override
    public final int getCount() {
        return pageViews.size();
    }


    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(((View) pageViews.get(position)));
        return pageViews.get(position);
    }


    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is enough.
        return view == object;
    }
}
