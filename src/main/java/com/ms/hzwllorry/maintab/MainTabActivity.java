/*
 * Hosts the four-tab main screen and keeps it in sync with login data, the location client and
 * pushed broadcasts. initView reads the user from the launching intent, requests update
 * information, builds one fragment per tab and shows either the train tab or the publish tab
 * depending on the intent's "nitification" extra. onTabClicked then swaps fragments with hide/show
 * so each keeps its state. A receiver registered at the end of initView and released in onDestroy
 * refreshes the train fragment or the stored review status when a matching broadcast arrives.
 */
package com.ms.hzwllorry.maintab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.BaseFragment;
import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.always.AlwaysFragment;
import com.ms.hzwllorry.bean.ShareUpdateBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.me.MeFragment;
import com.ms.hzwllorry.publish.PublishFragment;
import com.ms.hzwllorry.push.EventReflashMe;
import com.ms.hzwllorry.train.TrainFragment;
import com.ms.hzwllorry.update.UpdateUtil;
import com.ms.hzwllorry.util.CloseMe;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;

import de.greenrobot.event.EventBus;

public class MainTabActivity extends BaseActivity {
    /**
     * Created in setView from the application context and configured by initLocation; each result
     * goes to myListener.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * mTabs and fragments are parallel arrays: position 0 to 3 in one matches the same position in
     * the other, and currentTabIndex indexes both.
     */
    private Button[] mTabs;
    private Fragment[] fragments;
    private int index;
    private int currentTabIndex;

    /**
     * Built in initView from the same UserInfoItem and placed into fragments in the same order as
     * mTabs.
     */
    BaseFragment mPuFragment;
    BaseFragment mAlwaysFragment;
    BaseFragment mTrainFragment;
    BaseFragment mMeFragment;

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long firstTime = 0;
    boolean isReflash =false;
    private String url_update;
    /**
     * 位置提醒监听
     */
    private LocationNotifyListener mLocationNotifyListener;


    /**
     * The array order here must match the index values assigned in onTabClicked.
     */
    private void initActivityView() {
        mTabs = new Button[4];
        mTabs[0] = (Button) findViewById(R.id.btn_conversation);
        mTabs[1] = (Button) findViewById(R.id.btn_address_list);
        mTabs[2] = (Button) findViewById(R.id.btn_train);
        mTabs[3] = (Button) findViewById(R.id.btn_setting);

        mTabs[0].setSelected(true);
    }

    /**
     * Maps the clicked button to a tab index, hides the current fragment and shows the new one.
     * For example, from tab 0 a click on btn_train gives index 2, hides fragments[0], adds
     * fragments[2] if needed, shows it and moves the selection to mTabs[2].
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_conversation:
                index = 0;
                break;
            case R.id.btn_address_list:
                index = 1;
                break;
            case R.id.btn_train:
                index = 2;
                break;
            case R.id.btn_setting:
                index = 3;
                break;
        }
        // Re-clicking the current tab skips the transaction, so the fragment is not hidden and
        // shown again.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Fragments not added in initView are added the first time their tab is opened; adding
            // one twice would throw.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The selection update runs even on a re-click, which leaves that tab selected.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    private void refreshUI() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }


    @Override
    protected void setView() {
        setContentView(R.layout.activity_main);

        // The listener must be registered and mLocationNotifyListener created before any fix
        // arrives, because MyLocationListener dereferences mLocationNotifyListener.
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        mLocationNotifyListener = new LocationNotifyListener();
        initLocation();

    }

    @Override
    protected void initView() {
        initActivityView();
        // The launching intent must carry extras with a "userinfo" Serializable; the zhanghao and
        // token from it are placed into the update request.
        UserInfoItem mUserInfoItem = (UserInfoItem) this.getIntent().getExtras().getSerializable("userinfo");
        String type = this.getIntent().getExtras().getString("nitification");
        url_update = "http://server.example:7011/wuliu/wuliuController.do?findGonggongXinxi&dataType=01&type=02&zhanghao=" + mUserInfoItem.getZhanghao() + "&token=" + mUserInfoItem.getToken();
        requestDataNotShowLD(url_update);
        mPuFragment = PublishFragment.getInstance(mUserInfoItem);
        mAlwaysFragment = AlwaysFragment.getInstance(mUserInfoItem);
        mTrainFragment = TrainFragment.getInstance(mUserInfoItem);
        mMeFragment = MeFragment.getInstance(mUserInfoItem);
        fragments = new Fragment[]{mPuFragment, mAlwaysFragment, mTrainFragment, mMeFragment};
        // With "03", the train and me fragments are added and train is shown. currentTabIndex
        // becomes 2 so the first tab click hides the right fragment. Publish and always are added
        // lazily.
        if (type != null && type.equals("03")) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, mTrainFragment)
                    .add(R.id.fragment_container, mMeFragment)
                    .hide(mMeFragment).show(mTrainFragment).commit();
            mTabs[2].setSelected(true);
            mTabs[0].setSelected(false);
            currentTabIndex = 2;
        } else {
            // currentTabIndex keeps its default 0, matching the publish fragment shown here.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mPuFragment)
                    .add(R.id.fragment_container, mAlwaysFragment)
                    .hide(mAlwaysFragment)
                    .show(mPuFragment).commit();
        }
        // Must run before onDestroy, which unregisters mMessageReceiver unconditionally.
        registerMessageReceiver();
    }

    @Override
    public void dealResult(String result, String resultTag) {
        if (!TextUtils.isEmpty(result)) {
               // Only a result tagged with url_update is handled here.
               if (resultTag.equals(url_update)) {
                ShareUpdateBean mShareUpdateBean = FastJsonParser.parseObject(mContext, result, ShareUpdateBean.class);
                // A status of "1" with a non-null obj stores the item in a static field on
                // HZLLApplication and shows the update dialog built from field3, field1 and
                // field2.
                if (mShareUpdateBean.getStatus().equals("1")&&mShareUpdateBean.getObj()!=null) {
                    ShareUpdateBean.ShareUpdateItem mShareUpdateItem = mShareUpdateBean.getObj();
                    HZLLApplication.mShareUpdateItem = mShareUpdateItem;
                    UpdateUtil.showUpdateDialog(mShareUpdateItem.getField3(),mContext, mShareUpdateItem.getField1(), mShareUpdateItem.getField2());
                }

            }

        }
    }


    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        // 1000 * 10 ms gives a 10-second interval between location requests.
        int span = 1000 * 10;
        option.setScanSpan(span);// 设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(false);// 不使用gps
        option.setLocationNotify(false);// 设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false);// 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(false);// 设置是否需要POI结果
        option.setIgnoreKillProcess(true);// stop的时候不杀死定位进程
        option.SetIgnoreCacheException(false);// 收集CRASH信息
        option.setEnableSimulateGps(false);// 过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(MainTabActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    CloseMe.close();
                    System.exit(0);
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 位置提醒回调
     */
    class LocationNotifyListener extends BDNotifyListener {
        @Override
        public void onNotify(BDLocation mlocation, float distance) {
        }
    }

