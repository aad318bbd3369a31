/*
 * Adds a button, a countdown timer and a URL string that subclasses share.
 */
package com.ms.hzwllorry;

import android.os.CountDownTimer;
import android.widget.Button;

public abstract class BaseYanzhengmaActivity extends BaseActivity {
	protected Button bt_yanzhengma;
	protected CountDownTimer mCountDownTimer;
	protected String urlYanzhengma = "";
}
