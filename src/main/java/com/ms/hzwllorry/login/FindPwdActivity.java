/*
 * Lets a user reset a password with an SMS code. One button requests a code for the entered phone
 * number; the other sends phone and code to the reset endpoint. Both replies arrive in dealResult.
 * It tells them apart by comparing resultTag with the two URLs stored in fields. The resend
 * countdown timer is built on click but started only after the server confirms the code was sent.
 */
package com.ms.hzwllorry.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.config.InterfaceUrl;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;

//忘记密码
public class FindPwdActivity extends BaseActivity {
	EditText edPhone, edYzm;
	Button btSendYZM, btFind;
	// 手机号码，找回密码请求地址
	String phone, findPwdUrl;
	/**
	 * Starts empty rather than null, so the equals check in dealResult works before any code was
	 * requested.
	 */
	private String yanzhengmaUrl = "";
	Context mContext;
	/**
	 * Replaced on each valid send click, started in dealResult and cancelled in onDestroy.
	 */
	CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		setTitleString(R.string.title_findpwd);
		initUI();
		// Set after initUI, but the listeners read it only on click, by which time it is assigned.
		mContext = this;
	}

	private void initUI() {
		btFind = (Button) findViewById(R.id.bt_find);
		btSendYZM = (Button) findViewById(R.id.bt_yanzhengma);
		btFind.setOnClickListener(onclick);
		btSendYZM.setOnClickListener(onclick);
		edPhone = (EditText) findViewById(R.id.ed_rephone);
		edYzm = (EditText) findViewById(R.id.ed_yanzhengma);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_yanzhengma:
				phone = edPhone.getText().toString();
				// Only a phone number accepted by EdtValidate.isNumber builds the URL and sends
				// the request.
				if (EdtValidate.isNumber(mContext, phone)) {
					yanzhengmaUrl = InterfaceUrl.URL_yanzhengma_findPwd + phone;
					getYanzhengma();
					// Darkened at once, yet the button stays clickable until a successful reply
					// disables it in dealResult.
					btSendYZM.setBackgroundResource(R.color.btdark_color);
					// Runs 120000 ms with 1000 ms ticks. The label shows whole seconds left; for
					// example, 45000 ms remaining gives "45s后重发".
					mCountDownTimer = new CountDownTimer(120000, 1000) {
						public void onTick(long millisUntilFinished) {
							btSendYZM.setText(millisUntilFinished / 1000 + "s后重发");
						}

						// Restores the label, clickability and red background, so a new code can
						// be requested.
						public void onFinish() {
							btSendYZM.setText("获取验证码");
							btSendYZM.setClickable(true);
							btSendYZM.setBackgroundResource(R.drawable.shape_button_yanzhengma_red);
						}
					};
				}
				break;
			case R.id.bt_find:
				findPwd();
				break;
			}
		}
	};

	@Override
	protected void setView() {
	}

	/** 获取验证码 **/
	private void getYanzhengma() {
		requestDataNotShowLD(yanzhengmaUrl);
	}

	/** 重置密码 **/
	private void findPwd() {
		String phone = edPhone.getText().toString();
		if (EdtValidate.isNumber(mContext, phone)) {
			String yanzhengma = edYzm.getText().toString();
			if (TextUtils.isEmpty(yanzhengma)) {
				Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
			} else {
				// For example, phone 123456 and code 7890 give URL_FINDPWD +
				// "&shoujihao=123456&yanzhengma=7890".
				findPwdUrl = InterfaceUrl.URL_FINDPWD + "&shoujihao=" + phone + "&yanzhengma=" + yanzhengma;
				requestDataWithLD(findPwdUrl, "");
			}
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onDestroy() {
		// Stays null if no send click ever passed validation.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty reply is treated as a network failure for both requests.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
			if (yanzhengmaUrl.equals(resultTag)) {
				if (mBaseBean.getStatus().equals("1")) {
					// Uses the timer created by the same click that built yanzhengmaUrl.
					mCountDownTimer.start();
					Toast.makeText(mContext, "验证码已经发送至短信", Toast.LENGTH_LONG).show();
					btSendYZM.setBackgroundResource(R.color.btdark_color);
					btSendYZM.setClickable(false);
				} else {
					Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_LONG).show();
				}
			} else if (findPwdUrl.equals(resultTag)) {
				// Success only shows a toast; the activity stays open.
				if (mBaseBean.getStatus().equals("1")) {
					Toast.makeText(mContext, "密码找回成功，已发送至短信", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
