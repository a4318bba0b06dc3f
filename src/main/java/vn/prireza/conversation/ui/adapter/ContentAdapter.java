/*
 * Shows conversation lines in a RecyclerView, one item_content row per ContentStoryModel with its
 * name and content. At bind time each row is aligned by its type, drawn at half opacity when its
 * type equals the partner value, and given the next hint only when its index matches the one
 * stored by showMessageNext. A tap reports the row's position at the moment of the tap to the
 * listener. The adapter keeps the caller's list itself, so addItem changes that list and needs one
 * that supports add.
 */
package vn.prireza.conversation.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.prireza.conversation.R;
import vn.prireza.conversation.manager.AppConstants;
import vn.prireza.conversation.model.ContentStoryModel;
import vn.prireza.conversation.ui.interfaces.OnClickItemListener;

// The lines of a conversation: person one on the left, person two on the right
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
    /**
     * Held by reference: every read goes through this list, and addItem appends to it.
     */
    private List<ContentStoryModel> mDataSet;
    private OnClickItemListener mListener;
    /**
     * Stays -1 until setPartner is called, and is compared with each row's type in
     * onBindViewHolder.
     */
    private int mPartner = -1;
    /**
     * Adapter positions start at 0, so -1 matches no row and no hint shows until showMessageNext
     * runs.
     */
    private int mMessageNext = -1;

    public ContentAdapter(List<ContentStoryModel> dataSet) {
        mDataSet = dataSet;
    }

    public void setOnClickContentListener(OnClickItemListener listener) {
        mListener = listener;
    }

    public void setDataSet(List<ContentStoryModel> dataSet) {
        mDataSet = dataSet;
        // Rebinds every row, because the new list may differ from the old one at any position.
        notifyDataSetChanged();
    }

    public void addItem(ContentStoryModel model) {
        mDataSet.add(model);
        // Only the new last position is announced. For example, a list of 3 becoming 4 notifies
        // position 3, so the rows already shown are not rebound.
        notifyItemInserted(mDataSet.size() - 1);
    }

    public ContentStoryModel getItem(int position) {
        return mDataSet.get(position);
    }

    // The newest line shows the "tap for the next line" hint
    public void showMessageNext() {
        // On an empty list this stores -1, so no hint shows. The full rebind also clears the hint
        // from the row that had it before.
        mMessageNext = mDataSet.size() - 1;
        notifyDataSetChanged();
    }

    // The partner's lines (type) are marked apart from the user's
    public void setPartner(int partner) {
        // Nothing is notified here: the value takes effect only on rows bound after this call.
        mPartner = partner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContentStoryModel model = mDataSet.get(position);
        holder.tvName.setText(model.getName());
        holder.tvContent.setText(model.getContent());
        holder.tvNext.setVisibility(position == mMessageNext ? View.VISIBLE : View.GONE);
        ((LinearLayout) holder.itemView).setGravity(model.getType() == AppConstants.PERSON_ONE ? Gravity.START : Gravity.END);
        holder.itemView.setAlpha(model.getType() == mPartner ? 0.5f : 1f);
        // A new listener is set on every bind, replacing the previous one on a recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not captured at bind time, so rows
                    // inserted above after binding do not make it stale. RecyclerView returns
                    // NO_POSITION (-1) while a layout is pending.
                    mListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvContent;
        final TextView tvNext;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvNext = itemView.findViewById(R.id.tv_next);
        }
    }
}
