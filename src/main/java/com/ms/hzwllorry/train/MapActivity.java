/*
 * Fetches one driver's position and shows it as a marker on a Baidu map. setView builds a query
 * URL from the TrainItem and UserInfoItem extras and starts the request. dealResult matches the
 * response to that URL, parses it into a LocationBean and passes status "1" results to
 * setLocationMsg. setLocationMsg creates the MapView in code, centred on the point, and adds it to
 * ll_map. mMapView stays null until that happens, which is why onDestroy checks it.
 */
package com.ms.hzwllorry.train;

import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.LocationBean;
import com.ms.hzwllorry.bean.LocationItem;
import com.ms.hzwllorry.bean.TrainItem;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.util.FastJsonParser;

public class MapActivity extends BaseActivity {
	/**
	 * Request address, also used as the tag: dealResult only handles a response whose tag equals
	 * this string.
	 */
	String url;
	/**
	 * Container that receives the map view; it must be looked up in initView before setLocationMsg
	 * runs.
	 */
	LinearLayout ll_map;
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_showmap);
		setTitleString(R.string.title_map);
		// getExtras() must be non-null and carry "trainItem" and "token", or this dereference
		// throws.
		TrainItem mTrainItem = (TrainItem) getIntent().getExtras().getSerializable("trainItem");
		UserInfoItem mUserInfoItem = (UserInfoItem) getIntent().getExtras().getSerializable("token");
		// The driver id, cargo-owner id and token are appended as they are, with no encoding.
		url = "http://api.example:7011/wuliu/wuliuController.do?findSijiWeizhi&sijiId=" + mTrainItem.getSijiId()
				+ "&huozhuId=" + mTrainItem.getHuozhuId() + "&token=" + mUserInfoItem.getToken();
		requestDataWithLD(url, "");
	}

	@Override
	protected void initView() {
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
	}

	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			if (url.equals(resultTag)) {
				LocationBean mBean = FastJsonParser.parseObject(mContext, result, LocationBean.class);
				// Only status "1" is drawn; any other status leaves the screen empty without a
				// message.
				if (mBean.getStatus().equals("1")) {
					setLocationMsg(mBean);
				}
			}
		}
	}

	private void setLocationMsg(LocationBean mBean) {
		LocationItem mLocationItem = mBean.getObj();
		// Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
		// on null.
		double weidu = Double.valueOf(mLocationItem.getWeidu());
		double jingdu = Double.valueOf(mLocationItem.getJingdu());
		// Only the latitude is tested, so a reading of 0 latitude counts as no position. For
		// example, weidu "0" with jingdu "120.1" shows the toast and draws nothing.
		if(weidu==0){
			Toast.makeText(mContext, "获取司机位置失败，请稍后重试", Toast.LENGTH_LONG).show();
			return;
		}
		// LatLng takes latitude first, so weidu is the latitude and jingdu the longitude.
		LatLng jingweidu = new LatLng(weidu, jingdu);
		BaiduMapOptions mBaiduMapOptions = new BaiduMapOptions();
		MapStatus mMapStatus = new MapStatus.Builder().zoom(12f).target(jingweidu).build();
		mBaiduMapOptions.mapStatus(mMapStatus);
		// The map is built here so that it starts at zoom 12, already centred on the driver,
		// instead of moving after a layout-inflated map loads.
		mMapView = new MapView(this, mBaiduMapOptions);
		ll_map.addView(mMapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The marker uses the p_end drawable and sits at the same point the map is centred on.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.p_end);
		OverlayOptions option = new MarkerOptions().position(jingweidu).icon(bitmap);
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the map view only exists once a location has been loaded
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}
}