    /**
     * 定位结果回调
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix re-centres the notify listener on the current position with radius 1000,
            // using the same bd09ll coordinates set in initLocation.
            double la = location.getLatitude();
            double longit = location.getLongitude();
            mLocationNotifyListener.SetNotifyLocation(la, longit, 1000f, "bd09ll");
        }
    }

    @Override
    protected void onResume() {
        // Static, so it can be read without an instance. It is true only between onResume and
        // onPause.
        isForeground = true;

        super.onResume();
    }

    public static final String MESSAGE_RECEIVED_ACTION = "com.push.MESSAGE_RECEIVED_ACTION";
    public static boolean isForeground = false;
    /**
     * The same extra key that initView reads from the launching intent.
     */
    public static final String KEY_MESSAGE = "nitification";
    // 只收本应用（同签名）发出的消息
    public static final String MESSAGE_PERMISSION = "com.ms.hzwllorry.permission.MESSAGE";

 
    public void registerMessageReceiver() {
    	  
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 orders this receiver early among ordered-broadcast receivers for the
        // action.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Only senders holding MESSAGE_PERMISSION can reach this receiver; the null handler
        // delivers onReceive on the main thread.
        registerReceiver(mMessageReceiver, filter, MESSAGE_PERMISSION, null);
    }
 
    public class MessageReceiver extends BroadcastReceiver {
 
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

            	String type = intent.getStringExtra(KEY_MESSAGE);

				Log.d("ms_hz", "ms_hz=intent="+type);
            	// "03" re-fetches the train fragment's data, provided initView has created it.
            	if("03".equals(type)){
            		//从资讯列表刷新
            		if(mTrainFragment!=null){
                		mTrainFragment.reFlashData();
            		}
            	}
            	//审核通过
            	if("06".equals(type)){
            		  SharePerfrence.updateUserInfoItem(mContext, "renzhenzhuangtai", "已通过");
                      if (mMeFragment!= null) {
                          EventBus.getDefault().post(new EventReflashMe("已通过"));
                      }
                      
            	}else if("07".equals(type)){
            		   SharePerfrence.updateUserInfoItem(mContext, "renzhenzhuangtai", "未通过");
                       if (mMeFragment != null) {
                           EventBus.getDefault().post(new EventReflashMe("未通过"));
                       }
            		
            	}

            
            }
        }
    }
    @Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
    private MessageReceiver mMessageReceiver;
    @Override
	protected void onDestroy() {
		// Assumes initView ran; if mMessageReceiver were null, unregisterReceiver would throw.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}
