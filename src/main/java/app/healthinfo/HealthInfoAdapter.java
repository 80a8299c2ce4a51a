/*
 * Binds HealthInfoBean items to grid cards and opens InfoContentActivity with the tapped bean
 * under the "bean" extra. onCreateViewHolder inflates item_health_info without attaching it to the
 * parent. onBindViewHolder fills the card from the bean each time a position comes into view.
 */
package app.healthinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;
import com.zalvonex.ratatrack.daykeep.infofragment.InfoContentActivity;

import java.util.ArrayList;

/**
 * The article cards of one Info page: background = bean.id, picture = bean.type, heading =
 * bean.subtitle; a tap opens the article.
 */
public class HealthInfoAdapter extends RecyclerView.Adapter<HealthInfoAdapter.Holder> {
    public final Context context;
    /**
     * Read on every bind and by getItemCount, so later changes to it need a RecyclerView notify
     * call before they show.
     */
    public final ArrayList<HealthInfoBean> list;
    public final String title;

    public HealthInfoAdapter(Context context, ArrayList<HealthInfoBean> list, String title) {
        this.context = context;
        this.list = list;
        this.title = title;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView subtitle;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_info);
            subtitle = itemView.findViewById(R.id.tv_info_title);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_health_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HealthInfoBean bean = list.get(position);
        // bean.id and bean.type go straight in as drawable resource ids for the card background
        // and the picture.
        holder.itemView.setBackgroundResource(bean.id);
        holder.image.setImageResource(bean.type);
        holder.subtitle.setText(bean.subtitle);
        // The listener is set again on each bind, so a recycled card opens the bean now bound to
        // it and not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, InfoContentActivity.class);
            // The bean is put into the Intent as an extra, so HealthInfoBean has to be
            // Serializable or Parcelable for this putExtra overload to compile.
            intent.putExtra("bean", bean);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
