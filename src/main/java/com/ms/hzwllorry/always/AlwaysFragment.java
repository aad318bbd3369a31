/*
 * Shows the user's saved entries, each pairing a start city with an end city, and lets the user
 * add or delete entries or open publishing from one. The user info arrives through getInstance as
 * a serialized argument and is read back in onCreate, and onActivityCreated then requests the
 * list. Every network reply comes back through dealResult, which tells list, add and delete
 * replies apart by comparing the tag with the URL field last built for each request. City pickers
 * started for result fill starCode and endCode, which adding needs, and the inner adapter renders
 * mAlwaysItems with delete and publish buttons on each row.
 */
package com.ms.hzwllorry.always;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ms.hzwllorry.BaseFragment;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.AlwaysBean;
import com.ms.hzwllorry.bean.AlwaysItem;
import com.ms.hzwllorry.bean.BaseBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.cityandtrack.CityListActivity;
import com.ms.hzwllorry.login.GotoAuthActivity;
import com.ms.hzwllorry.publish.PublishActivity;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;

import java.util.ArrayList;
import java.util.List;

public class AlwaysFragment extends BaseFragment {

    /**
     * Set in onActivityCreated and used by the inner adapter and dialog code to inflate views.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Supplies the id, token and city used in request URLs and is passed on to the activities this
     * fragment starts.
     */
    UserInfoItem mInfoItem;

    /**
     * Each URL field doubles as the tag that dealResult compares against, so it must hold the
     * exact string of the request it identifies.
     */
    String getAlwaysListUrl = "";
    String deleteAlwaysUrl = "";

    TextView tv_shifadi;

    TextView tv_mudidi;

    /**
     * Request codes for the city picker, matched in onActivityResult to decide which end of the
     * pair to update.
     */
    private static final int cityStart = 3;
    private static final int cityEnd = 4;
    /**
     * City codes for the pair. Both must be non-empty before an add request is sent.
     */
    String starCode;
    String endCode;

    String urlAddAlways = "";

    /**
     * Backing list for the inner adapter: cleared and refilled on each list reply, and shortened
     * by one on a successful delete.
     */
    List<AlwaysItem> mAlwaysItems = new ArrayList<AlwaysItem>();
    AlwaysAdapter mAlwaysAdapter;


    /**
     * Stores the user both in the field and in the arguments bundle, so onCreate can recover it
     * when the system recreates the fragment through its empty constructor.
     */
    public static AlwaysFragment getInstance(UserInfoItem userInfo) {
        AlwaysFragment mAlwaysFragment = new AlwaysFragment();
        mAlwaysFragment.mInfoItem = userInfo;
        Bundle args = new Bundle();
        args.putSerializable("userinfo", userInfo);
        mAlwaysFragment.setArguments(args);
        return mAlwaysFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoItem = (UserInfoItem) getArguments().getSerializable("userinfo");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // Built here because it needs mInfoItem. The same string is the tag that dealResult
        // matches for list replies.
        getAlwaysListUrl = "http://api.example:7011/wuliu/wuliuController.do?findChangfaxianlus&huozhuId=" + mInfoItem.getId()
                + "&token=" + mInfoItem.getToken();
        requestDataWithLD(getActivity(), getAlwaysListUrl, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_always, null);
        setTitleFragment(R.string.title_always, view);
        initUi(view);
        initReflashList(view);
        // Pull gestures are disabled, and the list is only reloaded after a successful add.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        return view;
    }

    @Override
    protected void dataRequest() {

    }

    @Override
    protected void dataLodeMore() {

    }

    private void initUi(View view) {

        tv_shifadi = (TextView) view.findViewById(R.id.tv_qishidi);
        tv_mudidi = (TextView) view.findViewById(R.id.tv_mudidi);
        Button btAddAlways = (Button) view.findViewById(R.id.bt_addways);
        tv_shifadi.setOnClickListener(onClick);
        tv_mudidi.setOnClickListener(onClick);

        // The start side defaults to the user's own city name and code, while the end code starts
        // empty, so a destination must be picked before adding.
        tv_shifadi.setText(mInfoItem.getChengshiName());
        tv_mudidi.setText("目的地");
        starCode = mInfoItem.getChengshi();
        endCode = "";
        btAddAlways.setOnClickListener(onClick);
    }

