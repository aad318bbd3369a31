/*
 * Shows the signed-in shipper's transactions as a paged, pull-to-refresh list and runs per-row
 * actions: cancel, re-dispatch, call the driver, open the map or open the detail screen. Each
 * request URL is built into a field and sent through a base-class request method. The reply comes
 * back to dealResult, which picks its branch by comparing the result tag with those stored URLs.
 * Paging uses the shared page counter and isLoadMore flag, and both are rolled back when a
 * load-more fails. An EventBus TrainEvent or a non-cancelled return from the detail screen reloads
 * the list.
 */
package com.ms.hzwllorry.train;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseFragment;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.TrainBean;
import com.ms.hzwllorry.bean.TrainItem;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.net.BitmapUtill;
import com.ms.hzwllorry.util.DateTimeUtil;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List fragment for one user's transactions; mTrainItems backs the adapter and is mutated only
 * from dealResult, on the thread that delivers results.
 */
public class TrainFragment extends BaseFragment {
	/**
	 * Source of the id, token and account used in every request URL; restored from the arguments
	 * in onCreate.
	 */
	private UserInfoItem mInfoItem;
	private String Url_finishTrain;
	private String getTrainListUrl;
	String Url_dealTrain;
	TrainAdapter mTrainAdapter;
	private LayoutInflater mLayoutInflater;
	/**
	 * Created once with the fragment and passed to DateTimeUtil as the reference time for every
	 * row's publish time.
	 */
	Date date = new Date();

	/**
	 * Sets the field directly and also stores the user in the arguments, so onCreate can restore
	 * it when the system recreates the fragment without this factory.
	 */
	public static TrainFragment getInstance(UserInfoItem mInfoItem) {
		TrainFragment trainFragment = new TrainFragment();
		trainFragment.mInfoItem = mInfoItem;
		Bundle args = new Bundle();
		args.putSerializable("userinfo", mInfoItem);
		trainFragment.setArguments(args);
		return trainFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInfoItem = (UserInfoItem) getArguments().getSerializable("userinfo");
	}

	/**
	 * Rows shown by TrainAdapter; it is cleared and refilled on a first-page or refresh reply and
	 * appended to on a load-more reply.
	 */
	private List<TrainItem> mTrainItems = new ArrayList<TrainItem>();
	private String getReflashTrainListUrl;
	/**
	 * One-based page number of the last list request; load-more increments it before sending and
	 * dealResult decrements it when that page fails or is empty.
	 */
	int page = 1;
	/**
	 * True only while a load-more request is outstanding; dealResult uses it to choose between
	 * appending and replacing, and resets it.
	 */
	private boolean isLoadMore = false;
	/**
	 * Row index saved when a cancel button is tapped, so a successful cancel reply can remove that
	 * row.
	 */
	private int posi = 0;

	/**
	 * Rebuilds getTrainListUrl with the current page before sending, so dealResult only routes a
	 * reply to the list branch when its tag equals this latest URL.
	 */
	private void requstTrainData(boolean isReFlash) {
		getTrainListUrl = "http://app.freight.example:7011/wuliu/wuliuController.do?findJiaoyiLiebiaos_huozhu&type=02&huozhuId="
				+ mInfoItem.getId() + "&token="
				+ mInfoItem.getToken() + "&page=" + page;

		// Pull-to-refresh and load-more pass true and use the request variant without the extra
		// argument; the first load and reloads pass false.
		if (isReFlash) {
			requestDataNotShowLD(getActivity(), getTrainListUrl);
		} else {
			requestDataWithLD(getActivity(), getTrainListUrl, "");
		}

	}

	/**
	 * Requests the list with no page parameter, and dealResult's refresh branch replaces the whole
	 * list with the reply; page and isLoadMore are left untouched.
	 */
	public void reFlashData() {
		getReflashTrainListUrl = "http://app.freight.example:7011/wuliu/wuliuController.do?findJiaoyiLiebiaos_huozhu&type=02&huozhuId="
				+ mInfoItem.getId() + "&token="
				+ mInfoItem.getToken();

		requestDataNotShowLD(getActivity(), getReflashTrainListUrl);
		super.reFlashData();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(getActivity());
		requstTrainData(false);
	}

