/*
 * Collects the first step of registration, checks it, and passes it on to RegisterYuanquActivity.
 * Tapping bt_yanzhengma sends a GET request with the phone number through requestDataWithLD.
 * dealResult matches the reply by comparing resultTag with urlYanzhengma. A status of "1" starts a
 * 120-second countdown that keeps the button disabled until onFinish. Sex is picked through
 * ShowChooseDialog, which hands the chosen index to mHandler as msg.what; mHandler then looks it
 * up in sexData.
 */
package com.ms.hzwllorry.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.ShowChooseDialog;

public class RegisterActivity extends BaseActivity {
	private EditText ed_phone, ed_name, ed_yanzhengma, ed_rePwd, ed_pwd,
			ed_sex;
	private TextView tv_sex;
	private Button bt_yanzhengma, bt_next;
	private LinearLayout ll_sex;
	LinearLayout ll_xieyi;
	CheckBox ck_xieyi;
	String phone;
	String urlYanzhengma;
	CountDownTimer mCountDownTimer;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_register);
		setTitleString(R.string.title_register);
	}

	@Override
	protected void initView() {
		ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
		ll_xieyi.setOnClickListener(btClick);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(btClick);
		ck_xieyi = (CheckBox) findViewById(R.id.ck_xieyi);

		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(btClick);
		bt_yanzhengma = (Button) findViewById(R.id.bt_yanzhengma);
		bt_yanzhengma.setOnClickListener(btClick);
		tv_sex = (TextView) findViewById(R.id.ed_sex);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_yanzhengma = (EditText) findViewById(R.id.ed_yanzhengma);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		ed_rePwd = (EditText) findViewById(R.id.ed_rePwd);
	}

	private void goNext() {
		phone = ed_phone.getText().toString();
		String yanzhengma = ed_yanzhengma.getText().toString();
		String name = ed_name.getText().toString();
		String sex = tv_sex.getText().toString();
		String pwd = ed_pwd.getText().toString();
		String rePwd = ed_rePwd.getText().toString();

		// The checks run left to right and stop at the first failure because of &&, so the phone
		// number is checked first and the confirm password last.
		if (EdtValidate.isNumber(mContext, phone)
				&& !EdtValidate.isEmpty(mContext, name, "请填写姓名")
				&& !EdtValidate.isEmpty(mContext, yanzhengma, "请填写验证码")
				&& !EdtValidate.isEmpty(mContext, pwd, "请填写密码")
				&& !EdtValidate.isEmpty(mContext, rePwd, "请填写确认密码")) {
			// The comparison is exact, so a difference in case or a trailing space counts as a
			// mismatch.
			if (!pwd.equals(rePwd)) {
				Toast.makeText(mContext, "输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				if (!ck_xieyi.isChecked()) {
					Toast.makeText(mContext, "请先查看和同意协议",Toast.LENGTH_LONG).show();
				}else{
					// 验证码和密码随表单提交，不放进地址
					String registerUrl="http://app.logistics.example:7011/wuliu/wuliuController.do?"
							+ "zhuce&pingtai=android&leixing=01"
							+ "&zhanghao="
							+ phone
							+ "&type=02";

					// These extra keys must match the getString keys that RegisterYuanquActivity
					// reads. The sex value is not checked and is whatever text tv_sex holds at
					// this point.
					Intent intent = new Intent(this,
							RegisterYuanquActivity.class);
					intent.putExtra("registerUrl", registerUrl);
					intent.putExtra("yanzhengma", yanzhengma);
					intent.putExtra("mima", pwd);
					intent.putExtra("xingming", name);
					intent.putExtra("xingbie", sex);
					startActivity(intent);
				}
			}
		}
	}

	private View.OnClickListener btClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_yanzhengma:
				phone = ed_phone.getText().toString();
				if (EdtValidate.isNumber(mContext, phone)) {
					urlYanzhengma = "http://app.logistics.example:7011/wuliu/wuliuController.do?"
							+ "fasongYanzhengma&leixing=01&type=02&shoujihao="
							+ phone;
					Log.d("ms_hz", "ms_hz===urlYanzhengma==" + urlYanzhengma);
					requestDataWithLD(urlYanzhengma, "");
					// The timer is only built here; dealResult starts it after the server returns
					// status "1". It runs for 120000 ms and ticks every 1000 ms.
					mCountDownTimer = new CountDownTimer(120000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Integer division rounds down, so 119500 ms left shows as 119.
							bt_yanzhengma.setText(millisUntilFinished / 1000
									+ "s后重发");
						}

						@Override
						public void onFinish() {
							bt_yanzhengma.setText("获取验证码");
							bt_yanzhengma.setClickable(true);
							bt_yanzhengma
									.setBackgroundResource(R.drawable.shape_button_yanzhengma_red);
						}
					};
				}
				break;
			case R.id.ll_sex:
				// sexData is loaded before the dialog opens because mHandler indexes it with the
				// position that ShowChooseDialog sends back.
				sexData = mContext.getResources().getStringArray(R.array.sex);
				new ShowChooseDialog(mContext, mHandler, sexData)
						.showChooseDialog();
				break;
			case R.id.ll_xieyi:
				Intent intent = new Intent(RegisterActivity.this,
						XieYiActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_next:
				goNext();
				break;
			}

		}
	};
	String[] sexData;
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int position = msg.what;
			// msg.what is the position chosen in the dialog; position 1 shows sexData[1].
			tv_sex.setText(sexData[position]);
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		// mCountDownTimer stays null until a phone number passes validation on the yanzhengma
		// button.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result is reported as a network failure whichever request produced it.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败请稍后重试", Toast.LENGTH_SHORT).show();
		} else if (urlYanzhengma.equals(resultTag)) {
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result,
					BaseBean.class);
			// Only status "1" counts as success; any other status shows the server's
			// statusMessage.
			if (mBaseBean.getStatus().equals("1")) {
				mCountDownTimer.start();
				Toast.makeText(mContext, "验证码已经发送至短信", Toast.LENGTH_LONG).show();
				bt_yanzhengma.setBackgroundResource(R.color.btdark_color);
				// Disabling the button blocks repeat requests while the countdown runs; onFinish
				// makes it clickable again.
				bt_yanzhengma.setClickable(false);
			} else {
				Toast.makeText(mContext, mBaseBean.getStatusMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
