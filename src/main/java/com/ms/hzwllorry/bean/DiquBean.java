/*
 * Reply holding a list of DiquItem, each a region name with its code. CityListActivity shows the
 * names and returns the chosen pair.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description:地区列表(findDiqus)
 */
public class DiquBean extends BaseBean {
	private static final long serialVersionUID = -2186412390475632197L;
	private List<DiquItem> objs;

	public List<DiquItem> getObjs() {
		return objs;
	}

	public void setObjs(List<DiquItem> objs) {
		this.objs = objs;
	}

	/**
	 * Static and separately Serializable, so an item can be passed on its own without the outer
	 * bean.
	 */
	public static class DiquItem implements Serializable {
		private static final long serialVersionUID = 5873902713460213785L;
		// 地区名称
		private String diquMingcheng;
		// 地区编码
		private String diquBianma;

		public String getDiquMingcheng() {
			return diquMingcheng;
		}

		public void setDiquMingcheng(String diquMingcheng) {
			this.diquMingcheng = diquMingcheng;
		}

		public String getDiquBianma() {
			return diquBianma;
		}

		public void setDiquBianma(String diquBianma) {
			this.diquBianma = diquBianma;
		}
	}
}
