package com.ms.hzwllorry.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.TrainBean;

import java.util.List;

/**
 * List adapter over TrainBean rows. getCount treats a null list as empty, so ListView never calls
 * getItem on it. getView inflates item_train_layout only when no recycled view is passed, and
 * binds no data from the position, so each row shows the layout as inflated.
 */
public class TrainAdapter extends BaseAdapter {
	List<TrainBean> mTrainBeans;
	Context mContext;
	LayoutInflater mInflater;

	public TrainAdapter(Context context, List<TrainBean> trainBeans) {
		mContext = context;
		mTrainBeans = trainBeans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mTrainBeans == null ? 0 : mTrainBeans.size();
	}

	@Override
	public TrainBean getItem(int position) {
		return mTrainBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.item_train_layout, parent, false);
		}
		return contentView;
	}

}
