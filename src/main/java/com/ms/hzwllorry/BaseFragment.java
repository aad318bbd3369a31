/*
 * Base for fragments that show a pull-to-refresh list. initReflashList wires the
 * PullToRefreshListView so that pulling down calls dataRequest and pulling up calls dataLodeMore.
 * Requests made through the helpers here report back to dealResult, as in BaseActivity. Each
 * request takes a Context parameter because a fragment is not a Context itself.
 */
package com.ms.hzwllorry;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.hzwllorry.net.ConnectNetAsyncTask;

public abstract class BaseFragment extends Fragment {
	protected PullToRefreshListView mRefreshListView;
	protected ListView mListView;
	private View mNodataView;

	protected abstract void dataRequest();

	protected abstract void dataLodeMore();

	public abstract void dealResult(String result, String resultTag);

	/**
	 * Does nothing by default; subclasses override it when they need to reload.
	 */
	public void reFlashData() {
	}

	protected void setTitleFragment(int titleId, View view) {
		((TextView) view.findViewById(R.id.tv_titleName)).setText(titleId);
		// Fragments hide the back button instead of wiring it to finish, because they have no
		// activity of their own to close.
		view.findViewById(R.id.bt_back).setVisibility(View.GONE);
	}

	/**
	 * Must run before setViserbleNodata or any use of mListView, because all three view fields are
	 * assigned only here.
	 */
	protected void initReflashList(View view) {
		mNodataView = view.findViewById(R.id.tv_nodata);
		mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
		// BOTH turns on the pull-down and pull-up gestures that the listener below turns into
		// dataRequest and dataLodeMore calls.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				dataRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				dataLodeMore();
			}
		});
		mListView = mRefreshListView.getRefreshableView();
	}

	protected void setViserbleNodata(boolean isVisible) {
		mNodataView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	private ConnectNetAsyncTask newTask(Context context, String url, boolean isShowDialog, String msg) {
		return new ConnectNetAsyncTask(context, url, url, isShowDialog, msg) {
			@Override
			public void doResult(String result, String resultTag) {
				dealResult(result, resultTag);
			}
		};
	}

	protected void requestDataWithLD(Context context, String url, String msg) {
		newTask(context, url, true, msg).requestServer();
	}

	protected void requestDataNotShowLD(Context context, String url) {
		newTask(context, url, false, "").requestServer();
	}
}
