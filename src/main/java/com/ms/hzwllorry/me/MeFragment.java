/*
 * Builds the profile tab, which shows the user's name, account, verification status, office and
 * seat, avatar and app version. Taps on its rows open other screens, run an update check, place a
 * phone call or log out. The UserInfoItem arrives through fragment arguments and is reloaded from
 * shared preferences whenever another screen may have changed it: when activities started for a
 * result return, on refresh, and on EventBus verification events. The fragment registers with
 * EventBus when its view is created and unregisters in onDestroy. Logout clears the saved login
 * and ends the process.
 */
package com.ms.hzwllorry.me;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseFragment;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.ShareUpdateBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.login.GotoAuthActivity;
import com.ms.hzwllorry.net.BitmapUtill;
import com.ms.hzwllorry.push.EventReflashMe;
import com.ms.hzwllorry.update.UpdateManager;
import com.ms.hzwllorry.update.UpdateUtil;
import com.ms.hzwllorry.util.CloseMe;
import com.ms.hzwllorry.util.SharePerfrence;
import com.ms.hzwllorry.weigit.CircleImg;

import de.greenrobot.event.EventBus;

public class MeFragment extends BaseFragment {

	LinearLayout ll_xiwei;
	LinearLayout ll_changePwd;
	LinearLayout ll_share;
	LinearLayout ll_update;
	LinearLayout ll_aboutUs;
	LinearLayout ll_help;
	LinearLayout ll_exit, ll_showUpdateMsg,ll_lianxikefu;
	RelativeLayout rl_editUser;

	/**
	 * Shared by the seat and edit screens; onActivityResult ignores it and reloads on any return.
	 */
	int requestCode = 3;
	private Button bt_renzheng;

	TextView tv_yuanquMsg, tv_verson, tv_name, tv_zhanghao,
			tv_zhuangtai,tv_lianxidianhua;

	CircleImg iv_head;

	UserInfoItem mInfoItem;

	ShareUpdateBean.ShareUpdateItem mShareUpdateItem;