    @Override
    public void dealResult(String result, String resultTag) {
        // An empty reply from any request shows one generic failure toast and leaves the list
        // untouched.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(getActivity(), "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else if (resultTag.equals(getAlwaysListUrl)) {
            AlwaysBean mAlwaysBean = FastJsonParser.parseObject(getActivity(), result, AlwaysBean.class);
            List<AlwaysItem> alwaysItems = mAlwaysBean.getObjs();
            // Old entries are dropped first. A fresh adapter is attached only when the reply holds
            // at least one entry.
            mAlwaysItems.clear();
            if (alwaysItems != null && alwaysItems.size() > 0) {
                mAlwaysItems.addAll(alwaysItems);
                mAlwaysAdapter = new AlwaysAdapter();
                mListView.setAdapter(mAlwaysAdapter);
            }
        } else if (resultTag.equals(urlAddAlways)) {
            BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(), result, BaseBean.class);
            // Status "1" means success. On success the whole list is fetched again rather than the
            // entry being inserted locally.
            if (mBaseBean.getStatus().equals("1")) {
                requestDataWithLD(getActivity(), getAlwaysListUrl, "");
                Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (resultTag.equals(deleteAlwaysUrl)) {
            BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(), result, BaseBean.class);
            if (mBaseBean.getStatus().equals("1")) {
                // Removes the row index saved when its delete button was tapped, then invalidates
                // the adapter so the list redraws from mAlwaysItems.
                mAlwaysItems.remove(deletePostion);
                mAlwaysAdapter.notifyDataSetInvalidated();
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The two pickers differ only in their dataType extra and request code. The
                // request code decides which field the result fills.
                case R.id.tv_qishidi:
                    Intent intent_start = new Intent(getActivity(), CityListActivity.class);
                    intent_start.putExtra("dataType", 2);
                    startActivityForResult(intent_start, cityStart);
                    break;
                case R.id.tv_mudidi:
                    Intent intent_end = new Intent(getActivity(), CityListActivity.class);
                    intent_end.putExtra("dataType", 3);
                    startActivityForResult(intent_end, cityEnd);
                    break;
                case R.id.bt_addways:
                    // starCode already holds the user's own city from initUi, so usually only the
                    // end pick is missing here.
                    if (TextUtils.isEmpty(starCode) || TextUtils.isEmpty(endCode)) {
                        Toast.makeText(getActivity(), "请选择目的地和出发地", Toast.LENGTH_SHORT).show();
                    } else {
                        // Stored in the field before sending, so dealResult can recognize the
                        // reply by this exact string.
                        urlAddAlways = "http://api.example:7011/wuliu/wuliuController.do?addChangfaluxian&huozhuId=" + mInfoItem.getId()
                                + "&token=" + mInfoItem.getToken() + "&shifadi=" + starCode + "&mudidi=" + endCode;
                        requestDataWithLD(getActivity(), urlAddAlways, "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing is read from the Intent.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Each case stores the picked code for the add request and shows the picked city name
            // on the matching label.
            case cityStart:
                String cityStart = data.getStringExtra("city");
                starCode = data.getStringExtra("code");
                tv_shifadi.setText(cityStart);
                break;
            case cityEnd:
                String cityEnd = data.getStringExtra("city");
                endCode = data.getStringExtra("code");
                tv_mudidi.setText(cityEnd);
                break;
        }
    }

    /**
     * Index of the row whose delete request was sent most recently, read by dealResult when a
     * delete reply reports success.
     */
    int deletePostion;


    /**
     * Renders mAlwaysItems straight from the fragment, sharing its inflater, user info and URL
     * fields rather than holding its own copies.
     */
    class AlwaysAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAlwaysItems != null ? mAlwaysItems.size() : 0;
        }

        @Override
        public AlwaysItem getItem(int position) {
            return mAlwaysItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_always, parent, false);
            }
            // Rows are recycled, so both listeners are replaced on every call to capture this
            // row's item and position.
            final AlwaysItem alwaysItem = mAlwaysItems.get(position);
            TextView tv_start = (TextView) convertView.findViewById(R.id.p_tv_start);
            TextView tv_end = (TextView) convertView.findViewById(R.id.p_tv_end);
            tv_start.setText(alwaysItem.getShifadiName());
            tv_end.setText(alwaysItem.getMudidiName());

            Button bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
            Button bt_fabu = (Button) convertView.findViewById(R.id.bt_fabu);
            bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token comes from the fragment's user, while the owner id comes from the
                    // row's own item.
                    deleteAlwaysUrl = "http://api.example:7011/wuliu/wuliuController.do?deleteChangfaluxian&token=" + mInfoItem.getToken() + "&id=" + alwaysItem.getId() +
                            "&huozhuId=" + alwaysItem.getHuozhuId();
                    requestDataWithLD(getActivity(), deleteAlwaysUrl, "");
                    // Set right after sending. dealResult reads it when the delete reply arrives.
                    deletePostion = position;
                }
            });

            bt_fabu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Publishing opens only when the stored verification state equals the approved
                    // value. Any other state shows the verification prompt.
                    if (SharePerfrence.getUserInfoItem(getActivity(), "renzhenzhuangtai").equals("已通过")) {
                        Intent intent = new Intent(getActivity(), PublishActivity.class);
                        // The tapped item and the user are passed as serializable extras.
                        intent.putExtra("mudidi", alwaysItem);
                        intent.putExtra("userInfo", mInfoItem);
                        startActivity(intent);
                    } else {
                        showAllreadDialog();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Builds a new dialog on each call asking the user to complete verification. Confirming opens
     * GotoAuthActivity with the user info and closes the dialog, and cancelling only closes it.
     */
    private void showAllreadDialog() {

        final Dialog mDialogExit = new Dialog(getActivity(), R.style.loading_dialog);
        LayoutInflater mexitInFlater;
        mexitInFlater = LayoutInflater.from(getActivity());
        View mExitLayou = mexitInFlater.inflate(R.layout.dialog_allreadmsg_layout, null);
        TextView tv_msg = (TextView) mExitLayou.findViewById(R.id.tv_msg);
        tv_msg.setText("你还未认证通过，请认证");
        mDialogExit.setContentView(mExitLayou);
        Window dialogWindow = mDialogExit.getWindow();

        mDialogExit.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width is changed to wrap content. The other window attributes keep the values
        // set by the loading_dialog style.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        dialogWindow.setAttributes(lp);
        Button tvOk = (Button) mExitLayou.findViewById(R.id.bt_yes);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GotoAuthActivity.class);
                intent.putExtra("userInfo", mInfoItem);
                startActivity(intent);
                mDialogExit.cancel();
            }
        });

        Button tvCancel = (Button) mExitLayou.findViewById(R.id.bt_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogExit.cancel();
            }
        });
        mDialogExit.show();
    }
}
