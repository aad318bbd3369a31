/*
 * Shows the current user's published shipment list with pull-to-refresh and paging, and lets the
 * user publish new shipments, open a shipment's details, or mark a deal finished. Every list
 * request goes through requstPublishData, which rebuilds the request URL and stores it in
 * publishListUrl. dealResult then uses that URL as a tag to tell list responses from finish-deal
 * responses. The fields page and isLoadMore are shared between the request paths and dealResult,
 * so each refresh must reset them before requesting. Actions other than the publish button require
 * the user's stored certification status to equal the approved value; otherwise the certification
 * prompt dialog is shown.
 */
package com.ms.hzwllorry.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseFragment;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.PublishBean;
import com.ms.hzwllorry.bean.PublishItem;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.login.GotoAuthActivity;
import com.ms.hzwllorry.util.DateTimeUtil;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishFragment extends BaseFragment {
	private UserInfoItem mInfoItem;
	private List<PublishItem> mPublishItems = new ArrayList<>();
	/**
	 * One-based page number sent to the server; raised by load-more and rolled back when a
	 * load-more page comes back empty.
	 */
	int page = 1;
	private boolean isLoadMore = false;
	TextView tv_num;
	private String publishListUrl;
	private LayoutInflater mLayoutInflater;
	PublishAdapter mPublishAdapter;
	Button btPublish;
	/**
	 * Captured once when the fragment is built and passed to every row's time formatting.
	 */
	Date date = new Date();

	/**
	 * Puts the user both in the field and in the arguments bundle, so onCreate can restore it
	 * after the system recreates the fragment.
	 */
	public static PublishFragment getInstance(UserInfoItem mInfoItem) {
		PublishFragment publishFragment = new PublishFragment();
		publishFragment.mInfoItem = mInfoItem;
		Bundle args = new Bundle();
		args.putSerializable("userinfo", mInfoItem);
		publishFragment.setArguments(args);
		return publishFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInfoItem = (UserInfoItem) getArguments().getSerializable("userinfo");
	}

	/**
	 * The URL embeds the current page, so a response matches publishListUrl only if no newer list
	 * request has replaced it. Pull-to-refresh and load-more pass true; the initial load, activity
	 * results and refresh events pass false.
	 */
	private void requstPublishData(boolean reflash) {
		publishListUrl = "http://app.cargo-service.example:7011/wuliu/wuliuController.do?"
				+ "findFahuoliebiao&type=02&id=" + mInfoItem.getId() + "&token="
				+ mInfoItem.getToken() + "&page=" + page;
		if (reflash) {
			requestDataNotShowLD(getActivity(), publishListUrl);
		} else {

			requestDataWithLD(getActivity(), publishListUrl, "");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(getActivity());
		requstPublishData(false);
		// Checked after the first request starts, so an uncertified user still gets the list but
		// is also prompted to certify.
		if (!mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
			cancelDialog();
		}
	}
	
	private String finishTrainUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Guarded because onCreateView can run again for the same instance, and registering twice
		// would fail; the matching unregister is in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		View view = inflater.inflate(R.layout.fragment_publish, null);
		setTitleFragment(R.string.title_public, view);
		initUi(view);
		return view;
	}

	private void initUi(View view) {
		initReflashList(view);
		btPublish = (Button) view.findViewById(R.id.bt_rightButton);
		btPublish.setVisibility(View.VISIBLE);
		btPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the status from shared preferences rather than mInfoItem, so a
				// certification completed elsewhere takes effect here without a new UserInfoItem.
				if(SharePerfrence.getUserInfoItem(getActivity(), "renzhenzhuangtai").equals("已通过")){
					Intent intent = new Intent(getActivity(),
							PublishActivity.class);
					intent.putExtra("userInfo", mInfoItem);
					startActivityForResult(intent, 3);
				}else{
					cancelDialog();
				}
			}
		});
		mListView.setDividerHeight(10);
		mListView.setBackgroundResource(android.R.color.transparent);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mInfoItem.getRenzhengZhuangtai().equals("已通过")){
					Intent intent = new Intent(getActivity(),
							HuoyuanXinxiDetailActivity.class);
					// The click position is one ahead of the data index, so row 1 maps to
					// mPublishItems[0].
					intent.putExtra("huoyuanitem", mPublishItems.get(position-1));
					intent.putExtra("userInfo", mInfoItem);
					startActivityForResult(intent, 2);
				}else{
					cancelDialog();
				}

			}
		});
		tv_num = (TextView) view.findViewById(R.id.tv_tiaoshu);
	}

	private void cancelDialog() {
		final Dialog mDialog = new Dialog(getActivity(), R.style.loading_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_cancel_layout, null);

		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Fixes the dialog at 300 density-independent units; for example, a density of 2.0 gives
		// 600 pixels.
		lp.width = (int) (300 * HZLLApplication.SCREEN_DENSITY);
		dialogWindow.setAttributes(lp);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("你还未通过认证，请去认证");
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_no);
		bt_cancel.setText("稍后认证");
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		Button bt_yes = (Button) view.findViewById(R.id.bt_cancel_yes);
		bt_yes.setText("去认证");
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				Intent intent = new Intent(getActivity(),
						GotoAuthActivity.class);
				intent.putExtra("userInfo", mInfoItem);
				startActivity(intent);
			}
		});
		mDialog.show();
	}


	@Override
	protected void dataRequest() {
		// Pull-to-refresh restarts at the first page and makes dealResult replace the list instead
		// of appending to it.
		page = 1;
		isLoadMore = false;
		requstPublishData(true);
	}

	@Override
	protected void dataLodeMore() {
		isLoadMore = true;
		// Advances before the request; if the page comes back empty, dealResult decrements it, so
		// page 3 empty returns to 2 and the next load-more asks for 3 again.
		page++;
		requstPublishData(true);
	}

	@Override
	public void dealResult(String result, String resultTag) {

		// Ends the refresh spinner first, even for empty or unmatched results.
		mRefreshListView.onRefreshComplete();
		if (!TextUtils.isEmpty(result)) {
			if (resultTag.equals(publishListUrl)) {
				PublishBean mPublishBean = FastJsonParser.parseObject(
						getActivity(), result, PublishBean.class);
		
				if (mPublishBean.getStatus().equals("1")) {
					List<PublishItem> publishItems = mPublishBean.getObjs();
					// An empty page means different things by mode: for load-more it just means
					// the end of the data, while for a full refresh it clears the list and shows
					// the no-data view.
					if (publishItems.size() == 0) {
						if (isLoadMore) {
							page--;
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT)
									.show();
						} else {
							mPublishItems.clear();
							if (mPublishAdapter != null) {
								mPublishAdapter.notifyDataSetInvalidated();
							}
							setViserbleNodata(true);
						}
					} else {
						setViserbleNodata(false);
						if (isLoadMore) {
							mPublishItems.addAll(publishItems);
							if (mPublishAdapter == null) {
								mPublishAdapter = new PublishAdapter();
								mListView.setAdapter(mPublishAdapter);
							}
							mPublishAdapter.notifyDataSetInvalidated();

						} else {
							// A full refresh replaces the contents and always installs a fresh
							// adapter.
							mPublishItems.clear();
							mPublishItems.addAll(publishItems);
							mPublishAdapter = new PublishAdapter();
							mListView.setAdapter(mPublishAdapter);
						}

					}
					// Shows the total number of items loaded across all pages, not the size of
					// this page.
					tv_num.setText(String.valueOf(mPublishItems.size()));

				} else {
					Toast.makeText(getActivity(), mPublishBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}else if(resultTag.equals(finishTrainUrl)){
				BaseBean mBaseBean = FastJsonParser.parseObject(
						getActivity(), result, BaseBean.class);
				if(mBaseBean.getStatus().equals("1")){
					Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_LONG).show();

				}
				
			}

		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel, from either the publish screen or the detail screen,
		// reloads page 1 with the loading dialog.
		if(resultCode!=Activity.RESULT_CANCELED){
			page = 1;
			isLoadMore = false;
			requstPublishData(false);
		}
	}

	/**
	 * Reads straight from mPublishItems, so callers must notify it after changing that list.
	 */
	class PublishAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPublishItems != null ? mPublishItems.size() : 0;
		}

		@Override
		public PublishItem getItem(int position) {
			return mPublishItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View layoutView = convertView;
			if (layoutView == null) {
				layoutView = mLayoutInflater.inflate(
						R.layout.item_publish_layout, parent, false);
			}
			final PublishItem mPublishItem = mPublishItems.get(position);
			TextView tv_start = (TextView) layoutView
					.findViewById(R.id.p_tv_start);
			TextView tv_end= (TextView) layoutView
					.findViewById(R.id.p_tv_end);
			TextView tv_time = (TextView) layoutView
					.findViewById(R.id.p_tv_time);
			TextView carMsg = (TextView) layoutView
					.findViewById(R.id.p_tv_car);
			TextView publishTime = (TextView) layoutView
					.findViewById(R.id.p_tv_publishtime);
			
			tv_start.setText(mPublishItem.getShifadiName());
			tv_end.setText(mPublishItem.getMudidiName());
			String dateTime = mPublishItem.getFabuShijian();
			Log.d("ms_hz", "ms_hz=String="+dateTime);
			dateTime = DateTimeUtil.getPaseTime(dateTime, date);
			tv_time.setText(dateTime);
			// For example, quantity 5, unit t, length 9.6 and goods steel show as "5t 9.6米
			// steel".
			carMsg.setText(String.valueOf(mPublishItem.getShuliang()) + mPublishItem.getDanwei()
					+" "+ mPublishItem.getChechang() + "米  "
					+ mPublishItem.getHuowuMingcheng());
			publishTime.setText(mPublishItem.getYaoqiuDaodaShijian());
			LinearLayout ll_finish = (LinearLayout) layoutView
					.findViewById(R.id.p_ll_wancheng);
			ll_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Built per click from the row's item id, and stored in the shared field so
					// dealResult can recognise the reply.
					finishTrainUrl = "http://app.cargo-service.example:7011/wuliu/wuliuController.do?"
							+ "wanchengJiaoyi_huozhu&jiaoyiId=" + mPublishItem.getId()
							+ "&huozhuId=" + mInfoItem.getId() + "&token="
							+ mInfoItem.getToken();
					requestDataWithLD(getActivity(), finishTrainUrl, "");
				}
			});
			return layoutView;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread by matching the method name; it reloads page 1
	 * like a fresh load.
	 */
	public void onEventMainThread(EventReflashPublish event) {// 刷新发布列表
		page = 1;
		isLoadMore = false;
		requstPublishData(false);
	}

}