	/**
	 * The field assignment serves the fresh instance, while the arguments entry lets onCreate
	 * restore the user when Android recreates the fragment through its empty constructor.
	 */
	public static MeFragment getInstance(UserInfoItem mInfoItem) {
		MeFragment meFragment = new MeFragment();
		meFragment.mInfoItem = mInfoItem;
		Bundle args = new Bundle();
		args.putSerializable("userinfo", mInfoItem);
		meFragment.setArguments(args);
		return meFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInfoItem = (UserInfoItem) getArguments().getSerializable("userinfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, null);
		setTitleFragment(R.string.title_me, view);
		
		// onCreateView can run again for the same fragment, and EventBus rejects a second
		// registration of the same subscriber, so it registers only once; onDestroy undoes the
		// registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		initView(view);
		return view;
	}

	private void initView(View view) {
		ll_xiwei = (LinearLayout) view.findViewById(R.id.ll_xiwei);
		ll_changePwd = (LinearLayout) view.findViewById(R.id.ll_changePwd);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
		ll_aboutUs = (LinearLayout) view.findViewById(R.id.ll_aboutus);
		ll_help = (LinearLayout) view.findViewById(R.id.ll_help);
		ll_lianxikefu = (LinearLayout) view.findViewById(R.id.ll_lianxikefu);
		ll_showUpdateMsg = (LinearLayout) view
				.findViewById(R.id.ll_showUpdateMsg);
		rl_editUser = (RelativeLayout) view.findViewById(R.id.re_edit);
		ll_exit = (LinearLayout) view.findViewById(R.id.ll_exit);

		tv_yuanquMsg = (TextView) view.findViewById(R.id.tv_yuanquMsg);
		tv_verson = (TextView) view.findViewById(R.id.tv_verson);
		tv_verson.setText("V" + HZLLApplication.VERSION_NAME);

		rl_editUser.setOnClickListener(mClickListener);
		ll_xiwei.setOnClickListener(mClickListener);
		ll_share.setOnClickListener(mClickListener);
		ll_update.setOnClickListener(mClickListener);
		ll_aboutUs.setOnClickListener(mClickListener);
		ll_help.setOnClickListener(mClickListener);
		ll_exit.setOnClickListener(mClickListener);
		ll_changePwd.setOnClickListener(mClickListener);
		ll_lianxikefu.setOnClickListener(mClickListener);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_zhanghao = (TextView) view.findViewById(R.id.tv_phone);
		tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);

		tv_name.setText(mInfoItem.getXingming());
		tv_zhanghao.setText(mInfoItem.getZhanghao());
		tv_zhuangtai.setText(mInfoItem.getRenzhengZhuangtai() + "认证");
		
		// An empty office number means no seat is set; otherwise the office and seat are joined,
		// so office 301 and seat A2 give a label ending in 301- A2.
		if(TextUtils.isEmpty(mInfoItem.getBangongshiHao())){
			tv_yuanquMsg.setText("席位:未设置");
		}else{
			tv_yuanquMsg.setText("席位:" + mInfoItem.getBangongshiHao() + "- " + mInfoItem.getXiweiHao());
		}
		
		iv_head = (CircleImg) view.findViewById(R.id.iv_headInfo);
		getTupian(mInfoItem.getTouxiangMingcheng(), iv_head);

		// Version data comes from the application object; the update row shows only when
		// UpdateUtil.isUpdateCheckVerCode accepts field1.
		mShareUpdateItem = HZLLApplication.mShareUpdateItem;
		if (UpdateUtil.isUpdateCheckVerCode(mShareUpdateItem.getField1())) {
			ll_showUpdateMsg.setVisibility(View.VISIBLE);
		} else {
			ll_showUpdateMsg.setVisibility(View.GONE);
		}

		bt_renzheng = (Button) view.findViewById(R.id.bt_gotoAuth);
		bt_renzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GotoAuthActivity.class);
				startActivity(intent);
			}
		});
		// The auth button is hidden only for the approved status string; any other status keeps it
		// visible.
		if(mInfoItem.getRenzhengZhuangtai().equals("已通过")){
			bt_renzheng.setVisibility(View.GONE);
		}
		
		tv_lianxidianhua = (TextView) view.findViewById(R.id.tv_lianxidianhua);
	}

	@Override
	public void reFlashData() {
		// tv_zhuangtai is null until initView has run, so a refresh before the view exists changes
		// nothing; after that, a refresh marks the user approved and reloads the stored profile.
		if(tv_zhuangtai!=null){
			tv_zhuangtai.setText("已通过认证");
			bt_renzheng.setVisibility(View.GONE);
			mInfoItem = SharePerfrence.getUserInfo(getActivity());
		
		}
		super.reFlashData();
	}
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.ll_xiwei:
				Intent intent_yuanqu = new Intent(getActivity(),
						ChangeYuanquActivity.class);
				intent_yuanqu.putExtra("userInfo", mInfoItem);
				// Started for a result so that onActivityResult reloads the saved profile when the
				// seat screen closes.
				startActivityForResult(intent_yuanqu, requestCode);
				break;

			case R.id.re_edit:
				// 进入编辑页面.
				Intent intent_edit = new Intent(getActivity(),
						UserInfoActivity.class);
				intent_edit.putExtra("userInfo", mInfoItem);
				startActivityForResult(intent_edit, requestCode);
				break;
			case R.id.ll_share:
				// 进入分享页面
				Intent intent_share = new Intent(getActivity(),
						ShareActivity.class);
				intent_share.putExtra("mInfoItem", mInfoItem);
				startActivity(intent_share);
				break;
			case R.id.ll_update:
				// The same test as in initView is rechecked on tap, and then field3, field1 and
				// field2 are passed to the update dialog.
				if (UpdateUtil.isUpdateCheckVerCode(mShareUpdateItem
						.getField1())) {
					UpdateUtil.showUpdateDialog(mShareUpdateItem.getField3(),
							getActivity(), mShareUpdateItem.getField1(),
							mShareUpdateItem.getField2());
				} else {
					Toast.makeText(getActivity(), "已是最新版本",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.ll_changePwd:
				Intent changePwd = new Intent(getActivity(),
						ChangePwdActivity.class);
				startActivity(changePwd);
				break;
			case R.id.ll_help:
				// 进入帮助页面
				Intent intent_help = new Intent(getActivity(),
						HelpActivity.class);
				startActivity(intent_help);
				break;
				
			case R.id.ll_lianxikefu:
				//打电话
				Intent intent = new Intent(Intent.ACTION_CALL, 
						 Uri.parse("tel:"+tv_lianxidianhua.getText().toString()));
				startActivity(intent);
				break;
				
			case R.id.ll_aboutus:
				// 进入关于我们页面
				Intent intent_about = new Intent(getActivity(),
						AboutUsActivity.class);
				startActivity(intent_about);
				break;
			case R.id.ll_exit:
				// 退出登陆 -- 是否确认退出
				cancelDialog();

				break;
			}
		}
	};

	private void getTupian(String pictName, ImageView iv) {
		// The avatar request carries the account, token, type 02 and picture name as query values,
		// and BitmapUtill fills the given view with the result.
		String url_getPicture = "http://api.example:7011/wuliu/wuliuController.do?getTupian"
				+ "&shoujihao=" + mInfoItem.getZhanghao() + "&token="
				+ mInfoItem.getToken() + "&type=02"
				+ "&tupianMingcheng=" + pictName;

		BitmapUtill.loadPictrue(url_getPicture, iv);
	}

	private void cancelDialog() {
		final Dialog mDialog = new Dialog(getActivity(),
				R.style.loading_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_cancel_layout, null);
		mDialog.setContentView(view);

		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is 300 dp converted to pixels; for example, it is 600 px at density 2.0.
		lp.width = (int) (300 * HZLLApplication.SCREEN_DENSITY);
		dialogWindow.setAttributes(lp);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("确认退出");
		
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_no);
		bt_cancel.setText("否");
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		final Button bt_yes = (Button) view.findViewById(R.id.bt_cancel_yes);
		bt_yes.setText("是");
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				
				// The token is blanked before the saved user info is deleted; then CloseMe.close
				// runs and System.exit ends the process, so no code after this runs.
				SharePerfrence.updateUserInfoItem(getActivity(), "token", "");
				
				SharePerfrence.deleteUserInfo(getActivity());
				CloseMe.close();
				System.exit(0);
				
			}
		});

		mDialog.show();
	}

	@Override
	protected void dataRequest() {

	}

	@Override
	protected void dataLodeMore() {

	}

	@Override
	public void dealResult(String result, String resultTag) {

	}

	@SuppressWarnings("unused")
	private void showUpdateDialog(final String url) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.updatedialog, null);

		final Dialog mDialog = new Dialog(getActivity(), R.style.dialog_update);
		mDialog.setContentView(view, new LinearLayout.LayoutParams(
				(int) (281 * HZLLApplication.SCREEN_DENSITY),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView bt_yes = (TextView) view.findViewById(R.id.tv_yesUp);
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				UpdateManager mUpdateManager = new UpdateManager(getActivity(),
						url, "");
				mUpdateManager.showDownloadApk();
				Toast.makeText(getActivity(), "正在下载中...", 3000).show();
			}
		});
		TextView bt_no = (TextView) view.findViewById(R.id.tv_noUp);
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		mDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from preferences on every return, whatever the request or result code, so a
		// cancelled edit also refreshes the avatar, name and seat line.
		super.onActivityResult(requestCode, resultCode, data);
		// 重新获取照片
		mInfoItem = SharePerfrence.getUserInfo(getActivity());
		getTupian(mInfoItem.getTouxiangMingcheng(), iv_head);

		tv_name.setText(mInfoItem.getXingming());
		if (TextUtils.isEmpty(mInfoItem.getBangongshiHao())) {
			tv_yuanquMsg.setText("席位:未设置");
		} else {
			tv_yuanquMsg.setText("席位:" + mInfoItem.getBangongshiHao() + "- "
					+ mInfoItem.getXiweiHao());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Runs on the main thread for each posted EventReflashMe; messages other than the failed and
	 * approved status strings leave the views unchanged, but the profile is still reloaded.
	 */
	public void onEventMainThread(EventReflashMe event) {
		
		if(event.getMsg().equals("未通过")){
			tv_zhuangtai.setText("未通过认证");
			bt_renzheng.setVisibility(View.VISIBLE);
		}else if(event.getMsg().equals("已通过")){
			tv_zhuangtai.setText("已通过认证");
			bt_renzheng.setVisibility(View.GONE);
		}
		mInfoItem = SharePerfrence.getUserInfo(getActivity());
	}

}
