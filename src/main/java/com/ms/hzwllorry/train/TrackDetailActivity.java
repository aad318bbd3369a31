/*
 * Shows one driver's profile and lets the user call them. setView builds a detail URL from the
 * TrainItem extra's driver id and starts the request. dealResult accepts only the response tagged
 * with that URL, stores the parsed item in mInfoItem and fills the text views. The contact row's
 * click handler reads mInfoItem, so it does nothing until a load has succeeded.
 */
package com.ms.hzwllorry.train;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.TrainItem;
import com.ms.hzwllorry.util.FastJsonParser;

public class TrackDetailActivity extends BaseActivity {
	TextView tv_zhanghao, tv_xingming, tv_xingbie, tv_chepaihao, tv_chechang, tv_chexing, tv_zaizhong;
	TextView tv_beiyongdianhua;
	/**
	 * Null before the response arrives and after a response without obj; the click handler relies
	 * on this.
	 */
	SijiUserInfoItem mInfoItem;
	String url;
	LinearLayout llLayout_phone;

	@Override
	protected void setView() {
		TrainItem trainItem = (TrainItem) getIntent().getExtras().getSerializable("trainItem");
		setContentView(R.layout.activity_sijidetail);
		setTitleString(R.string.title_chezhu);
		// The type=01 parameter is fixed, so this screen always requests that one record type for
		// the given id.
		url = "http://api.example:7011/wuliu/wuliuController.do?findYonghuMingxi&id=" + trainItem.getSijiId()
				+ "&type=01";
		Log.d("ms", "ms=url=" + url);
		requestDataWithLD(url, "");
	}

	@Override
	protected void initView() {
		tv_zhanghao = (TextView) findViewById(R.id.tv_zhanghao);
		tv_xingming = (TextView) findViewById(R.id.tv_xingming);
		tv_xingbie = (TextView) findViewById(R.id.tv_xingbie);
		tv_chepaihao = (TextView) findViewById(R.id.tv_chepai);
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_zaizhong = (TextView) findViewById(R.id.tv_zaizhogn);
		tv_beiyongdianhua = (TextView) findViewById(R.id.tv_phone);
		llLayout_phone = (LinearLayout) findViewById(R.id.ll_cointact);
		llLayout_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// driver details not loaded yet
				if (mInfoItem == null) {
					return;
				}
				// ACTION_CALL dials straight away and needs the CALL_PHONE permission. It dials
				// zhanghao, not the number shown in tv_beiyongdianhua.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mInfoItem.getZhanghao()));
				startActivity(intent);
			}
		});
	}

	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else {
			if (resultTag.equals(url)) {
				SijiUserInfoBean mSijiUserInfoBean = FastJsonParser.parseObject(mContext, result,
						SijiUserInfoBean.class);
				// The field is assigned before the null check, so a failed reload clears an
				// earlier record and turns the call action off.
				mInfoItem = mSijiUserInfoBean.getObj();
				if (mInfoItem == null) {
					// On a missing obj, the server's status message is shown, and the views keep
					// their previous text.
					Toast.makeText(mContext, mSijiUserInfoBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				tv_zhanghao.setText(mInfoItem.getZhanghao());
				tv_xingbie.setText(mInfoItem.getXingbie());
				tv_xingming.setText(mInfoItem.getXingming());
				tv_chepaihao.setText(mInfoItem.getChepaihao());
				tv_chexing.setText(mInfoItem.getChexing());
				tv_chechang.setText(mInfoItem.getChechang());
				tv_zaizhong.setText(mInfoItem.getDunwei() + "吨");
				tv_beiyongdianhua.setText(mInfoItem.getLianxiDianhua1());
			}
		}
	}

}
