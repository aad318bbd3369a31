/*
 * Shows the details of one transport order passed in through the launching intent and offers the
 * actions that fit its status. setView pulls the order and the user from the extras, and initView
 * shows one of four button panels, chosen from the status text, and fills the text views. Each
 * button click does one of three things: it opens another screen, calls the driver, or builds a
 * request URL into urlFinish and sends it. dealResult checks each reply against that same field,
 * so every server action shares one success path, which returns RESULT_OK and closes the screen.
 */
package com.ms.hzwllorry.train;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.TrainItem;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;

public class TrainDetailActivity extends BaseActivity {

	/**
	 * The order shown on screen, read from the "train" extra.
	 */
	TrainItem mTrainItem;
	/**
	 * The current user, whose token goes into every request URL and whose id goes into the cancel
	 * request.
	 */
	UserInfoItem mInfoItem;
	TextView tv_start, tv_end, tv_mingc, tv_tiji, tv_chechang, tv_chexing,
			tv_yaoqiusongdashijian, tv_lianxiren, tv_phone, tv_beizhu,
			tv_fabushijian;
	private Button bt_daijieshou_quxiao, bt_daijieshou_lianxisiji,
			bt_daijieshou_chezhu, bt_jujue_lianxisiji, bt_jujue_zaicixiafa,
			bt_yixiafa_chezhu, bt_yixiafa_dingwei, bt_yixiafa_wancheng,
			bt_wancheng_lianxichezhu;
	/**
	 * Holds the last request URL built by any action, and dealResult uses it to recognise the
	 * matching reply, so a later action replaces the URL of an earlier one.
	 */
	String urlFinish = "";
	/**
	 * Status panels by index: 0 pending, 1 rejected, 2 issued, 3 completed; only the index passed
	 * to setllViserble is visible.
	 */
	LinearLayout[] ll_zhuangtai = new LinearLayout[4];

	@Override
	protected void setView() {
		setContentView(R.layout.activity_detail_train);
		setTitleString(R.string.title_jiayidetail);
		// Both items come from the launching intent's extras, and initView and the click handlers
		// read them.
		mTrainItem = (TrainItem) getIntent().getExtras().getSerializable(
				"train");
		mInfoItem = (UserInfoItem) getIntent().getExtras().get("userinfo");
	}

