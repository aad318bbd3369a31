/*
 * Lets the user choose or photograph three pictures, crop each one, upload it, and submit an ID
 * number for review. Tapping iv_head, iv_sfUp or iv_sfDown stores the crop settings, the upload
 * field name and a picture type in fields, then opens SelectPicPopupWindow. The camera or gallery
 * result goes through onActivityResult to a crop request, and the crop result goes to
 * upLoadCutDownPic. The cropped image is saved, shown and posted on a background thread, which
 * passes the reply to mHandler through upLoadReturnMsg. The commit button checks the ID number
 * with IDcard and posts it, and dealResult handles that reply by its URL tag.
 */
package com.ms.hzwllorry.login;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.CommitAuthBean;
import com.ms.hzwllorry.bean.UserInfoBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.net.BitmapUtill;
import com.ms.hzwllorry.uploadpicture.SelectPicPopupWindow;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.FileUtil;
import com.ms.hzwllorry.util.IDcard;
import com.ms.hzwllorry.util.SharePerfrence;
import com.ms.hzwllorry.util.UpLoadPicture;
import com.ms.hzwllorry.weigit.ShowDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *         认证页面
 */
public class GotoAuthActivity extends BaseActivity {

	ImageView iv_head,iv_sfDown,iv_sfUp;
	Button bt_commit;
	String commitAuthUrl = "";	
	private EditText ed_shenfenzheng;
	private UserInfoItem mInfoItem ;
	/**
	 * Absolute path the camera writes its photo to. It is set when the take-photo button is chosen
	 * and read again when the camera result arrives, so that cropping can start from that file.
	 */
	private String photoFile;
	private SelectPicPopupWindow menuWindow;	
	/**
	 * Request codes that onActivityResult uses to tell gallery, camera and crop results apart, so
	 * the three must stay distinct.
	 */
	private final int loadPicturecode = 2;
	private final int cameraCode = 3;
	private final int cutCode = 4;
	/**
	 * Crop settings copied in by setPictureStyle and read by startPhotoZoom. aspectX is a float so
	 * that a ratio such as 1.5 to 1 can be expressed.
	 */
	float aspectX;
	int aspectY;
	int outputX;
	int outputY;
	/**
	 * 1, 2 or 3 for iv_head, iv_sfDown or iv_sfUp. It picks the ImageView that shows the cropped
	 * bitmap and the returned picture name whose cached image is cleared. It stays 0 until a
	 * picture is first tapped.
	 */
	int pictureType = 0;
	String uploadPitureTempName;
	String upLoadPictureUrl = "http://app.freight.example:7011/wuliu/wuliuController.do?updateXinxi&";
	/**
	 * flag and changeContent are both set to the same upload field name: flag goes into the upload
	 * URL query, and changeContent is the key for the file part.
	 */
	String flag;
	String changeContent;
	/**
	 * Reply text written by the upload thread and read by mHandler. A null or empty value is shown
	 * as a network failure.
	 */
	String upLoadReturnMsg;
	/**
	 * Serves both as the commit request URL and as the tag that dealResult compares replies
	 * against.
	 */
	String url_coommit;
	private String pictureName = "";
	/**
	 * Set by getTupian. Because initView calls getTupian three times, afterwards it holds the URL
	 * from the last call, the one for iv_sfUp.
	 */
	private String url_getPicture;
	/**
	 * Message code the upload thread sends to mHandler when it finishes, whether it succeeds or
	 * fails.
	 */
	private final int SENDMSG = 5;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setView() {
		setContentView(R.layout.activity_authour);
		setTitleString(R.string.title_goto_auth);
		// Loads the saved user record whose id, token, account and picture names every request in
		// this class reads.
		mInfoItem = SharePerfrence.getUserInfo(mContext);
	}

	@Override
	protected void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_sfDown = (ImageView) findViewById(R.id.iv_sfdown);
		iv_sfUp = (ImageView) findViewById(R.id.iv_sfup);
		iv_head.setOnClickListener(onClick);
		iv_sfDown.setOnClickListener(onClick);
		iv_sfUp.setOnClickListener(onClick);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(onClick);
		ed_shenfenzheng = (EditText) findViewById(R.id.ed_shenfenzheng);
		
