// Stand-in for the Baidu map SDK's BaiduMap (a renderer): it keeps the map status, map type and
// overlays it is given so a test can read what was put where.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private final MapStatus mapStatus;
	private int mapType = MAP_TYPE_NORMAL;

	BaiduMap(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	/** For tests: the overlays added so far, in order. */
	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	/** For tests: the map status the map was set to (null if none). */
	public MapStatus getMapStatus() {
		return mapStatus;
	}
}
