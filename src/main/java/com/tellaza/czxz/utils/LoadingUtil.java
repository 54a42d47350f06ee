package com.tellaza.czxz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tellaza.czxz.layout.LoadingLayout;

/**
 * 读取条
 */
public class LoadingUtil extends AlertDialog {
	
	private static LoadingUtil mDialog;
	
	private static Context mContext;
	
	private LoadingLayout mLayout;
	
	private int mLayoutWidth;
	
	/**
	 * 读取框入口
	 */
	public static void show(Context context, String tip){
		// Non-Activity contexts are ignored, because the dialog needs an Activity window.
		if (!(context instanceof Activity)) {
			return;
		}
		mContext = context;
		// While a loading dialog is showing, a further call only replaces its text.
		if(mDialog != null && mDialog.isShowing()){
			// 更改文本
			mDialog.setText(tip);
		} else {
			// 新建读取框
			mDialog = new LoadingUtil((Activity) mContext);
			// 设置不可取消
			mDialog.setCancelable(false);
			// Text goes into mLayout, which exists from the constructor, so it can be set before
			// onCreate runs.
			mDialog.setText(tip);
			// A finishing Activity cannot show a dialog; mDialog is still replaced but never
			// shown.
			if(((Activity) mContext).isFinishing()){
				return;
			}else{
				// 显示
				mDialog.show();
			}
		}
	}
	
	/**
	 * 移除读取框
	 */
	public static void dissmiss(){
		try {
			// Uses the context of the most recent show call; the dialog is dismissed even while
			// that Activity is finishing, as from its onDestroy. The statics then let go of the
			// dialog and its Activity.
			if(!(mContext instanceof Activity)){
				return;
			}

			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			mDialog = null;
			mContext = null;
		} catch (Exception e) {
		} 
	}
	
	private LoadingUtil(Activity context) {
		super(context);
		init(context);
	}
	
	/**
	 * 初始化资源
	 */
	private void init(Activity context){
		mLayout = new LoadingLayout(context);
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		Window window = getWindow();
		// At mLayoutWidth 900 the dialog window is 750px wide.
		window.setLayout(mLayoutWidth * 5 / 6, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}
	
	/**
	 * 设置文本
	 */
	private void setText(String content){
		mLayout.setText(content);
	}
	
}
