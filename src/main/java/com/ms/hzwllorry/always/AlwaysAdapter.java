/*
 * Android list adapter that serves AlwaysBean entries from a list the caller supplies. The
 * constructor stores the context and list and prepares the inflater that getView uses.
 */
package com.ms.hzwllorry.always;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.AlwaysBean;

import java.util.List;

public class AlwaysAdapter extends BaseAdapter {
    List<AlwaysBean> mAlwaysBeans;
    Context mContext;
    LayoutInflater mInflater;

    public AlwaysAdapter(Context context, List<AlwaysBean> data) {
        this.mContext = context;
        this.mAlwaysBeans = data;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty, so the view gets zero rows instead of an exception.
        return mAlwaysBeans == null ? 0 : mAlwaysBeans.size();
    }

    public AlwaysBean getItem(int position) {
        return mAlwaysBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. A new one is inflated from item_always_layout without
        // being attached to the parent.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_always_layout, parent, false);
        }
        return null;
    }

}
