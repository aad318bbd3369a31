/*
 * Shows the details of one published cargo source and lets its owner issue a transaction to a
 * driver, cancel the source, or republish it. Both the item and the user come from intent extras.
 * The issue and cancel actions each open a confirm dialog and POST through requestPostDataWithLD.
 * Both store their URL in url_xiafajiaoyi, so dealResult handles either reply in one branch. A
 * successful reply, or an OK result from the republish screen, closes this screen with RESULT_OK.
 */
package com.ms.hzwllorry.publish;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.PublishItem;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.train.TrainEvent;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HuoyuanXinxiDetailActivity extends BaseActivity{
	
	TextView tv_start,tv_end,tv_mingc,tv_tiji,tv_beizhu,tv_chechang,tv_chexing,tv_yaoqiusongdashijian,tv_fabushijian;
	Button bt_xiafa,bt_again,bt_cancel;
	private String url_xiafajiaoyi;
	private PublishItem mPublishItem;
	private UserInfoItem mUserInfo;
	private static final int xiafa=1;
	private static final int quxiao=2;
	private static final int fabu=3;
	
	private Button bt_xiafajiaoyi;
	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_huoyuan_detail);
		setTitleString(R.string.title_huoyuandetail);
		// The launching intent must carry both extras, since getExtras() returns null when it has
		// none.
		mPublishItem = (PublishItem) getIntent().getExtras().getSerializable("huoyuanitem");
		mUserInfo = (UserInfoItem) getIntent().getExtras().getSerializable("userInfo");
		
	}

	@Override
	protected void initView() {
		
		bt_xiafajiaoyi = (Button) findViewById(R.id.bt_xiafajiaoyi);
		bt_xiafajiaoyi.setOnClickListener(onClick);
		
		tv_start = (TextView) findViewById(R.id.tv_s);
		tv_end = (TextView) findViewById(R.id.tv_e);
		tv_mingc = (TextView) findViewById(R.id.tv_huowu_name);
		tv_tiji = (TextView) findViewById(R.id.tv_tizhong);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_yaoqiusongdashijian = (TextView) findViewById(R.id.tv_songdashijian);
		tv_fabushijian = (TextView) findViewById(R.id.tv_fabushijian);
		tv_mingc.setText(mPublishItem.getHuowuMingcheng());
		// The quantity is followed directly by its unit, with no separator. The next line adds a
		// metres suffix to the length.
		tv_tiji.setText(mPublishItem.getShuliang()+ mPublishItem.getDanwei());
		tv_chechang.setText(mPublishItem.getChechang()+"米");
		tv_chexing.setText(mPublishItem.getChexing());
		tv_yaoqiusongdashijian.setText(mPublishItem.getYaoqiuDaodaShijian());
		tv_fabushijian.setText(mPublishItem.getFabuShijian());
		
		tv_start.setText(mPublishItem.getShifadiName());
		tv_end.setText(mPublishItem.getMudidiName());
		tv_beizhu.setText(mPublishItem.getBeizhu());
		bt_again = (Button) findViewById(R.id.bt_zaicifabu);
		bt_cancel = (Button) findViewById(R.id.bt_quxiao);
		
		bt_again.setOnClickListener(onClick);
		bt_cancel.setOnClickListener(onClick);
	}
	
	
	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result is treated as a network failure, and no tag matching is attempted.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (resultTag.equals(url_xiafajiaoyi)) {
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
			// A status of "1" means success. Any other status shows the server's message and
			// leaves the screen open.
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// setResult must come before finish for the caller to receive RESULT_OK. The event
				// is still posted because finish does not stop this method.
				setResult(RESULT_OK, intent);
				finish();
				EventBus.getDefault().post(new TrainEvent("chenge"));
			}else {
				Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_xiafajiaoyi:
				showDialogdeal();
				break;
				
			case R.id.bt_quxiao:
				cancelDialog(quxiao);
				break;
				
			case R.id.bt_zaicifabu:
				Intent intent = new Intent(HuoyuanXinxiDetailActivity.this, PublishActivity.class);
				intent.putExtra("publishItem", mPublishItem);
				intent.putExtra("userInfo", mUserInfo);
				// The request code fabu links the reply to onActivityResult.
				startActivityForResult(intent, fabu);
				break;

			default:
				break;
			}
		}
	};
	
	
	private void showDialogdeal() {
		final Dialog mDialog = new Dialog(mContext,R.style.loading_dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_xiafahuiyuan_layout, null);
		final EditText ed = (EditText) view.findViewById(R.id.ed_phone);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// 300 dp converted to pixels, so a density of 2.0 gives a dialog 600 px wide.
		lp.width =  (int) (300*HZLLApplication.SCREEN_DENSITY);  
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
				String phone = ed.getText().toString();
					// The dialog is dismissed only after valid input, so a rejected phone number
					// leaves it open for correction.
					if (EdtValidate.isNumber(mContext, phone)) {
						url_xiafajiaoyi = "http://app.logistics.example:7011/wuliu/wuliuController.do?xiafaJiaoyi";
						Map<String,String> urlMap = new HashMap<String, String>();
						urlMap.put("huozhuId", mUserInfo.getId());
						urlMap.put("sijiShoujihao", phone);
						urlMap.put("huoyuanId", mPublishItem.getId());
						urlMap.put("token", mUserInfo.getToken());
						requestPostDataWithLD(url_xiafajiaoyi,"", urlMap);
						mDialog.cancel();
					}
			
			}
		});
		mDialog.show();
	}
	
	private void cancelDialog(final int dialogId) {
		final Dialog mDialog = new Dialog(mContext,R.style.loading_dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_layout, null);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
	    lp.width =  (int) (300*HZLLApplication.SCREEN_DENSITY);  
		dialogWindow.setAttributes(lp);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_no);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		
		Button bt_yes = (Button) view.findViewById(R.id.bt_cancel_yes);
		bt_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only quxiao triggers a request. Any other dialogId makes the confirm button do
				// nothing.
				if (dialogId==quxiao) {
					url_xiafajiaoyi = "http://app.logistics.example:7011/wuliu/wuliuController.do?quxiaoHuoyuan&";
					Map<String,String> urlMap = new HashMap<String, String>();
					urlMap.put("huozhuId", mUserInfo.getId());
					urlMap.put("huoyuanId", mPublishItem.getId());
					urlMap.put("token", mUserInfo.getToken());
					requestPostDataWithLD(url_xiafajiaoyi, "",urlMap);
					mDialog.cancel();
				}
			}
		});
		mDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the republish screen's success on to this screen's own caller.
		if (requestCode==fabu&& resultCode==RESULT_OK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