	/**
	 * Shows the panel at index state and hides the other three: state 2 leaves only ll_yixiafa
	 * visible, while a value outside 0 to 3 hides all four.
	 */
	private void setllViserble(int state) {
		for (int i = 0; i < 4; i++) {
			if (state == i) {
				ll_zhuangtai[i].setVisibility(View.VISIBLE);
			} else {
				ll_zhuangtai[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initView() {
		ll_zhuangtai[0] = (LinearLayout) findViewById(R.id.ll_daijieshou);
		ll_zhuangtai[1] = (LinearLayout) findViewById(R.id.ll_jujue);
		ll_zhuangtai[2] = (LinearLayout) findViewById(R.id.ll_yixiafa);
		ll_zhuangtai[3] = (LinearLayout) findViewById(R.id.ll_finish);
		// The status text picks the panel; a status that matches none of the four strings skips
		// setllViserble and leaves the panels as the layout declares them.
		String msg = mTrainItem.getZhuangtai();
		if (msg.equals("待接受")) {
			setllViserble(0);
		} else if (msg.equals("已拒绝")) {
			setllViserble(1);
		} else if (msg.equals("已下发")) {
			setllViserble(2);
		} else if (msg.equals("已完成")) {
			setllViserble(3);
		}

		tv_start = (TextView) findViewById(R.id.tv_s);
		tv_end = (TextView) findViewById(R.id.tv_e);
		tv_mingc = (TextView) findViewById(R.id.tv_huowu_name);
		tv_tiji = (TextView) findViewById(R.id.tv_tizhong);
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_yaoqiusongdashijian = (TextView) findViewById(R.id.tv_songdashijian);
		tv_mingc.setText(mTrainItem.getHuowuMingcheng());
		// Quantity and unit are joined with no space, so "20" and "t" give "20t"; the next line
		// adds a 米 suffix to the length in the same way.
		tv_tiji.setText(mTrainItem.getShuliang() + mTrainItem.getDanwei());
		tv_chechang.setText(mTrainItem.getChechang() + "米");
		tv_chexing.setText(mTrainItem.getChexing());
		tv_yaoqiusongdashijian.setText(mTrainItem.getYaoqiuDaodaShijian());
		tv_start.setText(mTrainItem.getShifadiName());
		tv_end.setText(mTrainItem.getMudidiName());
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_lianxiren.setText(mTrainItem.getSijiXingming());
		// The driver's account is shown as the phone number, and every call button dials this same
		// value.
		tv_phone.setText(mTrainItem.getSijiZhanghao());
		tv_beizhu.setText(mTrainItem.getBeizhu());
		bt_yixiafa_dingwei = (Button) findViewById(R.id.bt_yixiafa_dingwei);
		bt_yixiafa_wancheng = (Button) findViewById(R.id.bt_yixiafa_finish);
		bt_yixiafa_wancheng.setOnClickListener(mClickListener);
		bt_yixiafa_dingwei.setOnClickListener(mClickListener);
		bt_daijieshou_chezhu = (Button) findViewById(R.id.bt_daijieshou_chakanchezhu);
		bt_yixiafa_chezhu = (Button) findViewById(R.id.bt_yixiafa_chezhu);
		bt_yixiafa_chezhu.setOnClickListener(mClickListener);
		bt_daijieshou_quxiao = (Button) findViewById(R.id.bt_daijieshou_quxiao);
		bt_daijieshou_lianxisiji = (Button) findViewById(R.id.bt_daijieshou_lianxisiji);
		bt_daijieshou_chezhu.setOnClickListener(mClickListener);
		bt_daijieshou_quxiao.setOnClickListener(mClickListener);
		bt_daijieshou_lianxisiji.setOnClickListener(mClickListener);

		bt_jujue_lianxisiji = (Button) findViewById(R.id.bt_jujue_lianxisiji);
		bt_jujue_zaicixiafa = (Button) findViewById(R.id.bt_jujue_zaicixiafa);
		bt_jujue_lianxisiji.setOnClickListener(mClickListener);
		bt_jujue_zaicixiafa.setOnClickListener(mClickListener);

		bt_wancheng_lianxichezhu = (Button) findViewById(R.id.bt_finish_lianxisiji);
		bt_wancheng_lianxichezhu.setOnClickListener(mClickListener);

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_yixiafa_dingwei:
				// The map opens only while the order is in the issued state; in any other state a
				// short toast appears instead.
				if (mTrainItem.getZhuangtai().equals("已下发")) {
					Intent intent = new Intent(TrainDetailActivity.this,
							MapActivity.class);
					intent.putExtra("trainItem", mTrainItem);
					// The map screen receives the whole user item under the "token" key.
					intent.putExtra("token", mInfoItem);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "无法点位", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.bt_yixiafa_chezhu:
				Intent intent_detail = new Intent(TrainDetailActivity.this,
						TrackDetailActivity.class);
				intent_detail.putExtra("trainItem", mTrainItem);
				startActivity(intent_detail);
				break;
			case R.id.bt_yixiafa_finish:
				// Completes the order, storing the URL in urlFinish before sending so that
				// dealResult can match the reply.
				urlFinish = "http://app.logistics.example:7011/wuliu/wuliuController.do?wanchengJiaoyi_huozhu"
						+ "&jiaoyiId="
						+ mTrainItem.getId() + "&huozhuId="
						+ mTrainItem.getHuozhuId() + "&token="
						+ mInfoItem.getToken();
				requestDataWithLD(urlFinish, "");
				break;
			case R.id.bt_daijieshou_chakanchezhu:
				// 查看车主
				Intent intent_daijieshou_l = new Intent(TrainDetailActivity.this, TrackDetailActivity.class);
				intent_daijieshou_l.putExtra("trainItem", mTrainItem);
				startActivity(intent_daijieshou_l);
				break;
			case R.id.bt_daijieshou_quxiao:
				showDealDialog(0, mTrainItem);
				break;
			case R.id.bt_daijieshou_lianxisiji:
				// 联系司机
				Intent intent_daijieshou = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mTrainItem.getSijiZhanghao()));
				startActivity(intent_daijieshou);
				break;
			case R.id.bt_jujue_lianxisiji:
				// 拒绝 联系司机
				Intent intent_jujue = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mTrainItem.getSijiZhanghao()));
				startActivity(intent_jujue);
				break;
			case R.id.bt_jujue_zaicixiafa:
				// 拒绝 再次下发
				showDialogdeal(mTrainItem);
				break;

			case R.id.bt_finish_lianxisiji:
				// 完成交易 联系司机
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mTrainItem.getSijiZhanghao()));
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty reply counts as a network failure, and the tag is then not checked.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only a reply tagged with the current urlFinish is handled; finishing, cancelling and
		// reissuing all arrive here and share the same outcome.
		if (urlFinish.equals(resultTag)) {
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result,
					BaseBean.class);
			// Status "1" means success, so the caller gets RESULT_OK and this screen closes; any
			// other status shows the server's message and keeps the screen open.
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(mContext, mBaseBean.getStatusMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Asks the user to confirm cancelling the order before sending the cancel request.
	 */
	private void showDealDialog(final int type, final TrainItem trainItem) {
		final Dialog mDialogExit = new Dialog(mContext, R.style.loading_dialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_allreadmsg_layout, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		String msg = "确定取消交易？";
		tv_msg.setText(msg);
		mDialogExit.setContentView(view);
		Window dialogWindow = mDialogExit.getWindow();
		mDialogExit.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);
		Button tvOk = (Button) view.findViewById(R.id.bt_yes);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request goes out, and the cancel URL sends the
				// current user's id as huozhuId.
				mDialogExit.cancel();
				urlFinish = "http://app.logistics.example:7011/wuliu/wuliuController.do?quxiaoJiaoyi"
						+ "&jiaoyiId="

						+ trainItem.getId()
						+ "&huozhuId="
						+ mInfoItem.getId()
						+ "&token=" + mInfoItem.getToken();
				requestDataWithLD(urlFinish, "");
			}
		});
		Button tvCancel = (Button) view.findViewById(R.id.bt_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogExit.cancel();
			}
		});
		mDialogExit.show();
	}

	/**
	 * Dialog that reissues a rejected order to a phone number the user types in; it is 300
	 * density-independent pixels wide, which is 600 px at density 2.0.
	 */
	private void showDialogdeal(final TrainItem mItem) {
		final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_xiafahuiyuan_layout, null);
		final EditText ed_p = (EditText) view.findViewById(R.id.ed_phone);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (300 * HZLLApplication.SCREEN_DENSITY);
		dialogWindow.setAttributes(lp);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_xiafa_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		Button bt_fabu = (Button) view.findViewById(R.id.bt_xiafa_xiafa);
		bt_fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = ed_p.getText().toString();
				// Only input that passes EdtValidate.isNumber sends the request and closes the
				// dialog; otherwise the dialog stays open so the number can be corrected.
				if (EdtValidate.isNumber(mContext, phone)) {
					urlFinish = "http://app.logistics.example:7011/wuliu/wuliuController.do?zaicixiafa&jiaoyiId="
							+ mItem.getId() + "&shoujihao=" + phone
							+ "&huozhuId=" + mItem.getHuozhuId()
							+ "&token=" + mInfoItem.getToken();
					requestDataWithLD(urlFinish, "");
					mDialog.cancel();
				}
			}
		});
		mDialog.show();
	}
}
