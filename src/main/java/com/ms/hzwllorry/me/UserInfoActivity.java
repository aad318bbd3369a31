/*
 * Shows the user's profile and lets the user edit it: text fields go to ChangeXinxiActivity or
 * ChangeYuanquActivity, sex is changed in place through a chooser dialog and a POST, and the head
 * picture is picked or photographed, then cropped, saved and uploaded. onResume reloads the user
 * from SharePerfrence each time the screen comes back, so values stored while it was hidden appear
 * here. Most edits are refused while the verification status equals "已通过"; the contact phone is
 * the exception. The picture flow is chained through activity results (pick or camera, then crop),
 * then a background upload whose reply reaches mHandler on the main thread.
 */
package com.ms.hzwllorry.me;

import android.app.Dialog;
import android.content.Context;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.UserInfoBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.uploadpicture.SelectPicPopupWindow;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.FileUtil;
import com.ms.hzwllorry.util.SharePerfrence;
import com.ms.hzwllorry.util.ShowChooseDialog;
import com.ms.hzwllorry.util.UpLoadPicture;
import com.ms.hzwllorry.weigit.CircleImg;
import com.ms.hzwllorry.weigit.ShowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:  个人信息界面
 */
public class UserInfoActivity extends BaseActivity {
    private LinearLayout ll_touxiang, ll_userName, ll_sex, ll_phone, ll_yuanqu, ll_gongsi;
    private TextView tv_name, tv_sex, tv_phone, tv_yuanqu, tv_com;
    UserInfoItem mInfoItem;
    /**
     * Because this field is declared here, every mContext reference inside this class resolves to
     * this activity, not to any inherited field of the same name.
     */
    private Context mContext = this;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_usermsg);
        setTitleString(R.string.title_gerenxinxi);
        Intent intent = getIntent();
        // Taken from the "userInfo" extra, but onResume replaces it with the copy stored in
        // SharePerfrence.
        mInfoItem = (UserInfoItem) intent.getExtras().get("userInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, rather than once in setView, picks up any value saved to
        // SharePerfrence while this screen was in the background.
        mInfoItem = SharePerfrence.getUserInfo(mContext);
        tv_name.setText(mInfoItem.getXingming());
        tv_sex.setText(mInfoItem.getXingbie());
        tv_phone.setText(mInfoItem.getLianxiDianhua1());
        // This joined text is overwritten a few lines below, so the later branch alone decides
        // what tv_yuanqu shows.
        tv_yuanqu.setText(mInfoItem.getBangongshiHao() + "-" + mInfoItem.getXiweiHao());
        String gongsiMingcheng = mInfoItem.getGongsiMingcheng();
        try {
            // The company name is stored URL-encoded and is decoded before display, e.g. "a%20b"
            // or "a+b" shows as "a b"; if decoding fails, tv_com keeps its previous text.
            String si = URLDecoder.decode(gongsiMingcheng, "UTF-8");
            tv_com.setText(si);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String bangongshihao = mInfoItem.getBangongshiHao();
        // An empty or null office number shows the placeholder string; otherwise both numbers are
        // joined with "——", e.g. "3" and "12" give "3——12".
        if (TextUtils.isEmpty(bangongshihao)) {
            tv_yuanqu.setText("未设置");
        } else {
            tv_yuanqu.setText(mInfoItem.getBangongshiHao() + "——" + mInfoItem.getXiweiHao());
        }

        // Looked up here because initView does not bind it; the stored picture name and this view
        // are passed to the inherited getTupian.
        iv_head = (CircleImg) findViewById(R.id.iv_head);
        getTupian(mInfoItem.getTouxiangMingcheng(), iv_head, mInfoItem);
    }

    @Override
    protected void initView() {
        ll_touxiang = (LinearLayout) findViewById(R.id.ll_touxiang);
        ll_userName = (LinearLayout) findViewById(R.id.ll_name);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_phone = (LinearLayout) findViewById(R.id.ll_beiyongdianhua);
        ll_yuanqu = (LinearLayout) findViewById(R.id.ll_yuanqu);
        ll_gongsi = (LinearLayout) findViewById(R.id.ll_comp);

        ll_gongsi.setOnClickListener(onclick);
        ll_touxiang.setOnClickListener(onclick);
        ll_userName.setOnClickListener(onclick);
        ll_sex.setOnClickListener(onclick);
        ll_phone.setOnClickListener(onclick);
        ll_yuanqu.setOnClickListener(onclick);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_phone = (TextView) findViewById(R.id.tv_beiyongdianhua);
        tv_yuanqu = (TextView) findViewById(R.id.tv_yuanqu);
        tv_com = (TextView) findViewById(R.id.tv_comp);
    }

    /**
     * Request codes that route onActivityResult through pick, camera and crop; SENDMSG is the
     * message code mHandler uses for upload replies.
     */
    private final int loadPicturecode = 2;
    private final int cameraCode = 3;
    private final int cutCode = 4;
    private final int SENDMSG = 5;

    /**
     * Filled from R.array.sex just before a chooser opens; mHandler_sex indexes it by the chosen
     * position.
     */
    String[] sexData;
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_touxiang:// 修改头像
                    // The picture can be changed only while the verification status differs from
                    // "已通过"; the same check guards name, sex, office and company, but not the
                    // phone.
                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                    } else {
                        // flag goes into the upload URL's query string and changeContent becomes
                        // the multipart field name of the file; here both get the same value.
                        flag = "touxiangFile";
                        changeContent = "touxiangFile";
                        // Picture type 1 makes the cropped bitmap show in iv_head at once; this
                        // asks for a 1:1 crop at 200x200, saved as temp_head.png before upload.
                        setPictureStyle(1, 1f, 1, 200, 200, "temp_head.png");
                    }
                    break;
                case R.id.ll_name:// 修改姓名
                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                    } else {
                        // The edit screen gets the field key, the current value and the whole user
                        // item.
                        Intent intent_name = new Intent(mContext, ChangeXinxiActivity.class);
                        intent_name.putExtra("changeType", "xingming");
                        intent_name.putExtra("changevalue", mInfoItem.getXingming());
                        intent_name.putExtra("userInfo", mInfoItem);
                        startActivity(intent_name);
                    }
                    break;
                case R.id.ll_sex:// 修改性别

                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                    } else {
                        sexData = mContext.getResources().getStringArray(R.array.sex);
                        ShowChooseDialog showchoose = new ShowChooseDialog(mContext, mHandler_sex, sexData);
                        showchoose.showChooseDialog();
                    }
                    break;
                case R.id.ll_beiyongdianhua:// 修改联系电话
                    // The contact phone skips the verification check, so it stays editable after
                    // approval.
                    Intent intent_beiyong = new Intent(mContext, ChangeXinxiActivity.class);
                    intent_beiyong.putExtra("changeType", "lianxiDianhua1");
                    intent_beiyong.putExtra("changevalue", mInfoItem.getLianxiDianhua1());
                    intent_beiyong.putExtra("userInfo", mInfoItem);
                    startActivity(intent_beiyong);
                    break;
                case R.id.ll_yuanqu:// 修改员区位

                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_yuanqu = new Intent(mContext, ChangeYuanquActivity.class);
                        intent_yuanqu.putExtra("userInfo", mInfoItem);
                        startActivity(intent_yuanqu);
                    }
                    break;
                case R.id.ll_comp:// 公司名称
                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_gongsi = new Intent(mContext, ChangeXinxiActivity.class);
                        intent_gongsi.putExtra("changeType", "gongsiMingcheng");
                        intent_gongsi.putExtra("userInfo", mInfoItem);
                        // The company value is decoded before being handed over, so the edit
                        // screen receives plain text; if decoding fails, the activity is not
                        // started.
                        String gongsiMingcheng = mInfoItem.getGongsiMingcheng();
                        try {
                            String compa = URLDecoder.decode(gongsiMingcheng, "UTF-8");
                            intent_gongsi.putExtra("changevalue", compa);
                            startActivity(intent_gongsi);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    String url_coommit;

    /**
     * Expects msg.what to be an index into sexData; the new label is shown before the server
     * confirms, and dealResult later stores whatever tv_sex then holds.
     */
    private Handler mHandler_sex = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final int position = msg.what;
            tv_sex.setText(sexData[position]);

            HashMap<String, String> hasp = new HashMap<String, String>();

            hasp.put("id", mInfoItem.getId());
            hasp.put("token", mInfoItem.getToken());
            hasp.put("type", "02");
            hasp.put("flag", "xingbie");
            hasp.put("xingbie", sexData[position]);
            // The empty result tag and the id, token, type and flag fields identify a sex update;
            // its reply comes back through dealResult.
            requestPostDataWithLD("http://app.logistics.example:7011/wuliu/wuliuController.do?updateXinxi&", "", hasp);
            // Returning false lets Handler's own handleMessage run as well, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    String upLoadPictureUrl;

    /**
     * Handles the popup's buttons; the popup is dismissed first, whichever button was hit.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.ll_sex:
                    sexData = mContext.getResources().getStringArray(R.array.sex);
                    ShowChooseDialog showchoose = new ShowChooseDialog(mContext, mHandler_sex, sexData);
                    showchoose.showChooseDialog();
                    break;
                case R.id.pickPhotoBtn:// 选择照片
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, loadPicturecode);
                    break;
                case R.id.takePhotoBtn:// 拍照
                    File file;
                    // The photo goes to DCIM/Camera on external storage when it is mounted,
                    // otherwise under the app's files directory; the folder is created if it is
                    // missing.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String savePhotoFile = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                        file = new File(savePhotoFile);
                    } else {
                        ContextWrapper cw = new ContextWrapper(UserInfoActivity.this);
                        file = new File(cw.getFilesDir().getAbsolutePath() + "/DCIM/Camera");
                    }
                    if (!file.exists())
                        file.mkdirs();

                    // " yyyyMMdd_HHmmss"
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String time = timeStampFormat.format(new Date());
                    // photoFile keeps this path because the camera result is cropped from this
                    // file, not from the returned intent.
                    photoFile = file.getAbsolutePath() + "/" + time + ".jpg";
                    Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFile)));
                    startActivityForResult(takeIntent, cameraCode);
                    break;
                default:
                    break;
            }
        }
    };

    private SelectPicPopupWindow menuWindow;

    private void getPicture() {
        // Shows the picker popup at the bottom centre of the root layout ll_userinfo; its buttons
        // report to itemsOnClick.
        menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.ll_userinfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局显示的位置

    }

    /**
     * Opens the crop activity with the aspect and size that setPictureStyle stored; "return-data"
     * makes the cropped bitmap come back in the result's "data" extra, which upLoadCutDownPic
     * reads.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, cutCode);
    }

    private String photoFile;
    float aspectX;
    int aspectY;
    int outputX;
    int outputY;
    private String url_getPicture;
    int pictureType = 0;
    private String pictureName = "";
    String uploadPitureTempName;

    /**
     * Stores the crop settings and upload parameters in fields, then opens the picker;
     * startPhotoZoom and upLoadCutDownPic read these fields later, so they must be set before any
     * pick or camera result arrives.
     */
    private void setPictureStyle(int picType, float aspeX, int aspeY, int outpX, int outpY, String uploadPitureTN) {
        aspectX = aspeX;
        aspectY = aspeY;
        outputX = outpX;
        outputY = outpY;
        pictureType = picType;
        uploadPitureTempName = uploadPitureTN;
        getPicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns null data and stops here; otherwise the chosen image URI goes
        // straight to cropping.
        if (loadPicturecode == requestCode) {
            if (data == null)
                return;
            Uri uri = data.getData();
            startPhotoZoom(uri);
        }
        // The camera branch needs RESULT_OK and crops the file at photoFile, since the capture was
        // written there.
        if (cameraCode == requestCode && resultCode == RESULT_OK) {
            startPhotoZoom(Uri.fromFile(new File(photoFile)));
        }
        // A cancelled crop returns null data, so nothing is uploaded.
        if (cutCode == requestCode) {
            if (data == null)
                return;
            upLoadCutDownPic(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    CircleImg iv_head;

    /**
     * 上传截图后的图片
     *
     * @param picData
     */
    private void upLoadCutDownPic(Intent picData) {
        // Without extras there is no bitmap, so nothing is saved or uploaded.
        Bundle extras = picData.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The bitmap is written under the name from setPictureStyle, and that saved path is
            // what gets uploaded.
            String picturePath = FileUtil.saveFile(mContext, uploadPitureTempName, photo);
            // 判断上传内容
            if (pictureType == 1) {
                iv_head.setImageBitmap(photo);
            }
            // 上传界面
            upLoadHeadPicture(picturePath, null);
        }
    }

    String upLoadReturnMsg;
    String changeContent;

    /**
     * Builds a multipart request with the file under the changeContent key, shows a loading dialog
     * and uploads on a new thread; the reply string lands in upLoadReturnMsg, and SENDMSG tells
     * mHandler to handle it on the main thread. strData is passed through unchanged to
     * UpLoadPicture.post.
     */
    private void upLoadHeadPicture(String fileStr, byte[] strData) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, File> files = new HashMap<String, File>();
        if (fileStr != null) {
            // 上传其它图片
            File file = new File(fileStr);
            files.put(changeContent, file);
        }
        final Dialog dialog = ShowDialog.createLoadingDialog(mContext, "上传中...");
        dialog.show();

        // flag, id, token and type travel in the query string; the params map stays empty.
        final String url = "http://app.logistics.example:7011/wuliu/wuliuController.do?updateXinxi&flag=" + flag + "&id=" + mInfoItem.getId() + "&token=" + mInfoItem.getToken() + "&type=02";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upLoadReturnMsg = UpLoadPicture.post(url, params, files, strData, changeContent);
                    mHandler.obtainMessage(SENDMSG).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing the reply makes mHandler show the network failure toast.
                    upLoadReturnMsg = null;
                    mHandler.obtainMessage(SENDMSG).sendToTarget();
                    dialog.dismiss();
                }
                dialog.dismiss();
            }
        }).start();
    }

    /**
     * Runs on the thread that created the activity, so it can touch views after the upload thread
     * finishes.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG:
                    Log.d("ms_hz", "ms_hz=upLoadReturnMsg=" + upLoadReturnMsg);
                    if (TextUtils.isEmpty(upLoadReturnMsg)) {
                        Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        // Status "1" means success: the returned picture name is stored under
                        // "headUrl" in SharePerfrence and reloaded into iv_head; any other status
                        // shows the server's message.
                        UserInfoBean mUserInfoBean = FastJsonParser.parseObject(mContext, upLoadReturnMsg, UserInfoBean.class);
                        if (mUserInfoBean.getStatus().equals("1")) {
                            Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
                            String pictName = mUserInfoBean.getObj().getTouxiangMingcheng();
                            SharePerfrence.updateUserInfoItem(mContext, "headUrl", pictName);
                            getTupian(pictName, iv_head, mInfoItem);

                        } else {
                            Toast.makeText(mContext, mUserInfoBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                default:
                    break;
            }

            return false;
        }
    });

    String flag;

    @Override
    public void dealResult(String result, String resultTag) {
        // The sex POST is the only request this class sends through the base request helpers, so a
        // successful reply stores the text now in tv_sex under the "sex" key.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();

        } else {
            BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
            if (resultTag.equals(resultTag)) {
                if (mBaseBean.getStatus().equals("1")) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    SharePerfrence.updateUserInfoItem(mContext, "sex", tv_sex.getText().toString());
                } else {
                    Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Returns RESULT_OK with an empty intent to the activity that started this screen.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        super.onDestroy();
    }
}
