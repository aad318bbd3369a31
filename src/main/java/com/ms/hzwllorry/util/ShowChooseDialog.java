/*
 * Shows a centred dialog that lists the given strings and reports which one is tapped. The
 * constructor stores the handler and data and creates the Dialog. showChooseDialog inflates the
 * layout, sizes the window, fills the list through setAdapterInData and shows the dialog. A tap
 * posts a message whose what is the tapped position, then cancels the dialog.
 */
package com.ms.hzwllorry.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;

public class ShowChooseDialog {
	Context mContext;
	LayoutInflater mInflater;
	ListView lv_data;
	String[] adapterData;
	Handler mHandler;
	Dialog mDialog;

	/**
	 * @param handler
	 *            receives the chosen position as the message's what
	 */
	public ShowChooseDialog(Context context, Handler handler, String[] data) {
		mHandler = handler;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		adapterData = data;
		mDialog = new Dialog(mContext, R.style.loading_dialog);

	}

	public void showChooseDialog() {
		View view = mInflater.inflate(R.layout.showchoosedialog_layout, null);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Width is 250 scaled by HZLLApplication.SCREEN_DENSITY; at 2.0 this gives 500 px.
		lp.width = (int) (250 * HZLLApplication.SCREEN_DENSITY);
		dialogWindow.setAttributes(lp);

		lv_data = (ListView) view.findViewById(R.id.lv_data);
		// lv_data has to be found first, because setAdapterInData reads it.
		setAdapterInData();
		mDialog.show();
	}

	private void setAdapterInData() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.simple_spinner_item);
		// An empty array gives an empty list, and a null array throws here.
		int size = adapterData.length;
		for (int i = 0; i < size; i++) {
			adapter.add(adapterData[i]);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lv_data.setAdapter(adapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// what is the 0-based index into the data array; for example, tapping the third
				// item sends 2. The receiving handler maps it back by that index.
				mHandler.obtainMessage(position).sendToTarget();
				mDialog.cancel();
			}
		});

	}

}
