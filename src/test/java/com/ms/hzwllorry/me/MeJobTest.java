/*
 * Plays the Me tab's features end to end under Robolectric: account display, seat, profile edits,
 * password change, verification upload, sharing, update check and log out. The static helpers are
 * shared steps: me() switches to the tab, edit() and choose() fill the small edit screens and list
 * dialogs, photo() plays the camera or gallery and crop round trip, and loaded() waits for a
 * picture in the image loader's memory cache. Results that a started screen returns are handed
 * back by hand with receiveResult, and server state is checked by signing in again and reading the
 * account. setUp resets through Jobs.fresh() and registers MediaScanner under the "media"
 * authority before each test.
 */
package com.ms.hzwllorry.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.login.GotoAuthActivity;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.util.SharePerfrence;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The Me tab's jobs: the account, seat, profile, password, verification, share, update, log out. */
@RunWith(RobolectricTestRunner.class)
public class MeJobTest {
	/**
	 * The toast a verified account gets when it taps a field that verification has fixed.
	 */
	static final String REFUSED = "已通过认证，请勿修改";

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
		// Registers the provider under the "media" authority, so calls the app makes to that
		// authority during photo steps reach MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
	}

	/** The host's media scanner, to which a camera intent's file output is handed (MediaStore.scanFile). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Every call, whatever its method, answers with the same content Uri under
			// Intent.EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() { return true; }
		/**
		 * The remaining provider methods are inert: queries return null and changes report zero
		 * rows.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The main tabs, the Me tab shown. */
	static MainTabActivity me(MainTabActivity tabs) {
		tabs.findViewById(R.id.btn_setting).performClick();
		// Lets the tab switch posted to the main looper finish before the caller reads the tab's
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	static String texts(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		// Joins the texts with one space between them and none in front; texts "a" and "b" give "a
		// b".
		for (int id : ids) b.append(b.length() > 0 ? " " : "").append(Jobs.text(a, id));
		return b.toString();
	}

	/** Picks an entry of the list dialog just opened. */
	static void choose(int position) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data)).performItemClick(null, position, position);
		// Runs the work the item click posted, so the picked value is shown when the caller checks
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text, taps the screen's button and waits for the toast. */
	static void edit(Activity a, String text, String toast) throws InterruptedException {
		Jobs.type(a, R.id.ed_msg, text);
		// Clears the toasts recorded so far, so the toast awaited below must come from this click.
		ShadowToast.reset();
		a.findViewById(R.id.bt_change).performClick();
		Jobs.waitForToast(toast);
	}

	/** Taps the picture, plays the camera (拍照) or the gallery (从相册选择) and the crop; the crop is shown and uploaded. */
	static void photo(Activity a, int tap, int shown, boolean camera) throws InterruptedException {
		a.findViewById(tap).performClick();
		// The picture tap opens a popup menu; its content view holds the camera and gallery
		// buttons.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(camera ? R.id.takePhotoBtn : R.id.pickPhotoBtn).performClick();
		// The first started activity is the camera or the picker, chosen by the button tapped.
		Intent host = shadowOf(a).getNextStartedActivity();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, host.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The camera returns no data, while the gallery returns the picked Uri as the result's
		// data.
		shadowOf(a).receiveResult(host, Activity.RESULT_OK, camera ? null : new Intent().setData(picked));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// After the camera, the crop gets a ".jpg" file; after the gallery, it crops the picked
		// Uri itself.
		assertTrue(camera ? crop.getData().getPath().endsWith(".jpg") : crop.getData().equals(picked));
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		ShadowToast.reset();
		// The crop returns the bitmap in its "data" extra, and the screen shows that same object,
		// which assertSame checks.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertSame(cropped, ((BitmapDrawable) ((ImageView) a.findViewById(shown)).getDrawable()).getBitmap());
		Jobs.waitForToast("上传成功");
	}

	/** Waits until the account's picture of that name has been fetched from the server and decoded. */
	static void loaded(UserInfoItem account, String name) throws InterruptedException {
		// Builds the part of the picture's URL that names the token, type 02 and the picture; the
		// trailing "_" ends the name, since the loader's cache key is the URL followed by "_" and
		// the size, so a longer name with the same prefix does not match.
		String url = "&token=" + account.getToken() + "&type=02&tupianMingcheng=" + name + "_";
		Jobs.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.contains(url)));
	}

	@Test
	public void meTabShowsTheAccountDialsAndOpensHelpAndAbout() throws Exception {
		MainTabActivity tabs = me(Jobs.signIn());
		// A verified owner's name, phone, status, seat and app version as the tab shows them.
		assertEquals("张伟 13800000000 已通过认证 席位:305- 3 V1.0",
				texts(tabs, R.id.tv_name, R.id.tv_phone, R.id.tv_zhuangtai, R.id.tv_yuanquMsg, R.id.tv_verson));
		// The verify button is hidden for an account that is already verified.
		assertEquals(View.GONE, tabs.findViewById(R.id.bt_gotoAuth).getVisibility());
		loaded(Jobs.account(tabs), "huozhu_1001_touxiang.png");
		tabs.findViewById(R.id.ll_lianxikefu).performClick();
		Intent call = shadowOf(tabs).getNextStartedActivity();
		// The service row starts a call intent with the hotline as its data.
		assertEquals(Intent.ACTION_CALL + " tel:400-800-8000", call.getAction() + " " + call.getData());
		tabs.findViewById(R.id.ll_help).performClick();
		WebView help = Jobs.next(tabs, HelpActivity.class).findViewById(R.id.wv_content);
		assertEquals("file:///android_asset/help.html", shadowOf(help).getLastLoadedUrl());
		tabs.findViewById(R.id.ll_aboutus).performClick();
		WebView about = Jobs.next(tabs, AboutUsActivity.class).findViewById(R.id.wv_content);
		assertEquals("file:///android_asset/about.html", shadowOf(about).getLastLoadedUrl());
		// Opening each asset throws if the page is not packaged.
		tabs.getAssets().open("help.html").close();
		tabs.getAssets().open("about.html").close();
	}

	@Test
	public void seatNeedsAnOfficeAndASeatAndIsSaved() throws Exception {
		MainTabActivity tabs = me(Jobs.signIn());
		tabs.findViewById(R.id.ll_xiwei).performClick();
		ChangeYuanquActivity seat = Jobs.next(tabs, ChangeYuanquActivity.class);
		// Save checks the office number first, then the seat, before it saves anything.
		seat.findViewById(R.id.bt_registerYuanqu).performClick();
		Jobs.waitForToast("请填写办公室号");
		Jobs.type(seat, R.id.ed_yuanqu_room, "808");
		seat.findViewById(R.id.bt_registerYuanqu).performClick();
		Jobs.waitForToast("请选择席位");
		seat.findViewById(R.id.ll_xiwei).performClick();
		// List position 4 is saved as seat 5, as the text "席位:808- 5" below shows.
		choose(4);
		seat.findViewById(R.id.bt_registerYuanqu).performClick();
		Jobs.waitFor(seat::isFinishing);
		// Robolectric does not deliver results between activities, so the seat screen's result is
		// handed to the tabs by hand, with its own intent as the request.
		shadowOf(tabs).receiveResult(seat.getIntent(), shadowOf(seat).getResultCode(), shadowOf(seat).getResultIntent());
		assertEquals("席位:808- 5", Jobs.text(tabs, R.id.tv_yuanquMsg));
		// A fresh sign-in reads the account from the server, so the seat is checked both in local
		// storage and on the server.
		UserInfoItem saved = SharePerfrence.getUserInfo(seat), server = Jobs.account(Jobs.signIn());
		assertEquals("808-5", saved.getBangongshiHao() + "-" + saved.getXiweiHao());
		assertEquals("808-5", server.getBangongshiHao() + "-" + server.getXiweiHao());
	}

	@Test
	public void verifiedProfileRefusesItsVerifiedFieldsAndChangesTheBackupPhone() throws Exception {
		MainTabActivity tabs = me(Jobs.signIn());
		tabs.findViewById(R.id.re_edit).performClick();
		UserInfoActivity info = Jobs.next(tabs, UserInfoActivity.class);
		assertEquals("张伟 男 13700000000 305——3 杭州顺达货运有限公司",
				texts(info, R.id.tv_name, R.id.tv_sex, R.id.tv_beiyongdianhua, R.id.tv_yuanqu, R.id.tv_comp));
		// Kept to prove that the refused taps below open no new dialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		// Name, sex, park, company and head picture are each refused with the same toast for a
		// verified account.
		for (int id : new int[] {R.id.ll_name, R.id.ll_sex, R.id.ll_yuanqu, R.id.ll_comp, R.id.ll_touxiang}) {
			ShadowToast.reset();
			info.findViewById(id).performClick();
			assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		}
		// After the refusals, no screen was started, no new dialog shown and no popup opened.
		assertNull(shadowOf(info).getNextStartedActivity());
		assertSame(shown, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		info.findViewById(R.id.ll_beiyongdianhua).performClick();
		ChangeXinxiActivity phone = Jobs.next(info, ChangeXinxiActivity.class);
		assertEquals("13700000000", Jobs.text(phone, R.id.ed_msg));
		// The backup phone is checked in order: empty text, then an invalid number, then a
		// landline with area code that is accepted.
		edit(phone, "", "请输入修改内容");
		edit(phone, "12345", "请输入正确的电话号码");
		edit(phone, "0571-88888888", "修改成功");
		assertTrue(phone.isFinishing());
		assertEquals("0571-88888888", SharePerfrence.getUserInfo(info).getLianxiDianhua1());
		assertEquals("0571-88888888", Jobs.account(Jobs.signIn()).getLianxiDianhua1());
	}

	@Test
	public void newOwnerChangesNameCompanySexAndHeadPicture() throws Exception {
		// A freshly registered, unverified owner, so every field can still be edited.
		MainTabActivity tabs = me(Jobs.register("13800000123", "123456"));
		assertEquals("刘洋 未通过认证 席位:未设置", texts(tabs, R.id.tv_name, R.id.tv_zhuangtai, R.id.tv_yuanquMsg));
		tabs.findViewById(R.id.re_edit).performClick();
		// Peeked, not taken, so Jobs.next can still open the profile, and kept as the request to
		// answer at the end.
		Intent edited = shadowOf(tabs).peekNextStartedActivity();
		UserInfoActivity info = Jobs.next(tabs, UserInfoActivity.class);
		info.findViewById(R.id.ll_name).performClick();
		edit(Jobs.next(info, ChangeXinxiActivity.class), "刘洋洋", "修改成功");
		info.findViewById(R.id.ll_comp).performClick();
		edit(Jobs.next(info, ChangeXinxiActivity.class), "杭州快运", "修改成功");
		info.findViewById(R.id.ll_sex).performClick();
		choose(1);
		assertEquals("女", Jobs.text(info, R.id.tv_sex));
		// The sex is saved in the background, so the test waits for it to reach local storage.
		Jobs.waitFor(() -> "女".equals(SharePerfrence.getUserInfo(info).getXingbie()));

		info.findViewById(R.id.ll_touxiang).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn).performClick();
		// A cancelled camera result must not start the crop.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(info).getNextStartedActivity());
		photo(info, R.id.ll_touxiang, R.id.iv_head, true);
		// Each upload gets a new picture name; the gallery upload after the camera one must change
		// it.
		String taken = SharePerfrence.getUserInfo(info).getTouxiangMingcheng();
		photo(info, R.id.ll_touxiang, R.id.iv_head, false);
		UserInfoItem saved = SharePerfrence.getUserInfo(info);
		assertNotEquals(taken, saved.getTouxiangMingcheng());
		loaded(saved, saved.getTouxiangMingcheng());
		assertEquals("刘洋洋 杭州快运 女", saved.getXingming() + " " + saved.getGongsiMingcheng() + " " + saved.getXingbie());

		// Hands the profile's OK result back to the tabs, which then show the new name.
		shadowOf(tabs).receiveResult(edited, Activity.RESULT_OK, new Intent());
		assertEquals("刘洋洋", Jobs.text(tabs, R.id.tv_name));
		// Signing in again shows that name, company, sex and picture name reached the server.
		UserInfoItem server = Jobs.account(Jobs.signIn("13800000123", "123456"));
		assertEquals("刘洋洋 杭州快运 女 " + saved.getTouxiangMingcheng(), server.getXingming() + " "
				+ server.getGongsiMingcheng() + " " + server.getXingbie() + " " + server.getTouxiangMingcheng());
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheOldOne() throws Exception {
		MainTabActivity tabs = me(Jobs.signIn());
		tabs.findViewById(R.id.ll_changePwd).performClick();
		ChangePwdActivity pwd = Jobs.next(tabs, ChangePwdActivity.class);
		// The checks run in order: empty fields, then a mismatched repeat, then a wrong old
		// password, and only then the change.
		pwd.findViewById(R.id.bt_change).performClick();
		Jobs.waitForToast("请填写密码");
		Jobs.type(pwd, R.id.ed_oldpwd, "111111");
		Jobs.type(pwd, R.id.ed_newPwd, "654321");
		Jobs.type(pwd, R.id.ed_rePwd, "654320");
		pwd.findViewById(R.id.bt_change).performClick();
		Jobs.waitForToast("新密码输入不一致");
		Jobs.type(pwd, R.id.ed_rePwd, "654321");
		pwd.findViewById(R.id.bt_change).performClick();
		Jobs.waitForToast("原密码错误");
		Jobs.type(pwd, R.id.ed_oldpwd, Jobs.PASSWORD);
		pwd.findViewById(R.id.bt_change).performClick();
		Jobs.waitForToast("修改成功");
		assertTrue(pwd.isFinishing());
		assertEquals("654321", SharePerfrence.getUserInfo(pwd).getMima());
		// Signing in with the new password proves the server saved it.
		Jobs.signIn(Jobs.OWNER, "654321");
	}

	@Test
	public void verificationUploadsThePicturesAndSendsTheIdNumber() throws Exception {
		MainTabActivity tabs = me(Jobs.register("13800000124", "123456"));
		// The verify button shows only while the account is unverified.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.bt_gotoAuth).getVisibility());
		tabs.findViewById(R.id.bt_gotoAuth).performClick();
		GotoAuthActivity auth = Jobs.next(tabs, GotoAuthActivity.class);
		// Head picture and ID front and back are uploaded by camera, gallery and camera, so both
		// paths are covered.
		photo(auth, R.id.iv_head, R.id.iv_head, true);
		photo(auth, R.id.iv_sfup, R.id.iv_sfup, false);
		photo(auth, R.id.iv_sfdown, R.id.iv_sfdown, true);
		UserInfoItem saved = SharePerfrence.getUserInfo(auth);
		// Each uploaded picture's name carries the marker of its kind.
		assertTrue(saved.getTouxiangMingcheng().contains("_touxiang_")
				&& saved.getShenfenzhengZhengmianMingcheng().contains("_shenfenzhengZhengmian_")
				&& saved.getShenfenzhengFanmianMingcheng().contains("_shenfenzhengFanmian_"));

		// The first ID number is rejected and the one ending in X is accepted, so the check runs
		// on the whole number.
		Jobs.type(auth, R.id.ed_shenfenzheng, "330102198001011234");
		auth.findViewById(R.id.bt_commit).performClick();
		Jobs.waitForToast("身份证无效，不是合法的身份证号码");
		Jobs.type(auth, R.id.ed_shenfenzheng, "33010219800101123X");
		auth.findViewById(R.id.bt_commit).performClick();
		Jobs.waitForToast("提交成功,请等待审核");
		assertTrue(auth.isFinishing());
		assertEquals("33010219800101123X", SharePerfrence.getUserInfo(auth).getShenfenzhenghao());

		// Reopening the screen shows the saved ID number and loads the three pictures back from
		// the server.
		tabs.findViewById(R.id.bt_gotoAuth).performClick();
		GotoAuthActivity again = Jobs.next(tabs, GotoAuthActivity.class);
		assertEquals("33010219800101123X", Jobs.text(again, R.id.ed_shenfenzheng));
		loaded(saved, saved.getTouxiangMingcheng());
		loaded(saved, saved.getShenfenzhengZhengmianMingcheng());
		loaded(saved, saved.getShenfenzhengFanmianMingcheng());
	}

	@Test
	public void shareAsksAgainBeforeItsInformationLoadsThenSharesItEachWay() throws Exception {
		String text = "诚信速配货主版：发货找车，一键下发，全程可查。", link = "http://app.freight.example:7011/wuliu/xiazai.html";
		MainTabActivity tabs = me(Jobs.signIn());
		tabs.findViewById(R.id.ll_share).performClick();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(tabs).getNextStartedActivity()).create().get();
		share.findViewById(R.id.ll_weixin).performClick();
		// Before the share information arrives, a tap only gives the network toast and hands
		// nothing to the platform.
		assertEquals("网络连接失败请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(ShareSDK.getPlatform(Wechat.NAME).getShareParams());
		// The information comes from the server in the background; the test waits for the screen's
		// mShareBean field.
		Jobs.waitFor(() -> share.mShareBean != null);

		share.findViewById(R.id.ll_duanxin).performClick();
		Intent sms = shadowOf(share).getNextStartedActivity();
		// The SMS body is the text followed straight by the link, with no space between.
		assertEquals("vnd.android-dir/mms-sms " + text + link, sms.getType() + " " + sms.getStringExtra("sms_body"));
		int[] rows = {R.id.ll_weixin, R.id.ll_pengyouquan, R.id.ll_qq};
		String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME};
		for (int i = 0; i < 3; i++) {
			share.findViewById(rows[i]).performClick();
			Platform.ShareParams sent = ShareSDK.getPlatform(names[i]).getShareParams();
			// WeChat and Moments carry the link as their URL, while QQ carries it as its title URL
			// (the i < 2 test).
			assertEquals(text + " http://app.freight.example:7011/wuliu/share.png " + link, sent.getText() + " "
					+ sent.getImageUrl() + " " + (i < 2 ? sent.getUrl() : sent.getTitleUrl()));
		}
		// Signs in again, after which a share screen opened from the earlier tabs logs the
		// expired-login message under "ms_hz" and still refuses to share.
		Jobs.signIn();
		tabs.findViewById(R.id.ll_share).performClick();
		ShareActivity stale = Robolectric.buildActivity(ShareActivity.class, shadowOf(tabs).getNextStartedActivity()).create().get();
		Jobs.waitFor(() -> ShadowLog.getLogsForTag("ms_hz").stream().anyMatch(l -> l.msg.contains("登录已失效")));
		ShadowToast.reset();
		stale.findViewById(R.id.ll_weixin).performClick();
		assertEquals("网络连接失败请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateShowsOnStartAndOnTheMeTabAndInstallsTheDownload() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		// The update dialog is recognised by its confirm button, since the newest dialog is first
		// something else.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_yesUp) != null);
		Dialog onStart = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) onStart.findViewById(R.id.tv_updateMsg)).getText().toString().startsWith("新版本2.0"));
		onStart.findViewById(R.id.tv_yesUp).performClick();
		// The install intent starts only after the download, so the test waits for it.
		Jobs.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		Intent install = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		// The intent points at the downloaded package file, which must not be empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);

		me(tabs);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_showUpdateMsg).getVisibility());
		tabs.findViewById(R.id.ll_update).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// Tapping update on the Me tab opens a new dialog rather than reusing the startup one.
		assertTrue(again != onStart && again.isShowing() && again.findViewById(R.id.tv_yesUp) != null);
		HZLLApplication.VERSION_CODE = 2; // the installed app now is the server's version
		tabs.findViewById(R.id.ll_update).performClick();
		// With an equal version code the tap only toasts and opens no dialog.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertSame(again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void logoutClearsTheAccountAndExits() throws Exception {
		MainTabActivity tabs = me(Jobs.signIn());
		tabs.findViewById(R.id.ll_exit).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		TextView yes = ask.findViewById(R.id.bt_cancel_yes);
		// The confirm dialog's title and its yes button's text.
		assertEquals("确认退出 是", ((TextView) ask.findViewById(R.id.tv_title)).getText() + " " + yes.getText());
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() { // traps the app's System.exit (Java 17 allows one)
			// Every other permission check passes, so only the exit is trapped.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				// The app's System.exit becomes this exception, carrying the exit status.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			yes.performClick();
			// Reached only if the yes button never called System.exit.
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so later tests run without the trap even if an assertion fails.
			System.setSecurityManager(before);
		}
		// Both the stored account and the token must be empty, so their concatenation is "".
		assertEquals("", SharePerfrence.getUserInfo(tabs).getZhanghao() + SharePerfrence.getUserInfo(tabs).getToken());
		assertTrue(tabs.isFinishing());
	}
}
