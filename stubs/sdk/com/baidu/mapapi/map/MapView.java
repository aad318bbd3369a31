// Stand-in for the Baidu map SDK's MapView (a renderer): a plain view that draws nothing and holds
// the BaiduMap that records what the app puts on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map;

	public MapView(Context context) {
		super(context);
		map = new BaiduMap(null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(null);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(options == null ? null : options.getMapStatus());
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onDestroy() {
	}
}
