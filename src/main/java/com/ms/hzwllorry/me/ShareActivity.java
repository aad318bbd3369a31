/*
 * Loads share content from the server once the screen is built, then lets the user send it by SMS
 * or pass it to one of three share targets through ShareToOthers. setView builds a request URL
 * from the account and token in the launching intent and sends it without a loading dialog.
 * dealResult keeps the parsed ShareUpdateBean only when its status is "1". The click handler
 * depends on that bean: while it is null, any tap re-sends the same request and shows a retry
 * toast instead of sharing.
 */
package com.ms.hzwllorry.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.ShareUpdateBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.ShareToOthers;

/**
 * 描述:  分享
 */
public class ShareActivity extends BaseActivity {

    /**
     * All four tap targets share the single onClick listener, which tells them apart by view id.
     */
    private LinearLayout ll_duanxin, ll_pengyouquan, ll_weixin, ll_QQ;// "短信、朋友圈、微信、QQ"

    /**
     * Read from the "mInfoItem" serializable extra; setView dereferences both getExtras() and this
     * item, so the launching intent must supply it.
     */
    UserInfoItem mInfoItem;
    /**
     * Also serves as the request tag: dealResult parses a response only when its tag equals this
     * exact string.
     */
    private String url_share;
    /**
     * Null until a response with status "1" arrives, and set back to null on any other status;
     * onClick treats null as not loaded.
     */
    ShareUpdateBean mShareBean;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_share);
        setTitleString(R.string.title_share);
        Intent mIntent = this.getIntent();
        mInfoItem = (UserInfoItem) mIntent.getExtras().getSerializable("mInfoItem");
        url_share = "http://app.logistics.example:7011/wuliu/wuliuController.do?findGonggongXinxi&dataType=02&type=02&zhanghao=" + mInfoItem.getZhanghao() + "&token=" + mInfoItem.getToken();
        requestDataNotShowLD(url_share);
    }

    @Override
    protected void initView() {
        ll_duanxin = (LinearLayout) findViewById(R.id.ll_duanxin);
        ll_pengyouquan = (LinearLayout) findViewById(R.id.ll_pengyouquan);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_QQ = (LinearLayout) findViewById(R.id.ll_qq);
        ll_duanxin.setOnClickListener(onClick);
        ll_pengyouquan.setOnClickListener(onClick);
        ll_weixin.setOnClickListener(onClick);
        ll_QQ.setOnClickListener(onClick);
    }

    private void send() {
        // The SMS text is field1 followed directly by field3 with no separator, e.g. "abc" and
        // "xyz" give "abcxyz"; field2 goes only to the other share targets.
        String msg = mShareBean.getObj().getField1() + mShareBean.getObj().getField3();
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", msg);
        // The legacy SMS MIME type targets a messaging app, and the text travels in the "sms_body"
        // extra.
        sendIntent.setType("vnd.android-dir/mms-sms");
        mContext.startActivity(sendIntent);
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mShareBean != null) {
                switch (v.getId()) {
                    case R.id.ll_duanxin:
                        send();
                        break;
                    case R.id.ll_pengyouquan:
                        ShareToOthers.shareToOther(mContext, WechatMoments.NAME, mShareBean.getObj().getField1(), mShareBean.getObj().getField2(), mShareBean.getObj().getField3());
                        break;
                    case R.id.ll_weixin:
                        ShareToOthers.shareToOther(mContext, Wechat.NAME, mShareBean.getObj().getField1(), mShareBean.getObj().getField2(), mShareBean.getObj().getField3());
                        break;
                    case R.id.ll_qq:
                        ShareToOthers.shareToOther(mContext, QQ.NAME, mShareBean.getObj().getField1(), mShareBean.getObj().getField2(), mShareBean.getObj().getField3());
                        break;
                }
            } else {
                // Retrying here lets a later tap succeed once the response arrives; the toast
                // shows at once, before that retry finishes.
                requestDataNotShowLD(url_share);
                Toast.makeText(mContext, "网络连接失败请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void dealResult(String result, String resultTag) {
        // An empty response leaves mShareBean as it was, so a bean from an earlier successful load
        // stays usable.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(ShareActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            if (resultTag.equals(url_share)) {
                mShareBean = FastJsonParser.parseObject(ShareActivity.this, result, ShareUpdateBean.class);
                // Any status other than "1" discards the parsed bean, so the share buttons fall
                // back to the retry path.
                if (!mShareBean.getStatus().equals("1")) {
                    mShareBean = null;
                }
            }
        }
    }
}