		// Each call overwrites url_getPicture and clears that URL from the image caches before
		// loading, so a stored picture is always fetched again.
		getTupian(mInfoItem.getTouxiangMingcheng(), iv_head);
		getTupian(mInfoItem.getShenfenzhengFanmianMingcheng(),iv_sfDown);
		getTupian(mInfoItem.getShenfenzhengZhengmianMingcheng(), iv_sfUp);
		
		ed_shenfenzheng.setText(mInfoItem.getShenfenzhenghao());
	}

	/**
	 * Picture taps record the upload field name and crop settings and then open the picker. The
	 * commit tap validates the ID number and posts it.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_head: // 头像
				flag = "touxiangFile";
				changeContent = "touxiangFile";
				// Type 1, a square 1:1 crop with a 200 by 200 output, saved locally as
				// temp_head.png.
				setPictureStyle(1, 1, 1, 200, 200, "temp_head.png");
				break;
			case R.id.iv_sfup: // 身份证正面
				flag = "shenfenzhengZhengmianFile";
				changeContent = "shenfenzhengZhengmianFile";
				setPictureStyle(3, 1.5f, 1, 200, 300, "temp_sfup.png");
				break;
			case R.id.iv_sfdown: // 身份证反面
				flag = "shenfenzhengFanmianFile";
				changeContent = "shenfenzhengFanmianFile";
				setPictureStyle(2, 1.5f, 1, 200, 300, "temp_sfdown.png");
				break;
			case R.id.bt_commit: // 提交数据
				String idCard = ed_shenfenzheng.getText().toString();
				// 验证身份证
				String errorIdCard = IDcard.checkIdCard(idCard);
				// A non-empty string from checkIdCard is the error text to show. An empty string
				// means the number passed.
				if (!TextUtils.isEmpty(errorIdCard)) {
					Toast.makeText(mContext, errorIdCard, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				url_coommit = "http://app.freight.example:7011/wuliu/wuliuController.do?renzheng&type=02";
				HashMap<String, String> map = new HashMap<String, String>();
				// The number is trimmed for the request, but dealResult later saves the untrimmed
				// field text.
				map.put("shenfenzhenghao", idCard.trim());
				map.put("id", mInfoItem.getId());
				map.put("token", mInfoItem.getToken());
				// dealResult matches this reply by comparing its tag with url_coommit.
				requestPostDataWithLD(url_coommit, "", map);
				break;
			}
		}
	};

	/**
	 * 获取图片
	 */
	private void getPicture() {
		// A new popup is built on every call. itemsOnClick dismisses it and then starts the camera
		// or the gallery.
		menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.rl_auth), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0); 
	}

	/**
	 * 设置PopuptWindow监听器
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			File file;
			switch (v.getId()) {
			case R.id.takePhotoBtn:// 拍照
				String s;
				// 存放照片的文件夹
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
					s = Environment.getExternalStorageDirectory()+ "/DCIM/Camera";
					file = new File(s);
				} else {
					// 没有SD卡时使用应用内部目录
					ContextWrapper cw = new ContextWrapper(GotoAuthActivity.this);
					file = new File(cw.getFilesDir().getAbsolutePath()+ "/DCIM/Camera");
				}

				// 如果文件夹不存在则重新创建一个
				if (!file.exists())
					file.mkdirs();

				// A timestamp down to the second names each photo file.
				SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_hhmmss");
				String time = timeStampFormat.format(new Date());
				photoFile = file.getAbsolutePath() + "/" + time + ".jpg";
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// For camera results, onActivityResult reopens photoFile by its path rather than
				// reading the returned intent.
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photoFile)));
				startActivityForResult(takeIntent, cameraCode);
				break;
			case R.id.pickPhotoBtn:// 相册选取
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pickIntent, loadPicturecode);
				break;
			default:
				break;
			}
		}

	};

	/** 设置上传图片参数
	 * @param picType 图片类型  头像1  身份证反面2   身份证正面3
	 * @param aspeX  裁剪图片比例X
	 * @param aspeY  裁剪图片比例Y
	 * @param outpX  最终输出的图片宽
	 * @param outpY  最终输出的图片高
	 * @param uploadPitureTN  保存在本地的地址名称及类型
	 */
	private void setPictureStyle(int picType, float aspeX, int aspeY, int outpX, int outpY,
			String uploadPitureTN) {
		// The settings stay in fields until the next tap, so only one pick, crop and upload chain
		// can be tracked at a time.
		aspectX = aspeX;
		aspectY = aspeY;
		outputX = outpX;
		outputY = outpY;
		pictureType = picType;
		uploadPitureTempName = uploadPitureTN;
		getPicture();
	}

	  /** * 裁剪图片方法实现 
	  * @param uri */ 
	public void startPhotoZoom(Uri uri) {
		// With return-data set to true, the cropped bitmap comes back in the result extras under
		// the key data, which upLoadCutDownPic reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, cutCode);
	}
	
	  /** * 处理选图、拍照和裁剪的返回结果 */ 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, photo or crop ends the chain quietly and nothing is uploaded.
		if (resultCode == RESULT_CANCELED)
			return;
		// 选择图片库
		if (loadPicturecode == requestCode) {
			if (data == null)
				return;
			// The picked content URI is cropped next, and the crop result returns with cutCode.
			Uri uri = data.getData();
			startPhotoZoom(uri);
		}
		if (cameraCode == requestCode) {
			startPhotoZoom(Uri.fromFile(new File(photoFile)));
		}
		// If the crop returns no intent, nothing is saved or uploaded.
		if (cutCode == requestCode) {
			if (data == null)
				return;
			upLoadCutDownPic(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Takes the bitmap from the extras key data, saves it under uploadPitureTempName through
	 * FileUtil, shows it in the ImageView chosen by pictureType, and uploads the saved file. If
	 * there are no extras, nothing happens.
	 */
	private void upLoadCutDownPic(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			String picturePath = FileUtil.saveFile(mContext, uploadPitureTempName,
					photo);
			
			if(pictureType == 1){
				iv_head.setImageBitmap(photo);
			}else if(pictureType == 2){
				iv_sfDown.setImageBitmap(photo);
			}else if(pictureType == 3){
				iv_sfUp.setImageBitmap(photo);
			}
			upLoadHeadPicture(picturePath, null);
		}
	}

	/**
	 * The file goes into the files map under changeContent, while flag, id and token go in the
	 * query string. The only caller in this class passes null for strData.
	 */
	private void upLoadHeadPicture(String fileStr, byte[] strData) {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();
		// A null path sends the request with no file part.
		if (fileStr != null) {
			File file = new File(fileStr);
			files.put(changeContent, file);
		}
		final Dialog dialog = ShowDialog.createLoadingDialog(mContext, "上传中...");
		dialog.show();
		final String url = upLoadPictureUrl
				+ "flag=" + flag
				+ "&id=" + mInfoItem.getId()
				+ "&token=" + mInfoItem.getToken()
				+ "&type=02";
		// The network call runs off the main thread. Its result is handed back through
		// upLoadReturnMsg and a SENDMSG message, so that mHandler updates the UI on the thread
		// that created it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upLoadReturnMsg = UpLoadPicture.post(url, params,
							files, strData, changeContent);
					mHandler.obtainMessage(SENDMSG).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					// Clearing the reply on IOException makes mHandler show the network-failure
					// toast.
					upLoadReturnMsg = null;
					mHandler.obtainMessage(SENDMSG).sendToTarget();
					dialog.dismiss();
				}
				dialog.dismiss();
			}
		}).start();
	}

	/**
	 * On status 1 the upload reply is saved as the user record, its three picture names are copied
	 * into mInfoItem, and the URL for the current pictureType is removed from both ImageLoader
	 * caches so the next load fetches the new image.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SENDMSG:
				if (TextUtils.isEmpty(upLoadReturnMsg)) {
					Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					UserInfoBean mUserInfoBean = FastJsonParser.parseObject(
							mContext, upLoadReturnMsg, UserInfoBean.class);
					if (mUserInfoBean.getStatus().equals("1")) {
							Toast.makeText(mContext, "上传成功",
									Toast.LENGTH_SHORT).show();
							// 保存数据
							UserInfoItem mUserInfoItem = mUserInfoBean.getObj();
							SharePerfrence.saveUserInfo(mContext,
									mUserInfoItem);
							// 设置数据刷新
							mInfoItem.setTouxiangMingcheng(mUserInfoItem
									.getTouxiangMingcheng());
							mInfoItem.setShenfenzhengFanmianMingcheng(mUserInfoItem
									.getShenfenzhengFanmianMingcheng());
							mInfoItem.setShenfenzhengZhengmianMingcheng(mUserInfoItem
									.getShenfenzhengZhengmianMingcheng());
							// 设置获取刷新
							String picName = "";
							switch (pictureType) {
							case 1: // 头像
								picName = mUserInfoItem.getTouxiangMingcheng();
								break;
							case 2: // 身份证反面
								picName = mUserInfoItem.getShenfenzhengFanmianMingcheng();
								break;
							case 3: // 身份证正面
								picName = mUserInfoItem.getShenfenzhengZhengmianMingcheng();		
								break;
							}
							// 刷新获取的图片
							final String url = "http://app.freight.example:7011/wuliu/wuliuController.do?getTupian&shoujihao="
									+ mInfoItem.getZhanghao()
									+ "&token="
									+ mInfoItem.getToken()
									+ "&type=02&tupianMingcheng="
									+ picName;
							DiscCacheUtil.removeFromCache(url, ImageLoader.getInstance().getDiscCache());
							MemoryCacheUtil.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
					} else {
						Toast.makeText(mContext,
								mUserInfoBean.getStatusMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			if (url_coommit.equals(resultTag)) {
				CommitAuthBean mCommitAuthBean = FastJsonParser.parseObject(
						mContext, result, CommitAuthBean.class);
				if (mCommitAuthBean.getStatus().equals("1")) {
						Toast.makeText(mContext, "提交成功,请等待审核", Toast.LENGTH_SHORT)
								.show();
						// 跟新数据
						SharePerfrence.updateUserInfoItem(mContext,
								"shenfenzheng", ed_shenfenzheng.getText()
										.toString());
						finish();
				} else {
					Toast.makeText(mContext, mCommitAuthBean.getStatusMessage(),
							Toast.LENGTH_LONG).show();
				}
			}else if(url_getPicture.equals(resultTag)){
				if(!pictureName.equals(mInfoItem.getTouxiangMingcheng())){
				}
				if(!pictureName.equals(mInfoItem.getShenfenzhengFanmianMingcheng())){
				}
				if(!pictureName.equals(mInfoItem.getShenfenzhengZhengmianMingcheng())){
				}
				
			}
		}
	}
	
	/**
	 * Builds the picture URL from the account, token and picture name, clears that URL from the
	 * disc and memory caches so a stale copy is not shown, and then loads it into iv through
	 * BitmapUtill.
	 */
	private void getTupian(String pictName,ImageView iv) {
		url_getPicture = "http://app.freight.example:7011/wuliu/wuliuController.do?getTupian&shoujihao="
				+ mInfoItem.getZhanghao()
				+ "&token="
				+ mInfoItem.getToken()
				+ "&type=02&tupianMingcheng="
				+ pictName;
		// 初始化图片加载数据
				ImageLoader.getInstance().init(HZLLApplication.mConfiguration);
				// 删除缓存中的图片
				DiscCacheUtil.removeFromCache(url_getPicture, ImageLoader.getInstance().getDiscCache());
				MemoryCacheUtil.removeFromCache(url_getPicture, ImageLoader.getInstance().getMemoryCache());
				BitmapUtill.loadPictrue(url_getPicture, iv);
	}
}
