/*
 * Lets the logged-in user change their password. The commit button checks that all three fields
 * are filled and that the two new entries match. It then posts the stored account, token, old
 * password and new password. dealResult saves the new password locally and closes the screen on
 * status "1", or shows the server's message otherwise. Two checkboxes switch the old field and the
 * pair of new fields between masked and plain text.
 */
package com.ms.hzwllorry.me;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity {
	EditText  ed_newPwd,ed_oldPwd,ed_reNewPwd;
	CheckBox ck_showOld,ck_showNew;
	Button bt_Commit;
	@Override
	protected void setView() {
		setContentView(R.layout.activity_changepwd);
		setTitleString(R.string.title_changepwd);
	}

	@Override
	protected void initView() {
		ed_newPwd = (EditText) findViewById(R.id.ed_newPwd);
		ed_oldPwd = (EditText) findViewById(R.id.ed_oldpwd);
		ed_reNewPwd = (EditText) findViewById(R.id.ed_rePwd);
		bt_Commit = (Button) findViewById(R.id.bt_change);
		bt_Commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd = ed_oldPwd.getText().toString();
				String newPwd = ed_newPwd.getText().toString();
				String reNewPwd = ed_reNewPwd.getText().toString();
				// An empty field stops the request here; no network call is made until all three
				// fields are non-empty.
				if(TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(reNewPwd)||TextUtils.isEmpty(pwd)){
					Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
				}else{
					if(!newPwd.equals(reNewPwd)){
						Toast.makeText(mContext, "新密码输入不一致", Toast.LENGTH_SHORT).show();
					}else{
					       // Account and token come from stored preferences rather than the
					       // intent, so a user must have been saved at login.
					       UserInfoItem  mInfoItem = SharePerfrence.getUserInfo(mContext);
				    	    HashMap<String, String> hasp = new HashMap<String, String>();
							hasp.put("shoujihao", mInfoItem.getZhanghao());
							hasp.put("token", mInfoItem.getToken());
							hasp.put("yuanMima", pwd);
							hasp.put("xianMima", newPwd);
							String url = "http://server.example:7011/wuliu/wuliuController.do?updateMima&type=02";
							// The result arrives in dealResult; the empty tag there means the
							// response is not checked against a URL.
							requestPostDataWithLD(url, "", hasp);

					}
				}
			}
		});
		ck_showOld = (CheckBox) findViewById(R.id.ck_oldPwd);
		ck_showOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    // HideReturnsTransformationMethod shows the text in plain form;
			    // PasswordTransformationMethod masks it again.
			    if (isChecked) {    
			    	ed_oldPwd.setTransformationMethod(HideReturnsTransformationMethod  
			                .getInstance());    
	    		    } else {  
			    	    ed_oldPwd.setTransformationMethod(PasswordTransformationMethod  
			                .getInstance());
			    }
	    		}
			
		});
		ck_showNew = (CheckBox) findViewById(R.id.ck_newPwd);
		ck_showNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    // One checkbox controls both new-password fields so they are always shown or
			    // masked together.
			    if (isChecked) {    
			            ed_newPwd.setTransformationMethod(HideReturnsTransformationMethod  
			                .getInstance());    
			            ed_reNewPwd.setTransformationMethod(HideReturnsTransformationMethod  
				                .getInstance());  
			    } else {  
			            ed_newPwd.setTransformationMethod(PasswordTransformationMethod  
			                .getInstance());  
			            ed_reNewPwd.setTransformationMethod(PasswordTransformationMethod  
				                .getInstance());    			    }
	    		}
			
		});
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result is treated as a network failure and leaves the screen open for a retry.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result,
				BaseBean.class);
		 if (mBaseBean.getStatus().equals("1")) {
			 // Reads the repeat field at response time; it held the same text as the new field
			 // when the request passed validation.
			 SharePerfrence.updateUserInfoItem(mContext, "pwd", ed_reNewPwd.getText().toString());
		     Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
		     this.finish();
		} else {
			Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
