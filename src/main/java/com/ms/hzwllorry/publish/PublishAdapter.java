/*
 * Base adapter that exposes a list of PublishBean objects to a list view and inflates
 * item_publish_layout for rows. The count, item and id methods read the list held from the
 * constructor.
 */
package com.ms.hzwllorry.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.PublishBean;

import java.util.List;

/**   
 * Description:发布消息适配器
 */
public class PublishAdapter extends BaseAdapter{

	Context mContext;

	List<PublishBean> mPublishBeans;

	LayoutInflater mInflater;

	public PublishAdapter(Context context, List<PublishBean> mPublishBeans) {
		this.mContext = context;
		this.mPublishBeans = mPublishBeans;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mPublishBeans == null ? 0 : mPublishBeans.size();
	}

	@Override
	public PublishBean getItem(int position) {
		return mPublishBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new row only when no recycled view is supplied.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_publish_layout, parent, false);

		}
		return null;
	}
}
