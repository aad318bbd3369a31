// Stand-in for ShareSDK's Platform (a share service): a share target that keeps the last params it
// was asked to share and reports each share as completed to its listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	/** The action code reported to the listener for a share. */
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;
	private ShareParams shareParams;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		this.shareParams = params;
		PlatformActionListener l = listener;
		if (l != null) {
			l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** For tests: the params of the last share, or null if nothing was shared. */
	public ShareParams getShareParams() {
		return shareParams;
	}

	public static class ShareParams {
		private int shareType;
		private String title;
		private String titleUrl;
		private String text;
		private String url;
		private String imageUrl;
		private Bitmap imageData;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		/** For tests. */
		public int getShareType() {
			return shareType;
		}

		/** For tests. */
		public String getTitle() {
			return title;
		}

		/** For tests. */
		public String getTitleUrl() {
			return titleUrl;
		}

		/** For tests. */
		public String getText() {
			return text;
		}

		/** For tests. */
		public String getUrl() {
			return url;
		}

		/** For tests. */
		public String getImageUrl() {
			return imageUrl;
		}

		/** For tests. */
		public Bitmap getImageData() {
			return imageData;
		}
	}
}
