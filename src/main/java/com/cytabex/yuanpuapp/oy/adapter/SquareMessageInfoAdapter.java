/*
 * Feeds a list of SquareNearByMessage rows to a list view, each row being a SquareMessageView
 * inside R.layout.item_square_message. refresh and removeItemAt change the backing list and then
 * notify. getView reuses rows through ViewHolder and rebinds them with the shared isMySquare flag.
 */
package com.cytabex.yuanpuapp.oy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.SquareNearByMessage;
import com.cytabex.yuanpuapp.oy.SquareMessageView;

import java.util.ArrayList;
import java.util.List;

public class SquareMessageInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SquareNearByMessage> data;

    /**
     * Applies to every row. A change takes effect as getView next binds each row.
     */
    private boolean isMySquare = false;


    public SquareMessageInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setMySquare(boolean mySquare) {
        isMySquare = mySquare;
    }

    /**
     * The list is created lazily. clear=true replaces the contents and clear=false appends; a null
     * value adds nothing but still notifies.
     */
    public void refresh(List<SquareNearByMessage> value, boolean clear) {
        if (data == null) {
            data = new ArrayList<SquareNearByMessage>();
        }
        if (clear) {
            data.clear();
        }
        if (value != null) {
            data.addAll(value);
        }
        notifyDataSetChanged();
    }

    /**
     * Indices outside 0 to getCount()-1 are ignored, including any index passed before the first
     * refresh.
     */
    public void removeItemAt(int index) {
        int size = getCount();
        if (index >= 0 && index < size) {
            data.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        if (data != null && i >= 0 && i < data.size()) {
            return data.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row keeps its ViewHolder in its tag, so the SquareMessageView is looked up
        // only once per inflated row.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_square_message, null);
            holder = new ViewHolder();
            holder.item = (SquareMessageView) view.findViewById(R.id.squareMessageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.item.setData(data.get(i), isMySquare);
        return view;
    }

    public static class ViewHolder {
        public SquareMessageView item;
    }
}
