/*
 * Lets the user pick one data dictionary entry. The dictionary type comes from the dataType extra
 * and is appended to the request URL, and the returned names fill the list. Tapping one finishes
 * with RESULT_OK and the chosen name in the che extra.
 */
package com.ms.hzwllorry.cityandtrack;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.ShujuzidianBean;
import com.ms.hzwllorry.bean.ShujuzidianItem;
import com.ms.hzwllorry.config.InterfaceUrl;
import com.ms.hzwllorry.util.FastJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:数据字典选择(00005 车长、00004 车型),返回che
 */
public class ShujuzidianActivity extends BaseActivity {

	ListView lv_shujuzidian;

	// 数据字典类型 codeType
	String dataType;

	String url_shujuzidian;

	List<String> mNames = new ArrayList<String>();

	@Override
	protected void setView() {
		setContentView(R.layout.activity_shujuzidian);
		setTitleString(R.string.title_shujuzidian);
		// Read here because BaseActivity runs setView before initView, which builds the URL from
		// this value. If the extra is absent, string concatenation appends "null".
		dataType = getIntent().getStringExtra("dataType");
	}

	@Override
	protected void initView() {
		lv_shujuzidian = (ListView) findViewById(R.id.lv_shujuzidian);
		lv_shujuzidian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("che", mNames.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// For example, dataType "00005" gives the base URL followed by 00005, and dealResult
		// accepts only replies tagged with that same string.
		url_shujuzidian = InterfaceUrl.Url_findShujuzidians + dataType;
		requestDataWithLD(url_shujuzidian, "加载中...");
	}

	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else if (url_shujuzidian.equals(resultTag)) {
			ShujuzidianBean mShujuzidianBean = FastJsonParser.parseObject(
					mContext, result, ShujuzidianBean.class);
			if ("1".equals(mShujuzidianBean.getStatus())) {
				// Cleared before refilling, so a second reply does not append duplicates. The
				// adapter is built on the same list the click handler reads.
				mNames.clear();
				for (ShujuzidianItem item : mShujuzidianBean.getObjs()) {
					mNames.add(item.getName());
				}
				lv_shujuzidian.setAdapter(new ArrayAdapter<String>(mContext,
						android.R.layout.simple_list_item_1, mNames));
			} else {
				Toast.makeText(mContext, mShujuzidianBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
