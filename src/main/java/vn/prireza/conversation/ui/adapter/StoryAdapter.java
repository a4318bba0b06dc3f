/*
 * Shows each ParentType1Model as one LinearLayout row built in code, with the default horizontal
 * orientation. onBindViewHolder clears the row and inflates one item_story view per lesson. Taps
 * go to the OnClickItemOneListener, and mTabFree chooses between opening the lesson and asking for
 * payment.
 */
package vn.prireza.conversation.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import vn.prireza.conversation.R;
import vn.prireza.conversation.model.ParentType1Model;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.interfaces.OnClickItemOneListener;

// One row per ParentType1Model: its two or three lessons side by side
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> {
    private List<ParentType1Model> mDataSet;
    private OnClickItemOneListener mListener;
    private int mTabFree = 0;

    public StoryAdapter(List<ParentType1Model> dataSet) {
        mDataSet = dataSet;
    }

    public void setDataSet(List<ParentType1Model> dataSet) {
        mDataSet = dataSet;
        // notifyDataSetChanged rebinds every row, because the adapter can't tell what changed
        // between the old list and the new one.
        notifyDataSetChanged();
    }

    // 0: every lesson opens; otherwise a tap asks for the subscription
    public void setTabFree(int tabFree) {
        // Nothing is rebound here: rows already shown pick up the new value on their next tap,
        // since the click listener reads mTabFree at that moment.
        mTabFree = tabFree;
    }

    public void setOnClickItemListener(OnClickItemOneListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ParentType1Model model = mDataSet.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        // Rows are recycled, so the views from the previous model must go first, or lessons would
        // pile up across binds.
        row.removeAllViews();
        for (final StoryForm.Items item : model.getStoryModels()) {
            // Passing row with attachToRoot false builds LinearLayout params from the item's
            // layout attributes without attaching the view yet; addView attaches it below.
            View view = LayoutInflater.from(row.getContext()).inflate(R.layout.item_story, row, false);
            ((TextView) view.findViewById(R.id.tv_title)).setText(item.getLessonTitle());
            // isType chooses the first image instead of the usual lesson image. The logo
            // placeholder shows while the image loads.
            Glide.with(row.getContext())
                    .load(model.isType() ? item.getLessonFirstImage() : item.getLessonImage())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_logo))
                    .into((ImageView) view.findViewById(R.id.img_story));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
                    if (mListener == null) {
                        return;
                    }
                    if (mTabFree != 0) {
                        mListener.showPayment();
                    } else {
                        mListener.onClick(item);
                    }
                }
            });
            row.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // mDataSet must not be null, since the constructor and setDataSet store whatever list they
        // are given.
        return mDataSet.size();
    }

    /**
     * Holds only the row, because its child views are rebuilt on every bind and nothing else needs
     * caching.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
