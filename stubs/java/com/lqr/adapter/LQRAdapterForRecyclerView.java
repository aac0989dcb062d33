// Stand-in for LQRAdapterLibrary (com.lqr.adapter): a RecyclerView adapter over a caller-owned
// list.
package com.lqr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The view type is the layout id to inflate (the default layout unless a subclass overrides
 * getItemViewType), and a tap on a row reaches the OnItemClickListener.
 */
public abstract class LQRAdapterForRecyclerView<T> extends RecyclerView.Adapter<LQRViewHolderForRecyclerView> {

    private Context mContext;
    private List<T> mData;
    private int mDefaultLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public LQRAdapterForRecyclerView(Context context, List<T> data) {
        this(context, data, 0);
    }

    public LQRAdapterForRecyclerView(Context context, List<T> data, int defaultLayoutId) {
        mContext = context;
        mData = data;
        mDefaultLayoutId = defaultLayoutId;
    }

    public abstract void convert(LQRViewHolderForRecyclerView helper, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final void notifyDataSetChangedWrapper() {
        notifyDataSetChanged();
    }

    public void addLastItem(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return mDefaultLayoutId;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LQRViewHolderForRecyclerView onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        final LQRViewHolderForRecyclerView holder = new LQRViewHolderForRecyclerView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(holder, parent, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LQRViewHolderForRecyclerView holder, int position) {
        convert(holder, mData.get(position), position);
    }
}
