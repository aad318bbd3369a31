/*
 * Lets the user change their office number and seat: the seat is picked from a choice dialog over
 * a string-array resource, and the office number is typed in. Submitting posts both values
 * together with the user's id and token. When the server answers with status "1", the new values
 * are written to shared preferences and the screen closes, and MeFragment then reloads the profile
 * in its onActivityResult.
 */
package com.ms.hzwllorry.me;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.bean.YuanquBean;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;
import com.ms.hzwllorry.util.ShowChooseDialog;

import java.util.HashMap;
import java.util.Map;

public class ChangeYuanquActivity extends BaseActivity {

	private LinearLayout ll_xiwei,ll_yuanqu;
	private TextView tv_xiwei,tv_yuanqu, tv_yuanquAddress;
	private Button bt_registerYuanqu;
	EditText ed_room;

	/**
	 * Stays empty until submit sets it; dealResult handles a response only when its tag is this
	 * same String reference, compared with ==.
	 */
	private String changeUrl = "";
	
	UserInfoItem mInfoItem;

	YuanquBean.YuanquItemBean mItemBean;

	private String[] xiwei ;

	private String[] yuanquData ; 
	
	private boolean isChooseYuanqu = true;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_changeyuanqu);
		setTitleString(R.string.title_changeXiwei);
		// The caller must put a serializable UserInfoItem under "userInfo" in the intent extras;
		// its id and token are sent with the update.
		mInfoItem = (UserInfoItem) getIntent().getExtras().getSerializable(
				"userInfo");
	}

	@Override
	protected void initView() {
		// 初始化控件
		ed_room = (EditText) findViewById(R.id.ed_yuanqu_room);
		tv_xiwei = (TextView) findViewById(R.id.ed_yuanqu_xiwei);
		ll_xiwei = (LinearLayout) findViewById(R.id.ll_xiwei);
		ll_xiwei.setOnClickListener(onClickListener);
		bt_registerYuanqu = (Button) findViewById(R.id.bt_registerYuanqu);
		bt_registerYuanqu.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.ll_xiwei:
				// The array is loaded into the field here, before the dialog is shown, because
				// mHandler indexes this array with the chosen position.
				xiwei = getResources().getStringArray(R.array.array_xiwei);
				ShowChooseDialog mChooseDialog = new ShowChooseDialog(
						mContext, mHandler, xiwei);
				mChooseDialog.showChooseDialog();
				break;
				case R.id.bt_registerYuanqu:
					Map<String, String> yuanquMap = new HashMap<String, String>();
					String room = ed_room.getText().toString();
					// This local String shadows the xiwei array field, so the field keeps holding
					// the choice list.
					String xiwei = tv_xiwei.getText().toString();
					
					// The office number is checked first, so when both are empty only the office
					// prompt appears; EdtValidate.isEmpty returning true also stops the submit.
					if (TextUtils.isEmpty(room)) {
						Toast.makeText(mContext, "请填写办公室号", Toast.LENGTH_SHORT)
								.show();
						return;
					} else if (EdtValidate.isEmpty(mContext, xiwei,
							"请选择席位")) {
						return;
					}
					
					yuanquMap.put("bangongshiHao", room);
					yuanquMap.put("xiweiHao", xiwei);
					yuanquMap.put("id", mInfoItem.getId());
					yuanquMap.put("token", mInfoItem.getToken());
					
					changeUrl = "http://api.example:7011/wuliu/wuliuController.do?updateXinxi&type=02";
					requestPostDataWithLD(changeUrl, "",
							yuanquMap);
					break;
				
			}
		}
	};
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// msg.what carries the index sent by ShowChooseDialog, to which this handler was
			// passed; for example, 2 selects xiwei[2].
			int postion = msg.what;
			tv_xiwei.setText(xiwei[postion]);
			return false;
		}
	});
	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result is treated as a network failure and shown as a toast.
		if(TextUtils.isEmpty(result)){
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if(resultTag==changeUrl){
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
			// On success the values currently on screen are saved, not values echoed by the
			// server, so the stored office and seat are whatever the fields hold when the response
			// arrives.
			if(mBaseBean.getStatus().equals("1")){
				//保存新的办公室号和席位
				SharePerfrence.updateUserInfoItem(mContext, "bangongshi", ed_room.getText().toString());
				SharePerfrence.updateUserInfoItem(mContext, "xiwei", tv_xiwei.getText().toString());
				finish();
			}else{
				Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
