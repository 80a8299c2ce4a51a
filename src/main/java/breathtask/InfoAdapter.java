/*
 * Fills ListView rows under a breathing result with health articles and opens InfoContentActivity
 * with the tapped bean under "bean". Each call binds icon, subtitle and content from the bean at
 * that position.
 */
package breathtask;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;
import com.zalvonex.ratatrack.daykeep.infofragment.InfoContentActivity;

import java.util.List;

/**
 * Health articles under a breathing result: icon (type), subtitle and content; a tap opens the
 * article.
 */
public final class InfoAdapter extends BaseAdapter {
    public final Context context;
    public final List<HealthInfoBean> items;

    public InfoAdapter(Context context, List<HealthInfoBean> items) {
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
        if (view == null) {
            // A new row is inflated only when the ListView passes no recycled view.
            view = LayoutInflater.from(context).inflate(R.layout.item_breath_info, parent, false);
        }
        HealthInfoBean bean = items.get(position);
        // A type of 0 means no icon resource, so the ImageView keeps its inflated or last bound
        // image.
        if (bean.type != 0) {
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(bean.type);
        }
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(bean.subtitle);
        ((TextView) view.findViewById(R.id.tv_content)).setText(bean.content);
        // The listener is replaced on each call, so a recycled row opens the article it now shows.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, InfoContentActivity.class);
            intent.putExtra("bean", bean);
            context.startActivity(intent);
        });
        return view;
    }
}
