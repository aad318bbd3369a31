/*
 * Edits a single profile field named by the intent's "changeType" extra, prefilled from
 * "changevalue". On submit, the text is checked (backup phone numbers also go through EdtValidate)
 * and posted with the user's id and token. On status "1", the value is saved under a local
 * preference key and the screen closes.
 */
package com.ms.hzwllorry.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;

import java.util.HashMap;

public class ChangeXinxiActivity extends BaseActivity {
	EditText mEditText;
	Button bt_change;
	private String changeType = "";
	/**
	 * These constants are the server field names. beiyongdianhua's value is "lianxiDianhua1", so
	 * requests use that key while dealResult stores under "beiyongdianhua".
	 */
	public final static String xingming ="xingming";
	public final static String xingbie ="xingbie";
	public final static String beiyongdianhua ="lianxiDianhua1";
	public final static String gongsiMingcheng ="gongsiMingcheng";
	UserInfoItem userInfo;
	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_xiugaixinxi);
		 // The intent must carry extras with "userInfo" and "changeType"; a missing changeType
		 // would throw at the equals calls below.
		 userInfo = (UserInfoItem) this.getIntent().getExtras().get("userInfo");
		mEditText = (EditText) findViewById(R.id.ed_msg);
		changeType = this.getIntent().getExtras().getString("changeType");
		String changeValue = this.getIntent().getExtras().getString("changevalue");
		mEditText.setText(changeValue);
		if (changeType.equals(xingming)) {
			setTitleString(R.string.title_xg_xingming);
		} else if (changeType.equals(beiyongdianhua)) {
			setTitleString(R.string.title_xg_beiyogndianhua);
		} else if (changeType.equals(gongsiMingcheng)) {
			setTitleString(R.string.title_xg_gongsi);
		}
	}

	@Override
	protected void initView() {
		bt_change = (Button) findViewById(R.id.bt_change);
		bt_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = mEditText.getText().toString();
				if(TextUtils.isEmpty(msg)){
				   Toast.makeText(mContext, "请输入修改内容", Toast.LENGTH_SHORT).show();
				}else{
		        if(changeType.equals(beiyongdianhua)){
                // An invalid backup number returns without sending a request.
                if(!EdtValidate.isBeiyongNumber(mContext, msg)){
                return;
                }
        }
        					HashMap<String, String> hasp = new HashMap<String, String>();
					hasp.put("id", userInfo.getId());
					hasp.put("token", userInfo.getToken());
					hasp.put("type", "02");
					// The type is sent twice, as flag and as the field key. For example,
					// changeType "xingming" with input "A" sends flag=xingming and xingming=A.
					hasp.put("flag", changeType);
					hasp.put(changeType, msg);
					String url = "http://server.example:7011/wuliu/wuliuController.do?updateXinxi&";
					requestPostDataWithLD(url, "", hasp);
				}
			}
		});
	}

	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result,
				BaseBean.class);
		// Status "1" maps each type to its local preference key: xingming to "name",
		// lianxiDianhua1 to "beiyongdianhua", gongsiMingcheng to "gongsimingcheng". The value is
		// read again from mEditText.
		if (mBaseBean.getStatus().equals("1")) {
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
            if(changeType.equals(xingming)){
            	   SharePerfrence.updateUserInfoItem(mContext, "name", mEditText.getText().toString());
            }else if(changeType.equals(beiyongdianhua)){
            	   SharePerfrence.updateUserInfoItem(mContext, "beiyongdianhua", mEditText.getText().toString());
            }else if(changeType.equals(gongsiMingcheng)){
            	   SharePerfrence.updateUserInfoItem(mContext, "gongsimingcheng", mEditText.getText().toString());
            }
            this.finish();
		} else {
			 Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
