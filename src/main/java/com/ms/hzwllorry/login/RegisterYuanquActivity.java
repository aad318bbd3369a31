/*
 * Second step of registration: it gathers the yuanqu, company and office details and posts them
 * together with the values carried over from RegisterActivity. When the screen is set up it
 * requests the yuanqu list. dealResult turns that list into mItemBeans and a name array,
 * yuanquData, in the same order. Two pickers share one ShowChooseDialog and mHandler pair, and
 * isChooseYuanqu, set just before a dialog opens, tells handleMessage which list msg.what indexes.
 * On a successful register reply the user is saved, MainTabActivity opens, the push alias is set
 * to the user id and this screen finishes.
 */
package com.ms.hzwllorry.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.RegisterBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.bean.YuanquBean;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.push.PushUtil;
import com.ms.hzwllorry.util.EdtValidate;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;
import com.ms.hzwllorry.util.ShowChooseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterYuanquActivity extends BaseActivity {
    private Button bt_registerYuanqu;
    EditText ed_beiyongPhone, ed_room, ed_compName;
    private LinearLayout ll_yuanqu, ll_xiwei;
    private TextView tv_yuanquAddress, tv_xiwei, tv_yuanqu;
    private String[] xiwei;
    private String findYuanquUrl = "";
    private String registerUrl = "";
    private String[] yuanquData;
    List<YuanquBean.YuanquItemBean> mItemBeans;
    YuanquBean.YuanquItemBean mItemBean;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_registeryuanqu);
        setTitleString(R.string.title_yuanqu);
        // These keys are the ones RegisterActivity.goNext puts into the intent.
        registerUrl = getIntent().getExtras().getString("registerUrl");
        xingming = getIntent().getExtras().getString("xingming");
        sex = getIntent().getExtras().getString("xingbie");
        findYuanquUrl = "http://app.logistics.example:7011/wuliu/wuliuController.do?"
                + "findYuanqus";
        requestDataWithLD(findYuanquUrl, "");
    }

    @Override
    protected void initView() {
        tv_yuanqu = (TextView) findViewById(R.id.ed_yuanqu);
        tv_yuanquAddress = (TextView) findViewById(R.id.ed_address);
        ed_room = (EditText) findViewById(R.id.ed_yuanqu_room);
        tv_xiwei = (TextView) findViewById(R.id.ed_yuanqu_xiwei);
        ll_xiwei = (LinearLayout) findViewById(R.id.ll_xiwei);
        ll_xiwei.setOnClickListener(onClickListener);
        ll_yuanqu = (LinearLayout) findViewById(R.id.ll_yuanqu);
        ll_yuanqu.setOnClickListener(onClickListener);
        bt_registerYuanqu = (Button) findViewById(R.id.bt_registerYuanqu);
        bt_registerYuanqu.setOnClickListener(onClickListener);
        ed_compName = (EditText) findViewById(R.id.ed_comp);
        ed_beiyongPhone = (EditText) findViewById(R.id.ed_rePhone);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_xiwei:
                    // This flag must be cleared before the dialog opens so handleMessage indexes
                    // xiwei rather than mItemBeans.
                    isChooseYuanqu = false;
                    xiwei = getResources().getStringArray(R.array.array_xiwei);
                    new ShowChooseDialog(mContext, mHandler, xiwei)
                            .showChooseDialog();
                    break;
                case R.id.bt_registerYuanqu:
                    String comp = ed_compName.getText().toString();
                    String beiyongshoujihaoma = ed_beiyongPhone.getText()
                            .toString();
                    // The backup phone is optional: an empty value passes, and a non-empty one
                    // must pass isBeiyongNumber.
                    if (TextUtils.isEmpty(beiyongshoujihaoma)
                            || (!TextUtils.isEmpty(beiyongshoujihaoma) && EdtValidate
                            .isBeiyongNumber(mContext,
                                    beiyongshoujihaoma))) {
                        String yuanqu = tv_yuanqu.getText().toString();
                        // tv_yuanqu is filled only by handleMessage, which sets mItemBean at the
                        // same moment, so a non-empty text means a yuanqu item was chosen.
                        if (!EdtValidate.isEmpty(mContext, yuanqu, "请选择园区信息")) {
                            Map<String, String> yuanquMap = new HashMap<String, String>();
                            yuanquMap.put("orgNo", mItemBean.getOrgNo());
                            // yanzhengma and mima are read straight from the intent extras when
                            // the form is submitted and are sent only in this POST body.
                            yuanquMap.put("yanzhengma", getIntent().getExtras().getString("yanzhengma"));
                            yuanquMap.put("mima", getIntent().getExtras().getString("mima"));
                            yuanquMap.put("xingming", xingming);
                            yuanquMap.put("xingbie", sex);
                            yuanquMap.put("lianxiDianhua1", beiyongshoujihaoma);
                            yuanquMap.put("gongsiMingcheng", comp);
                            String room = ed_room.getText().toString();
                            String xiwei = tv_xiwei.getText().toString();
                            // The office room is optional, but if one is entered a xiwei must also
                            // be picked. Otherwise break leaves the switch without posting, so the
                            // two values are always sent together.
                            if (!TextUtils.isEmpty(room)) {
                                if (EdtValidate.isEmpty(mContext, xiwei, "请选择席位")) {
                                    break;
                                }
                                yuanquMap.put("bangongshiHao", room);
                                yuanquMap.put("xiweiHao", xiwei);
                            }
                            Log.d("mms_hz", "ms_hz===registerUrl=");
                            // The reply comes back through dealResult with resultTag compared
                            // against registerUrl.
                            requestPostDataWithLD(registerUrl, "", yuanquMap);
                        }
                    }
                    break;
                case R.id.ll_yuanqu:
                    isChooseYuanqu = true;
                    new ShowChooseDialog(mContext, mHandler, yuanquData)
                            .showChooseDialog();
                    break;
            }
        }
    };
    String sex, xingming;
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int postion = msg.what;
            if (isChooseYuanqu) {
                // postion indexes mItemBeans directly; this works because yuanquData[i] was built
                // from mItemBeans.get(i).
                mItemBean = mItemBeans.get(postion);
                tv_yuanqu.setText(mItemBean.getOrgName());
                tv_yuanquAddress.setText(mItemBean.getYuanquDizhi());
            } else {
                tv_xiwei.setText(xiwei[postion]);
            }
            return false;
        }
    });
    /**
     * Defaults to true and is reset on every picker click before its dialog opens.
     */
    private boolean isChooseYuanqu = true;

    @Override
    public void dealResult(String result, String resultTag) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT)
                    .show();
        } else if (findYuanquUrl.equals(resultTag)) {
            YuanquBean mYuanquBean = FastJsonParser.parseObject(mContext,
                    result, YuanquBean.class);
            mItemBeans = mYuanquBean.getObjs();
            // With three items, yuanquData gets three names at indexes 0 to 2, matching the dialog
            // positions that handleMessage receives.
            int size = mItemBeans.size();
            yuanquData = new String[size];
            for (int i = 0; i < size; i++) {
                YuanquBean.YuanquItemBean mItemBean = mItemBeans.get(i);
                yuanquData[i] = mItemBean.getOrgName();
            }
        } else if (resultTag == registerUrl) {
            RegisterBean mRegisterBean = FastJsonParser.parseObject(mContext,
                    result, RegisterBean.class);
            // Status "1" means the registration succeeded; any other status shows the server's
            // statusMessage.
            if (mRegisterBean.getStatus().equals("1")) {
                UserInfoItem mItem = mRegisterBean.getObj();
                // The user info is saved before MainTabActivity starts and is also passed to it as
                // the "userinfo" extra.
                SharePerfrence.saveUserInfo(mContext, mItem);
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.putExtra("userinfo", mItem);
                startActivity(intent);
                // The push alias is set to the new user's id so pushes can be addressed to this
                // account.
                new PushUtil(mContext).setAlias(mItem.getId());
                finish();
            } else {
                Toast.makeText(mContext, mRegisterBean.getStatusMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
