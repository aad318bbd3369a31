/*
 * Builds and sends a freight listing for the user passed in the "userInfo" extra. setView reads
 * the extras and starts loading the unit list, and initView binds the widgets and prefills them
 * from a saved route or an earlier listing. The click listener either opens a picker or checks the
 * form and posts it. Picker screens return through onActivityResult into the shared fields
 * starCode, endCode, cheChange and str_chexing, and the date and time dialogs build str_time.
 * dealResult tells the two network replies apart by comparing the result tag with url or
 * urlPublish.
 */
package com.ms.hzwllorry.publish;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.AlwaysItem;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.PublishItem;
import com.ms.hzwllorry.bean.ShujuzidianBean;
import com.ms.hzwllorry.bean.ShujuzidianItem;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.cityandtrack.CityListActivity;
import com.ms.hzwllorry.cityandtrack.ShujuzidianActivity;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.ShowChooseDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:发布页面
 */
public class PublishActivity extends BaseActivity {

	Button bt_publish;
	EditText ed_huowumingcheng;
	EditText ed_weight;
	EditText ed_beizhu;
	TextView tv_start;
	TextView tv_end;
	RelativeLayout rl_time;
	private LinearLayout ll_chexing;
	TextView tv_chexing;
	private LinearLayout ll_chechang;
	TextView tv_chechang;

	private LinearLayout ll_danwei;
	TextView tv_danwei;

	/**
	 * Unit names, filled by dealResult from the dictionary reply; the unit dialog and mHandler
	 * index into this array by position.
	 */
	String[] danwei;

	/**
	 * Raw length value from the length picker, sent as chechang in the URL; str_chechang holds the
	 * same value with an "m" suffix for display.
	 */
	String cheChange;
	String str_chexing;

	AlwaysItem mItem;
	/**
	 * City codes for start and destination; publishing stops while either is empty.
	 */
	String starCode;
	String endCode;

	/**
	 * Arrival time, holding "yyyy-MM-dd" after the date dialog and then "yyyy-MM-dd HH:mm:00"
	 * after the time dialog; it is sent only when non-empty.
	 */
	String str_time;

	String str_chechang;

	AlwaysItem alwaysItem;

	PublishItem mPublishItem;

	TextView tv_publishtime;
	private LinearLayout ll_start;
	private LinearLayout ll_finish;

	UserInfoItem mUserInfoItem;

	/**
	 * Dictionary request made in setView; the same string is the tag dealResult matches to
	 * recognise the unit-list reply.
	 */
	String url = "http://app.freight.example:7011/wuliu/wuliuController.do?findShujuzidians&codeType=00006";

