/*
 * Lets the user pick a region. initView requests the region list with a loading dialog, and
 * dealResult parses the reply into mDiquItems and shows the names. A tap returns that item's name
 * and code to the caller as the city and code extras, with RESULT_OK.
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
import com.ms.hzwllorry.bean.DiquBean;
import com.ms.hzwllorry.config.InterfaceUrl;
import com.ms.hzwllorry.util.FastJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择城市(始发地2、目的地3),返回city(地区名称)和code(地区编码)
 */
public class CityListActivity extends BaseActivity {

	ListView lv_city;

	/**
	 * Starts empty, and no adapter is set until a reply arrives; a successful reply replaces it
	 * with the server's list.
	 */
	List<DiquBean.DiquItem> mDiquItems = new ArrayList<DiquBean.DiquItem>();

	String url_diqu = InterfaceUrl.URL_findDiqus;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_citylist);
		setTitleString(R.string.title_city);
	}

	@Override
	protected void initView() {
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions line up with mDiquItems because the adapter's names were built from
				// that same list, in the same order.
				DiquBean.DiquItem mItem = mDiquItems.get(position);
				Intent intent = new Intent();
				intent.putExtra("city", mItem.getDiquMingcheng());
				intent.putExtra("code", mItem.getDiquBianma());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		requestDataWithLD(url_diqu, "加载中...");
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty reply is shown as a connection failure; replies with any other tag are ignored.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else if (url_diqu.equals(resultTag)) {
			DiquBean mDiquBean = FastJsonParser.parseObject(mContext, result,
					DiquBean.class);
			// Any status other than "1", including a missing one, shows the server's message
			// instead of the list.
			if ("1".equals(mDiquBean.getStatus())) {
				mDiquItems = mDiquBean.getObjs();
				List<String> names = new ArrayList<String>();
				for (DiquBean.DiquItem item : mDiquItems) {
					names.add(item.getDiquMingcheng());
				}
				lv_city.setAdapter(new ArrayAdapter<String>(mContext,
						android.R.layout.simple_list_item_1, names));
			} else {
				Toast.makeText(mContext, mDiquBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
