/*
 * Renders a mixed list in which each element decides its own row kind. getItemViewType reads the
 * element's itemType, and onCreateViewHolder inflates a header layout for SectionData.TYPE and a
 * detail layout for any other value. onBindViewHolder then casts the element to match the holder
 * it receives. The list is kept by reference, so the caller must follow any change to it with a
 * notify call.
 */
package com.ixletia.eslite.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.eslite.R;

import java.util.List;

/**
 * Lists SectionData headers and DetailData rows in the order given. Only detail rows are
 * clickable; the listener gets the adapter position, which indexes the list passed in.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Held, not copied, so adapter position n is element n of this list.
     */
    private final List<AdapterData> dataList;
    private OnItemClickListener listener;

    public SectionAdapter(List<AdapterData> dataList) {
        this.dataList = dataList;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than SectionData.TYPE gets a detail row, so every such element must be a
        // DetailData or the cast in onBindViewHolder fails.
        if (viewType == SectionData.TYPE) {
            return new SectionViewHolder(inflater.inflate(R.layout.section_header_row, parent, false));
        }
        return new DetailViewHolder(inflater.inflate(R.layout.section_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AdapterData data = dataList.get(position);
        // Header rows return here, so they never get a click listener.
        if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).text.setText(((SectionData) data).text);
            return;
        }
        DetailData detail = (DetailData) data;
        DetailViewHolder detailHolder = (DetailViewHolder) holder;
        // icon 0 means a row without an icon.
        if (detail.icon != 0) {
            detailHolder.icon.setImageResource(detail.icon);
            detailHolder.icon.setVisibility(View.VISIBLE);
        } else {
            detailHolder.icon.setVisibility(View.GONE);
        }
        detailHolder.text.setText(detail.text);
        // Visibility is set on every bind, as with the icon, because holders are recycled between
        // rows.
        detailHolder.newIcon.setVisibility(detail.haveNewIcon ? View.VISIBLE : View.GONE);
        // The position is read when the click happens rather than captured here, so it stays right
        // if rows moved after binding. The listener field is also read at that moment, so
        // setListener takes effect on rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SectionViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final View newIcon;

        DetailViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text = (TextView) itemView.findViewById(R.id.text);
            newIcon = itemView.findViewById(R.id.img_new);
        }
    }
}