	/**
	 * Rebuilt on every publish click and used as the tag for the publish reply.
	 */
	String urlPublish;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_publish);
		setTitleString(R.string.title_public);
		// Reads from the launching Intent's extras; either object may be absent and is then null.
		mUserInfoItem = (UserInfoItem) getIntent().getExtras().getSerializable(
				"userInfo");
		alwaysItem = (AlwaysItem) getIntent().getExtras().getSerializable(
				"mudidi");
		// Loads the unit list without a loading dialog; the reply arrives in dealResult tagged
		// with url.
		requestDataNotShowLD(url);

	}

	@Override
	protected void initView() {
		bt_publish = (Button) findViewById(R.id.bt_publish);
		bt_publish.setOnClickListener(onClick);
		ll_danwei = (LinearLayout) findViewById(R.id.ll_danwei);
		// 车型
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		// 车长
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);

		tv_chechang.setOnClickListener(onClick);
		tv_chexing.setOnClickListener(onClick);

		ll_start = (LinearLayout) findViewById(R.id.ll_start);
		ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
		ll_chechang = (LinearLayout) findViewById(R.id.ll_chechang);
		ll_chexing = (LinearLayout) findViewById(R.id.ll_chexing);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);

		ll_danwei.setOnClickListener(onClick);
		ll_start.setOnClickListener(onClick);
		ll_finish.setOnClickListener(onClick);
		ll_chechang.setOnClickListener(onClick);
		ll_chexing.setOnClickListener(onClick);
		rl_time.setOnClickListener(onClick);
		ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);
		ed_weight = (EditText) findViewById(R.id.ed_weight);
		ed_huowumingcheng = (EditText) findViewById(R.id.ed_huowu);
		tv_start = (TextView) findViewById(R.id.ed_start);
		tv_end = (TextView) findViewById(R.id.ed_finish);
		tv_publishtime = (TextView) findViewById(R.id.tv_publishtime);
		tv_danwei = (TextView) findViewById(R.id.tv_danwei);

		// A saved route takes priority over the user's home city; with only user info the
		// destination stays empty, so publishing is blocked until a destination is picked.
		if (alwaysItem != null) {
			tv_start.setText(alwaysItem.getShifadiName());
			tv_end.setText(alwaysItem.getMudidiName());
			starCode = alwaysItem.getShifadi();
			endCode = alwaysItem.getMudidi();
		} else if (mUserInfoItem != null) {
			tv_start.setText(mUserInfoItem.getChengshiName());
			tv_end.setText("目的地");
			starCode = mUserInfoItem.getChengshi();
			endCode = "";
		}

		// This second prefill overrides the one above: a route under "mudidi" again, or else an
		// earlier listing under "publishItem", which also fills the goods fields and the picked
		// values so they pass validation.
		Bundle mBundle = getIntent().getExtras();

		if (mBundle != null) {
			mItem = (AlwaysItem) mBundle.get("mudidi");
			if (mItem != null) {
				tv_start.setText(mItem.getShifadiName());
				tv_end.setText(mItem.getMudidiName());
				starCode = mItem.getShifadi();
				endCode = mItem.getMudidi();
			} else {
				mPublishItem = (PublishItem) mBundle.get("publishItem");
				if (mPublishItem != null) {
					tv_start.setText(mPublishItem.getShifadiName());
					tv_end.setText(mPublishItem.getMudidiName());
					ed_huowumingcheng.setText(mPublishItem.getHuowuMingcheng());
					ed_weight.setText(mPublishItem.getShuliang());
					tv_danwei.setText(mPublishItem.getDanwei());
					tv_chechang.setText(mPublishItem.getChechang());
					tv_chexing.setText(mPublishItem.getChexing());
					tv_publishtime.setText(mPublishItem.getYaoqiuDaodaShijian());
					ed_beizhu.setText(mPublishItem.getBeizhu());
					starCode = mPublishItem.getShifadi();
					endCode = mPublishItem.getMudidi();
					cheChange = mPublishItem.getChechang();
					str_chechang = mPublishItem.getChechang();
					str_chexing = mPublishItem.getChexing();
					str_time = mPublishItem.getYaoqiuDaodaShijian();
				}
			}

		}
	}

	/**
	 * Request codes that let onActivityResult tell the four picker results apart.
	 */
	private static final int chechang = 0x001;
	private static final int chexing = 0x002;
	private static final int cityStart = 0x003;
	private static final int cityEnd = 0x004;

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_chechang: {
				Intent intent_chechang = new Intent(PublishActivity.this,
						ShujuzidianActivity.class);
				// The dataType tells ShujuzidianActivity which dictionary list to show; the chosen
				// value comes back under the "che" extra.
				intent_chechang.putExtra("dataType", "00005");
				startActivityForResult(intent_chechang, chechang);
			}
				break;
			case R.id.tv_chexing: {
				Intent intent_cheXing = new Intent(PublishActivity.this,
						ShujuzidianActivity.class);
				intent_cheXing.putExtra("dataType", "00004");
				startActivityForResult(intent_cheXing, chexing);
			}
				break;
			case R.id.ll_finish: {
				Intent intent_end = new Intent(PublishActivity.this,
						CityListActivity.class);
				// Destination uses dataType 3 and start uses 2; both return "city" and "code"
				// extras.
				intent_end.putExtra("dataType", 3);
				startActivityForResult(intent_end, cityEnd);
			}
				break;
			case R.id.ll_start: {
				Intent intent_start = new Intent(PublishActivity.this,
						CityListActivity.class);
				intent_start.putExtra("dataType", 2);
				startActivityForResult(intent_start, cityStart);
			}
				break;
			case R.id.ll_danwei:
				// Passes mHandler, whose callback treats msg.what as an index into danwei.
				new ShowChooseDialog(mContext, mHandler, danwei)
						.showChooseDialog();
				break;
			case R.id.rl_time:
				// 获取日历
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR); // 获取当前年份
				int mMonth = c.get(Calendar.MONTH);// 获取当前月份
				int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
				DatePickerDialog mDatePickerDialog = new DatePickerDialog(
						mContext, new DatePickerDialog.OnDateSetListener() {
							// Makes sure the time dialog opens only once per date dialog; a new
							// listener is created on each tap, so each tap starts unset.
							boolean isShow = false;

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								StringBuilder sb = new StringBuilder();
								// DatePicker months are zero-based, so month 0 with day 5 becomes
								// "-01-05".
								monthOfYear++;
								if (monthOfYear > 12) {
									monthOfYear = monthOfYear - 12;
								}
								sb.append(year + "-")
										.append(monthOfYear < 10 ? "0"
												+ monthOfYear : monthOfYear)
										.append("-")
										.append((dayOfMonth < 10) ? "0"
												+ dayOfMonth : dayOfMonth);
								str_time = sb.toString();
								if (!isShow) {
									isShow = true;
									showtimePickerDialog(str_time,
											tv_publishtime);
								}
							}
						}, mYear, mMonth, mDay);
				mDatePickerDialog.show();
				break;
			case R.id.bt_publish: {
				// 流向
				if (TextUtils.isEmpty(starCode) || TextUtils.isEmpty(endCode)) {

					Toast.makeText(mContext, "请选择目的地或者出发地",Toast.LENGTH_SHORT).show();
					return;
				}

				// An empty goods name defaults to "普货", which must still pass the six-character
				// limit.
				String huowu = ed_huowumingcheng.getText().toString();
				if (TextUtils.isEmpty(huowu)) {
					huowu = "普货";
				}
				if (huowu.length() > 6) {
					Toast.makeText(mContext, "填写的名称内容过长",Toast.LENGTH_SHORT).show();
					return;
				}
				// Each check returns early when EdtValidate reports the value empty, and is passed
				// the message to show.
				if (EdtValidate.isEmpty(mContext, cheChange, "请选择车长")) {
					return;
				}

				if (EdtValidate.isEmpty(mContext, str_chexing, "请选择车型")) {
					return;
				}
				String shuliang = ed_weight.getText().toString();
				// 数量
				if (EdtValidate.isEmpty(mContext, shuliang, "请填写数量")) {
					return;
				}
				// 备注
				String beizhu = ed_beizhu.getText().toString();

				// The remark is optional but may not exceed 20 characters.
				if (!TextUtils.isEmpty(beizhu)) {
					if (beizhu.length() > 20) {
						Toast.makeText(mContext, "备注输入字数超过20字",Toast.LENGTH_SHORT).show();
						return;
					}
				}


				// Route, length, quantity and credentials go in the query string, each encoded by
				// encodeParam; the remaining fields go in the POST body built below.
				urlPublish = "http://app.freight.example:7011/wuliu/wuliuController.do?fabuHuoyuan&huozhuId="
						+ encodeParam(mUserInfoItem.getId()) + "&shifadi=" + encodeParam(starCode)
						+ "&mudidi=" + encodeParam(endCode) + "&chechang=" + encodeParam(cheChange)
						+ "&shuliang=" + encodeParam(shuliang) + "&token="
						+ encodeParam(mUserInfoItem.getToken()) + "&shujuLaiyuan=android";

				Map<String, String> requstMap = new HashMap<String, String>();
				// The unit is sent exactly as tv_danwei displays it.
				requstMap.put("danwei", tv_danwei.getText().toString());
				requstMap.put("huowuMingcheng", huowu);
				// The arrival time is optional and is left out when no date was picked.
				if (!TextUtils.isEmpty(str_time)) {
					requstMap.put("yaoqiuDaodaShijian", str_time);
				}
				requstMap.put("chexing", str_chexing);
				requstMap.put("beizhu", ed_beizhu.getText().toString());

				// The reply returns to dealResult tagged with urlPublish.
				requestPostDataWithLD(urlPublish, "", requstMap);
				break;
			}
			}
		}
	};

	/**
	 * Turns any value into text with String.valueOf, so null becomes "null". UTF-8 is always
	 * supported, so the checked exception is rethrown unchecked.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens a 24-hour time picker starting at 00:00. When a time is set, it appends the time to
	 * dayTime (hour 9, minute 5 gives " 09:05:00"), stores the result in str_time and shows it in
	 * tv.
	 */
	private void showtimePickerDialog(final String dayTime,
			final TextView tv) {

		TimePickerDialog mTptimePickerDialog = new TimePickerDialog(mContext,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						str_time = dayTime
								+ " "
								+ (hourOfDay < 10 ? ("0" + hourOfDay)
										: hourOfDay) + ":"
								+ (minute < 10 ? "0" + minute : minute)
								+ ":00";

						tv.setText(str_time);
					}
				}, 0, 0, true);
		mTptimePickerDialog.show();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The chosen position from the unit dialog.
			int position = msg.what;
			tv_danwei.setText(danwei[position]);
			return false;
		}
	});

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result counts as a network failure for either request.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败",Toast.LENGTH_SHORT).show();
		} else if (url.equals(resultTag)) {
			// Replaces danwei with the names from the dictionary reply, in the same order.
			ShujuzidianBean mShujuzidianBean = FastJsonParser.parseObject(
					mContext, result, ShujuzidianBean.class);
			List<ShujuzidianItem> mItems = mShujuzidianBean.getObjs();
			int size = mItems.size();
			danwei = new String[size];
			for (int i = 0; i < size; i++) {
				danwei[i] = mItems.get(i).getName();
			}
		} else if (urlPublish.equals(resultTag)) {
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result,
					BaseBean.class);

			// Status "1" means success; any other status shows the server's message and keeps the
			// form open.
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(mContext, "发布成功",Toast.LENGTH_SHORT).show();
				//再次发布或从常发路线发布的发刷新事件，从发布列表发布的返回结果
				if (mPublishItem != null || mItem != null) {
					EventBus.getDefault().post(
							new EventReflashPublish("reflashpublish"));
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
				}
				finish();
			} else {
				Toast.makeText(mContext, mBaseBean.getStatusMessage(),Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-cancelled results are read; each picker sets both the shown text and the field
		// used when publishing.
		if (resultCode != RESULT_CANCELED) {
			Log.d("ms_hz","ms_hz===resultCode==="+resultCode);
			switch (requestCode) {
			case chechang:
				// The length is kept raw for the request and shown with "m", so "9.6" is displayed
				// as "9.6m".
				cheChange = data.getStringExtra("che");
				tv_chechang.setText(cheChange + "m");
				str_chechang = cheChange + "m";
				break;
			case chexing:
				String cheXing = data.getStringExtra("che");
				tv_chexing.setText(cheXing);
				str_chexing = cheXing;
				break;
			case cityStart:
				String cityStart = data.getStringExtra("city");
				starCode = data.getStringExtra("code");
				tv_start.setText(cityStart);
				break;
			case cityEnd:
				String cityEnd = data.getStringExtra("city");
				endCode = data.getStringExtra("code");
				Log.d("ms_zh", "ms_zh====" + starCode);
				tv_end.setText(cityEnd);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
