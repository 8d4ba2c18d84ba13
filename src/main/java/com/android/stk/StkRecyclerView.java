/*
 * Supplies a RecyclerView subclass that only adds constructors, and an adapter that binds a list
 * of Item objects into rows inflated from a caller-given layout. Each row shows the item's text
 * and optional icon, and a tap goes to an optional listener. A long press records the row's layout
 * position so the host context, which becomes each row's context-menu listener when it implements
 * that interface, can read it through getPosition.
 */
package com.android.stk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.cat.Item;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public class StkRecyclerView extends RecyclerView {
    public StkRecyclerView(Context context) {
        super(context);
    }

    public StkRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StkRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class EditableAdapter
            extends RecyclerView.Adapter<EditableAdapter.EditableViewHolder> {
        private Context mContext;
        private List<Item> mData = new ArrayList();
        private OnItemClickListener mOnItemClickListener;
        private int mResId;
        /**
         * Index 0 names the text view and index 1 the icon view inside the inflated row, so the
         * array needs at least two entries.
         */
        private int[] mIds;
        /**
         * When true, an item that has an icon shows only the icon and its text is blanked.
         */
        private boolean mIcosSelfExplanatory;
        /**
         * Layout position of the last long-pressed row; it starts at 0 until a long press happens.
         */
        private int position;

        private class EditableViewHolder extends RecyclerView.ViewHolder {
            TextView mName;
            ImageView mIcon;

            public EditableViewHolder(Context context, View itemView, int[] ids) {
                super(itemView);
                mName = itemView.findViewById(ids[0]);
                mIcon = itemView.findViewById(ids[1]);
                if (context instanceof View.OnCreateContextMenuListener) {
                    itemView.setOnCreateContextMenuListener((View.OnCreateContextMenuListener) context);
                }
            }
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public interface OnItemClickListener {
            void onItemClick(Context context, View view, int i);
        }

        /**
         * The caller's list is stored as given, so the adapter reads that same list on every bind
         * and count.
         */
        public EditableAdapter(Context context, List data, int resId, int[] ids, boolean icosSelfExplanatory) {
            this.mContext = context;
            this.mData = data;
            this.mResId = resId;
            this.mIds = ids;
            this.mIcosSelfExplanatory = icosSelfExplanatory;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.mContext).inflate(this.mResId, parent, false);
            return new EditableViewHolder(mContext, view, mIds);
        }

        public void onBindViewHolder(final EditableViewHolder holder, final int position) {
            Item item = mData.get(position);
            // Text shows unless the flag is true and the item has an icon. With the flag true and
            // an icon, the name is blank; with the flag true and no icon, the text still shows.
            if (!mIcosSelfExplanatory || (mIcosSelfExplanatory && item.icon == null)) {
                holder.mName.setText(item.text);
            } else {
                // Clearing matters because a reused holder may still carry a previous item's text.
                holder.mName.setText(null);
            }
            if (item.icon == null) {
                holder.mIcon.setVisibility(View.GONE);
            } else {
                holder.mIcon.setImageBitmap(item.icon);
                holder.mIcon.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mContext, view, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long click unconsumed, so the row's context menu
                    // can still open after the position is stored.
                    setPosition(holder.getLayoutPosition());
                    return false;
                }
            });
        }

        public void onViewRecycled(EditableViewHolder holder) {
            // The next onBindViewHolder installs fresh listeners for whatever item this holder
            // shows next.
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setOnClickListener(null);
            super.onViewRecycled(holder);
        }

        public int getItemCount() {
            // A null list counts as empty, giving zero rows.
            return this.mData == null ? 0 : this.mData.size();
        }
    }
}
