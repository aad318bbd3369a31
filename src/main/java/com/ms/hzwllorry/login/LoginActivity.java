/*
 * Logs the user in with a phone number and password, and routes the replies to both the login
 * request and the inherited verification-code request. login validates the inputs with EdtValidate
 * and posts the password to a URL that carries the phone number. dealResult chooses a branch by
 * comparing the reply tag with loginUrl or urlYanzhengma. A successful login for an account not
 * marked 禁用 saves the user record, opens MainTabActivity with it, sets the push alias to the user
 * id and finishes this screen.
 */
package com.ms.hzwllorry.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseYanzhengmaActivity;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.UserInfoBean;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.push.PushUtil;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseYanzhengmaActivity {

	Button btLogin;
	EditText ed_phone, ed_yanzhengma, ed_pwd;
	/**
	 * loginUrl is rebuilt on each attempt and is also the tag that dealResult matches. pwd holds
	 * the password text read most recently.
	 */
	String loginUrl, pwd;
	CheckBox ck_showPwd;

	/**
	 * 登录
	 */
	private void login() {
		String phone = ed_phone.getText().toString();
		pwd = ed_pwd.getText().toString();
		// The request is sent only when the phone passes isNumber and the isEmpty check returns
		// false for the password.
		if (EdtValidate.isNumber(mContext, phone)
				&& !(EdtValidate.isEmpty(mContext, pwd, "请填写密码"))) {
			loginUrl = "http://app.freight.example:7011/wuliu/wuliuController.do?denglu&pingtai=android&shoujihao="
					+ phone + "&type=02";
			HashMap<String, String> logMap = new HashMap<String, String>();
			// The password goes in the POST body, while the phone number travels in the URL.
			logMap.put("mima", pwd);
			requestPostDataWithLD(loginUrl,"", logMap);
		}
	}

	@Override
	protected void setView() {
		setContentView(R.layout.activity_login);
		setTitleString(R.string.title_login);
	}

	@Override
	protected void initView() {
		TextView tv = (TextView) findViewById(R.id.tv_vesion);
		tv.setText(HZLLApplication.VERSION_NAME);
		final TextView tv_rexian = (TextView) findViewById(R.id.tv_rexian);
		tv_rexian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number taken from tv_rexian's text,
				// without placing the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + tv_rexian.getText().toString()));
				startActivity(intent);
			}
		});
		// 登录
		btLogin = (Button) findViewById(R.id.bt_login);
		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		// 注册
		findViewById(R.id.bt_register).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								RegisterActivity.class);
						startActivity(intent);
					}
				});
		// 找回密码
		findViewById(R.id.ll_forgetPwd).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								FindPwdActivity.class);
						startActivity(intent);
					}
				});

		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_yanzhengma = (EditText) findViewById(R.id.ed_yanzhengma);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		ck_showPwd = (CheckBox) findViewById(R.id.ck_showPwd);
		ck_showPwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						pwd = ed_pwd.getText().toString();
						// Switches ed_pwd between plain and masked display without changing its
						// text.
						if (isChecked) {
							// 设置文字可见
							ed_pwd.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
						} else {
							// 设置文字隐藏
							ed_pwd.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
						}
					}
				});
	}

	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请检查网络连接", Toast.LENGTH_LONG)
					.show();
		} else {
			// The tag is the URL the request was sent to, so loginUrl must still hold the current
			// attempt's URL when the reply arrives.
			if (resultTag.equals(loginUrl)) {
				UserInfoBean mUserInfoBean = FastJsonParser.parseObject(
						mContext, result, UserInfoBean.class);
				if (mUserInfoBean.getStatus().equals("1")) {
					// A disabled account gets a toast and stays on this screen, and nothing is
					// saved.
					if(mUserInfoBean.getObj().getHuozhuZhuangtai().equals("禁用")){
						Toast.makeText(mContext, "你的账号已禁用", Toast.LENGTH_LONG).show();
					}else{
						SharePerfrence.saveUserInfo(mContext, mUserInfoBean.getObj());
						Intent intent = new Intent(this,MainTabActivity.class);
						intent.putExtra("userinfo", mUserInfoBean.getObj());
						startActivity(intent);
						// Registers the user id as the push alias once the login is accepted.
						new PushUtil(mContext).setAlias(mUserInfoBean.getObj().getId());
						Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(mContext, mUserInfoBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else if(urlYanzhengma.equals(resultTag)) { // 获取验证码
				BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result,
						BaseBean.class);
				// On success the countdown stops and the button stays unclickable showing the
				// success text. On failure the button is made clickable again as 重新发送 so the user
				// can retry.
				if (mBaseBean.getStatus().equals("1")){
						mCountDownTimer.cancel();
						bt_yanzhengma.setText(R.string.getcodesuccess);
						bt_yanzhengma.setClickable(false);
				}else {
					mCountDownTimer.cancel();
					bt_yanzhengma.setClickable(true);
					bt_yanzhengma.setText("重新发送");
					Toast.makeText(mContext, mBaseBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
