/*
 * Fills ListView rows for breathing tasks from BreathStringBean entries. The image is looked up by
 * the bean's resource name when the row is bound. Title and subtitle pass through
 * BsResultUtils.getLocalizedText, and the minutes are shown with a localized suffix.
 */
package breathtask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;

import java.util.ArrayList;

/**
 * Rows of breathing tasks: image, title and subtitle by resource name, minutes, and a lock or done
 * mark.
 */
public final class BreathTaskAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<BreathStringBean> items;

    public BreathTaskAdapter(Context context, ArrayList<BreathStringBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated only when the ListView passes no recycled view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_breath_task, parent, false);
        }
        BreathStringBean bean = items.get(position);
        // getIdentifier returns 0 when no drawable has that name, and the image view is then left
        // unchanged.
        int image = context.getResources().getIdentifier(bean.getImage(), "drawable", context.getPackageName());
        if (image != 0) {
            ((ImageView) view.findViewById(R.id.iv_task)).setImageResource(image);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(BsResultUtils.getLocalizedText(context, bean.getTitle()));
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(BsResultUtils.getLocalizedText(context, bean.getSubTitle()));
        ((TextView) view.findViewById(R.id.tv_time)).setText(bean.getTime() + " " + context.getString(R.string.breath_minutes));
        ImageView state = view.findViewById(R.id.iv_state);
        // The mark shows when the task is locked or complete and is hidden when neither is true. A
        // task that is both shows the lock, because the lock wins the image choice on the next
        // line.
        state.setVisibility(bean.isLocked() || bean.isComplete() ? View.VISIBLE : View.GONE);
        state.setImageResource(bean.isLocked() ? R.drawable.iv_breath_lock : R.drawable.iv_breath_done);
        return view;
    }
}
