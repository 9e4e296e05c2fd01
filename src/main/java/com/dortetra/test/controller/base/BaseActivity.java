/*
 * Template for screens. onCreate calls the subclass hooks in a fixed order: initParms, then
 * bindView or the inflated bindLayout, then initView, setListener and initData. Clicks go to
 * widgetClick, and setBackExit turns on a double-press back exit.
 */
package com.dortetra.test.controller.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	protected Context mContext;
	// 当前Activity渲染的视图View
	private View mContextView = null;
	// 是否按两次返回键退出
	private boolean isBackExit = false;
	/**
	 * Time of the back press that showed the exit hint.
	 */
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		// Subclasses never get a null bundle; without extras they get an empty one.
		initParms(bundle != null ? bundle : new Bundle());
		View view = bindView();
		// bindLayout is used only when bindView returns null.
		mContextView = view != null ? view : getLayoutInflater().inflate(bindLayout(), null);
		setContentView(mContextView);
		initView(mContextView);
		setListener();
		// Runs last, with views and listeners already in place.
		initData(this);
	}

	@Override
	public void onClick(View v) {
		// Subclasses pass this activity to setOnClickListener and handle the click in widgetClick.
		widgetClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isBackExit && keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// A second press within 2000 ms finishes the activity. With the first press at t, a
			// press at t+1500 exits, while one at t+2500 shows the hint again.
			if (now - lastBackTime > 2000) {
				lastBackTime = now;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			// Consumed, so the default back handling does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 查找View
	 */
	public <T extends View> T $(int id) {
		return findViewById(id);
	}

	/**
	 * 是否按两次返回键退出
	 */
	public void setBackExit(boolean isBackExit) {
		this.isBackExit = isBackExit;
	}

	/**
	 * 蓝牙数据的类型
	 */
	protected String getDataType(Map<String, Object> maps) {
		// Returns the text "null" when the key is absent or mapped to null.
		return String.valueOf(maps.get("DataType"));
	}

	/**
	 * 初始化参数
	 */
	public abstract void initParms(Bundle parms);

	/**
	 * 绑定视图
	 */
	public abstract View bindView();

	/**
	 * 绑定布局
	 */
	public abstract int bindLayout();

	/**
	 * 初始化控件
	 */
	public abstract void initView(View view);

	/**
	 * 绑定监听
	 */
	public abstract void setListener();

	/**
	 * View点击
	 */
	public abstract void widgetClick(View v);

	/**
	 * 业务操作
	 */
	public abstract void initData(Context mContext);
}
