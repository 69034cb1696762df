/*
 * Binds a list of records to rows and reports taps on each row and its buttons to one
 * ItemActionListener, passing the adapter position and the record found at that position in the
 * current list. The list is held by reference; updateRecords swaps it without a redraw, while
 * clear swaps in a new empty list and redraws at once. A tap does nothing until a listener is set,
 * or while its row has no adapter position.
 */
package com.qualeLia.copypaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the three record lists: title (when not empty), text and three buttons, each reported to
 * the list through ItemActionListener.
 */
public class ClipboardAdapter extends RecyclerView.Adapter<ClipboardAdapter.ViewHolder> {

    public interface ItemActionListener {
        void onItemClick(int position, Record record);

        void onItemLongPress(int position, Record record);

        void onFavouriteClick(int position, Record record);

        void onOverflowClick(int position, Record record);

        void onMoveSecret(int position, Record record);
    }

    /**
     * Held by reference, not copied, so the caller's list and this one are the same object; an
     * outside change needs a notify call before the rows match it.
     */
    private List<Record> records;
    private final Context context;
    /**
     * Null until setItemActionListener is called; while null, clicks and long presses are ignored.
     */
    private ItemActionListener listener;

    public ClipboardAdapter(List<Record> records, Context context) {
        this.records = records;
        this.context = context;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    //the caller redraws the list with notifyDataSetChanged()
    public void updateRecords(List<Record> records) {
        this.records = records;
    }

    public void clear() {
        // A new list instead of records.clear(), so a list the caller passed in keeps its items.
        records = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record record = records.get(position);
        // GONE rather than INVISIBLE, so an untitled row leaves no empty title gap; both null and
        // "" count as empty.
        holder.title.setVisibility(TextUtils.isEmpty(record.getTitle()) ? View.GONE : View.VISIBLE);
        holder.title.setText(record.getTitle());
        holder.text.setText(record.getRecord());
        // Only the exact string "1" selects the button, so "FAV STATIC" or any other value shows
        // it unselected. The state is set on every bind because holders are reused for other
        // records.
        holder.favourite.setSelected("1".equals(record.getFav()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView title, text;
        final View favourite;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
            text = (TextView) itemView.findViewById(R.id.item_text);
            favourite = itemView.findViewById(R.id.item_favourite);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            favourite.setOnClickListener(this);
            itemView.findViewById(R.id.item_overflow).setOnClickListener(this);
            itemView.findViewById(R.id.item_secret).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, not kept from binding, so after inserts or
            // removals it still points at the record now shown, or is NO_POSITION for a row on its
            // way out.
            int position = getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            Record record = records.get(position);
            // Each button is told apart by its view id; the row itself has none of these ids and
            // falls to the default, a plain item click.
            switch (view.getId()) {
                case R.id.item_favourite:
                    listener.onFavouriteClick(position, record);
                    break;
                case R.id.item_overflow:
                    listener.onOverflowClick(position, record);
                    break;
                case R.id.item_secret:
                    listener.onMoveSecret(position, record);
                    break;
                default:
                    listener.onItemClick(position, record);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemLongPress(position, records.get(position));
            }
            // Returns true even when nothing is reported, which consumes the long press so the
            // row's click handler does not fire as well.
            return true;
        }
    }
}