	/**
	 * Registration is guarded because onCreateView can run again for the same fragment while it
	 * stays registered; it is unregistered only in onDestroy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_train, null);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setTitleFragment(R.string.title_train, view);
		initUi(view);

		return view;
	}

	/**
	 * Request code 2 comes from the detail screen; any result other than cancelled reloads from
	 * page 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_CANCELED) {
			page = 1;
			requstTrainData(false);
		}
	}

	/**
	 * The list-level click opens the detail screen with only the row item, while the row's own
	 * message-area click also passes the user.
	 */
	private void initUi(View view) {
		initReflashList(view);
		mListView.setSelector(R.color.color_transparent);
		mListView.setDividerHeight(15);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View itemView,
					final int position, long id) {
				Intent intent = new Intent(getActivity(),
						TrainDetailActivity.class);
				intent.putExtra("train", mTrainItems.get(position));
				startActivityForResult(intent, 2);
			}
		});

	}

	/**
	 * Pull-to-refresh: resets to page 1 and clears isLoadMore, so the reply replaces the list
	 * instead of appending to it.
	 */
	@Override
	protected void dataRequest() {
		page = 1;
		requstTrainData(true);
		isLoadMore = false;
	}

	/**
	 * Example: at page 3 a load-more asks for page 4; if that page comes back empty or fails,
	 * dealResult sets page back to 3.
	 */
	@Override
	protected void dataLodeMore() {
		isLoadMore = true;
		page++;
		requstTrainData(true);
	}

	/**
	 * Runs for every request reply; the branch is chosen by exact string equality between
	 * resultTag and each stored URL, and a status of "1" is treated as success.
	 */
	@Override
	public void dealResult(String result, String resultTag) {
		// Stops the pull or load-more indicator first, so it ends whatever the reply holds.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
		// A null or empty result is treated as a network failure; only a failed load-more of the
		// current list URL rolls the page back.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
			if (isLoadMore && resultTag.equals(getTrainListUrl)) {
				page--;
				isLoadMore = false;
			}
		} else if (resultTag.equals(getTrainListUrl)) {
			TrainBean mTrainBean = FastJsonParser.parseObject(getActivity(),
					result, TrainBean.class);
			// Any status other than "1" goes to the else branch, which rolls back a load-more and
			// shows the server's message.
			if (mTrainBean.getStatus().equals("1")) {
				List<TrainItem> trainItems = mTrainBean.getObjs();
				// An empty page during load-more means no further pages, so the counter is undone;
				// on a first page it shows the no-data view instead.
				if (trainItems.size() == 0) {
					if (isLoadMore) {
						page--;
						Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						isLoadMore = false;

					} else {
						setViserbleNodata(true);
					}
				} else {
					setViserbleNodata(false);
					// The adapter can still be null if the first page came back empty, so it is
					// created here before being notified.
					if (isLoadMore) {
						mTrainItems.addAll(trainItems);
						if (mTrainAdapter == null) {
							mTrainAdapter = new TrainAdapter();
							mListView.setAdapter(mTrainAdapter);
						}
						mTrainAdapter.notifyDataSetInvalidated();
						isLoadMore = false;
					} else {
						// A first-page reply replaces the rows and installs a fresh adapter
						// instead of notifying the old one.
						mTrainItems.clear();
						mTrainItems.addAll(trainItems);
						mTrainAdapter = new TrainAdapter();
						mListView.setAdapter(mTrainAdapter);
					}
				}
			} else {
				if (isLoadMore) {
					page--;
					isLoadMore = false;
				}
				Toast.makeText(getActivity(), mTrainBean.getStatusMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (resultTag.equals(Url_finishTrain)) {
			BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(),
					result, BaseBean.class);
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(getActivity(), "交易完成", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT)
						.show();
			}

		} else if (resultTag.equals(Url_dealTrain)) {
			BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(),
					result, BaseBean.class);
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT)
						.show();
				// posi was set by the cancel button that started this request.
				mTrainItems.remove(posi);
				mTrainAdapter.notifyDataSetInvalidated();
			} else {
				Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT)
						.show();
			}

		} else if (resultTag.equals(getReflashTrainListUrl)) {
			TrainBean mTrainBean = FastJsonParser.parseObject(getActivity(),
					result, TrainBean.class);
			// A failed refresh leaves the current rows as they are; with no adapter yet, the data
			// is only stored.
			if (mTrainBean.getStatus().equals("1")) {
				List<TrainItem> trainItems = mTrainBean.getObjs();
				mTrainItems.clear();
				mTrainItems.addAll(trainItems);
				if (mTrainAdapter != null) {
					mTrainAdapter.notifyDataSetInvalidated();
				}
			}
		} else if (resultTag.equals(url_xiafajiaoyi)) {

			BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(),
					result, BaseBean.class);
			// A successful re-dispatch reloads from page 1; a failure shows no message.
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(getActivity(),
						"下发成功", Toast.LENGTH_SHORT).show();
				page = 1;
				requstTrainData(false);
			}
		}
	}

	/**
	 * Shows only panel i of the four status panels and hides the other three; i must be 0 to 3.
	 */
	private void setViserble(int i) {
		for (int k = 0; k < 4; k++) {
			if (k == i) {
				ll_stype[k].setVisibility(View.VISIBLE);
			} else {
				ll_stype[k].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds each row from mTrainItems and binds its buttons to the item at that position.
	 */
	class TrainAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTrainItems != null ? mTrainItems.size() : 0;
		}

		@Override
		public TrainItem getItem(int position) {
			return mTrainItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates only when no recycled view is given; otherwise the existing view is
			// rebound.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_train_layout, parent, false);
			}
			final TrainItem mTrainItem = mTrainItems.get(position);
			TextView tv_start = (TextView) convertView
					.findViewById(R.id.p_tv_start);
			TextView tv_end = (TextView) convertView
					.findViewById(R.id.p_tv_end);
			TextView tv_car = (TextView) convertView.findViewById(R.id.tv_car);

			TextView tv_lianxirenName = (TextView) convertView
					.findViewById(R.id.tv_lianxirenName);

			TextView tv_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);

			TextView tv_timepublish = (TextView) convertView
					.findViewById(R.id.tv_timepublish);

			ImageView iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			// Loads the driver's avatar into the row.
			getTupian(iv_head, mTrainItem);
			// the row's status panels; setViserble shows the one matching the status
			ll_stype[0] = (LinearLayout) convertView
					.findViewById(R.id.ll_yixiafa);
			ll_stype[1] = (LinearLayout) convertView
					.findViewById(R.id.ll_yijujue);
			ll_stype[2] = (LinearLayout) convertView
					.findViewById(R.id.ll_daijieshou);
			ll_stype[3] = (LinearLayout) convertView
					.findViewById(R.id.ll_wancheng);

			tv_start.setText(mTrainItem.getShifadiName());
			tv_end.setText(mTrainItem.getMudidiName());
			// Example: quantity 10, unit "吨", length 9.6 and name "钢材" give "10吨 9.6米 钢材".
			tv_car.setText(String.valueOf(mTrainItem.getShuliang()) + mTrainItem.getDanwei()
					+ " " + mTrainItem.getChechang() + "米 "
					+ mTrainItem.getHuowuMingcheng());

			tv_lianxirenName.setText(mTrainItem.getSijiXingming());

			tv_zhuangtai.setText(mTrainItem.getZhuangtai());
			String dateTime = DateTimeUtil.getPaseTime(
					mTrainItem.getFabuShijian(), date);
			tv_timepublish.setText(dateTime);

			Button mRadioButton_dingwei = (Button) convertView
					.findViewById(R.id.radio_xiafa_dingwei);
			Button mRadioButton_xiafa_lianxi = (Button) convertView
					.findViewById(R.id.radio_xiafa_lianxi);
			Button mRadioButton_daijieshou_lianxi = (Button) convertView
					.findViewById(R.id.radio_daijieshou_lianxi);
			Button mRadioButton_daijiehshou_quxiao = (Button) convertView
					.findViewById(R.id.radio_daijieshou_quxiao);
			Button mRadioButton_yijujue_zaicixiafa = (Button) convertView
					.findViewById(R.id.radio_yijujue_zaicixiafa);
			Button mRadioButton_jujue_lianxi = (Button) convertView
					.findViewById(R.id.radio_jujue_lianxi);
			Button mRadioButton_wancheng_lianxi = (Button) convertView
					.findViewById(R.id.radio_wancheng_lianxi);
			// Maps the status text to a panel: 已下发 to 0, 已拒绝 to 1, 待接受 to 2, and both 已完成 and 已取消
			// to 3; any other status leaves the panels as they are.
			if (mTrainItem.getZhuangtai().equals("已下发")) {
				setViserble(0);
			} else if (mTrainItem.getZhuangtai().equals("待接受")) {
				setViserble(2);
			} else if (mTrainItem.getZhuangtai().equals("已拒绝")) {
				setViserble(1);
			} else if (mTrainItem.getZhuangtai().equals("已完成")) {
				setViserble(3);
			} else if (mTrainItem.getZhuangtai().equals("已取消")) {
				setViserble(3);
			}

			mRadioButton_dingwei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MapActivity.class);
					intent.putExtra("trainItem", mTrainItem);
					intent.putExtra("token", mInfoItem);
					startActivity(intent);
				}
			});

			mRadioButton_daijiehshou_quxiao
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Saves the row index before opening the dialog; the dealResult cancel
							// branch removes the row at this index.
							posi = position;
							showDealDialog(0, mTrainItem);
						}
					});

			mRadioButton_yijujue_zaicixiafa
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showDialogdeal(mTrainItem);
						}
					});

			mRadioButton_xiafa_lianxi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Calls the driver's account number directly through ACTION_CALL.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + mTrainItem.getSijiZhanghao()));
					startActivity(intent);
				}
			});

			mRadioButton_daijieshou_lianxi
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ mTrainItem.getSijiZhanghao()));
							startActivity(intent);
						}
					});

			mRadioButton_jujue_lianxi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + mTrainItem.getSijiZhanghao()));
					startActivity(intent);
				}
			});

			mRadioButton_wancheng_lianxi
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ mTrainItem.getSijiZhanghao()));
							startActivity(intent);
						}
					});

			RelativeLayout rl = (RelativeLayout) convertView
					.findViewById(R.id.rl_msg);
			// Unlike the list click listener, this also passes the user to the detail screen and
			// uses request code 2, so returning reloads the list.
			rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							TrainDetailActivity.class);
					intent.putExtra("train", mTrainItems.get(position));
					intent.putExtra("userinfo", mInfoItem);
					startActivityForResult(intent, 2);

				}
			});
			return convertView;
		}

	}

	/**
	 * Filled by getView with the panels of the row being bound, then used by setViserble.
	 */
	LinearLayout[] ll_stype = new LinearLayout[4];

	/**
	 * Balances the EventBus registration made in onCreateView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted TrainEvent and reloads the list
	 * without a page parameter.
	 */
	public void onEventMainThread(TrainEvent event) {
		reFlashData();
	}

	/**
	 * Builds the avatar URL from the user's account and token and the driver's avatar name, then
	 * loads it as a round picture.
	 */
	private void getTupian(ImageView iv, TrainItem mTrainItem) {
		String url_getPicture = "http://app.freight.example:7011/wuliu/wuliuController.do?getTupian&shoujihao="
				+ mInfoItem.getZhanghao() + "&token="
				+ mInfoItem.getToken() + "&type=02&tupianMingcheng="
				+ mTrainItem.getSijiTouxiangMingcheng();
		BitmapUtill.loadRoundPictrue(url_getPicture, iv);
	}

	String url_xiafajiaoyi;

	/**
	 * Confirms a cancel; a tap outside closes the dialog without sending anything.
	 */
	private void showDealDialog(int type, final TrainItem trainItem) {
		final Dialog mDialogExit = new Dialog(getActivity(),
				R.style.loading_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_allreadmsg_layout, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		String msg = "确定取消交易？";

		tv_msg.setText(msg);
		mDialogExit.setContentView(view);
		Window dialogWindow = mDialogExit.getWindow();
		mDialogExit.setCanceledOnTouchOutside(true);
		LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		Button tvOk = (Button) view.findViewById(R.id.bt_yes);
		tvOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog before the request is sent; the reply is matched in dealResult
				// through Url_dealTrain.
				mDialogExit.cancel();
				Url_dealTrain = "http://app.freight.example:7011/wuliu/wuliuController.do?quxiaoJiaoyi&jiaoyiId="
						+ trainItem.getId()
						+ "&huozhuId="
						+ mInfoItem.getId()
						+ "&token="
						+ mInfoItem.getToken();
				requestDataWithLD(getActivity(), Url_dealTrain, "");

			}
		});
		Button tvCancel = (Button) view.findViewById(R.id.bt_cancel);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogExit.cancel();
			}
		});

		mDialogExit.show();
	}

	/**
	 * Asks for a phone number to re-dispatch the transaction to; the reply is matched in
	 * dealResult through url_xiafajiaoyi.
	 */
	private void showDialogdeal(final TrainItem mItem) {
		final Dialog mDialog = new Dialog(getActivity(), R.style.loading_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_xiafahuiyuan_layout, null);
		final EditText ed_p = (EditText) view.findViewById(R.id.ed_phone);

		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// Converts 300 density-independent units to pixels, for example 600 pixels at a density of
		// 2.
		lp.width = (int) (300 * HZLLApplication.SCREEN_DENSITY);
		dialogWindow.setAttributes(lp);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_xiafa_cancel);
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();

			}
		});

		Button bt_fabu = (Button) view.findViewById(R.id.bt_xiafa_xiafa);

		bt_fabu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = ed_p.getText().toString();
				// The request is sent only when EdtValidate accepts the input; otherwise the
				// dialog stays open.
				if (EdtValidate.isNumber(getActivity(), phone)) {
					url_xiafajiaoyi = "http://app.freight.example:7011/wuliu/wuliuController.do?zaicixiafa&jiaoyiId="
							+ mItem.getId() + "&shoujihao=" + phone
							+ "&huozhuId=" + mItem.getHuozhuId()
							+ "&token=" + mInfoItem.getToken();
					requestDataWithLD(getActivity(), url_xiafajiaoyi, "");

					// The dialog closes only after a valid number has been sent.
					mDialog.cancel();
				}

			}
		});

		mDialog.show();

	}
}
