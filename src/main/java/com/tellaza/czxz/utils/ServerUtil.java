/*
 * Shows a scrolling server-selection panel as its own window and reports the chosen server label
 * back through a listener. show builds the panel, whose constructor lays out two headings and rows
 * of two buttons, then adds it to the window manager. Every size is computed from
 * OtherUtils.getLayoutWidth scaled against a 600-unit reference width. Tapping any button first
 * removes the panel from the window, then passes that button's label, such as "S003", to the
 * listener.
 */
package com.tellaza.czxz.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ServerUtil extends ScrollView{

	/**
	 * Only the last shown panel is tracked. show() overwrites both statics, and either button
	 * removes its own panel.
	 */
	private static ServerUtil mDialog;
	private static WindowManager mWindow;
	/**
	 * May be null; both click handlers check before calling it.
	 */
	private onServerListener mListener;
	/**
	 * Set in createLinearLayout during construction, which is why getParams, called later in show,
	 * sees a real width rather than zero.
	 */
	private int mLayoutWidth;

	//设置当点击服务器之后，对服务器区服的选择进行回调，result_tag 用来区分回调的结果
	public static class onServerListener{
		/**
		 * Does nothing by default; callers override it to receive the label.
		 */
		public void onResult(String result_tag){
		}
	}

	//显示服务器选区
	public static void show(Context mContext, onServerListener mListener) {
		// Each call adds a new panel; an earlier one still on screen stays there but is no longer
		// held by the statics.
		mWindow = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mDialog = new ServerUtil(mContext);
		mDialog.mListener = mListener;
		mWindow.addView(mDialog, mDialog.getParams());
	}

	// 获取 ServerUtil对应的 WindowManager.LayoutParams
	private WindowManager.LayoutParams getParams() {
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		// Integer math multiplies before dividing, keeping precision; with a layout width of 1080
		// the panel is 1170 wide and 1620 high, so it is wider than the reference width itself.
		mParams.width = mLayoutWidth * 650 / 600; //设置 ServerUtil 的宽度
		mParams.height = mLayoutWidth * 900 / 600;//设置 ServerUtil 的高度
		// An application window needs the token of an Activity, so show expects an Activity
		// context.
		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		return mParams;
	}

	private ServerUtil(Context context) {
		super(context);
		// Building the content here fills mLayoutWidth before show asks for the window params.
		this.addView(createLinearLayout(context));
	}

	//创建一个总的 LinearLayout
	private View createLinearLayout(Context context){
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		LinearLayout mLinear = createParentLayout(context); 
		mLinear.addView(createTextView(context, "---我玩过的服务器---"));
		mLinear.addView(createServerView(context, "S001", "S002")); 
		mLinear.addView(createTextView(context, "---所有服务器---"));
		mLinear.addView(createServerView(context, "S001", "S002"));
		mLinear.addView(createServerView(context, "S003", "S004"));
		return mLinear;
	}

	//设置提示内容
	private TextView createTextView(Context context, String content){
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setTextColor(Color.WHITE);
		// With a width of 1080 the text is 72 px, with 54 px padding above and below.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		text.setLayoutParams(mParams);
		text.setPadding(0, mLayoutWidth * 30 / 600, 0, mLayoutWidth * 30 / 600);
		text.setText(content);
		text.setBackgroundColor(Color.TRANSPARENT);
		return text;
	}

	//创建一个对应两个服务器选区的 LinearLayout
	private LinearLayout createServerView(Context context, final String content1, final String content2){
		LinearLayout mLinear = new LinearLayout(context);
		mLinear.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLinear.setOrientation(LinearLayout.HORIZONTAL);
		mLinear.setBackgroundColor(Color.TRANSPARENT);

		// Both buttons share these params: each starts at 280/600 of the width and, with weight 1,
		// splits any extra space equally; at 1080 that is 504 wide and 144 high.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mLayoutWidth * 280 / 600, mLayoutWidth * 80 / 600, 1.0F);
		mParams.setMargins(mLayoutWidth * 10 / 600, 0, mLayoutWidth * 10 / 600, mLayoutWidth * 30 / 600); //设置每一个服务器选区Button距离左、右、下的间隔距离

		Button text1 = new Button(context);
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(Color.BLACK);
		text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
		text1.setText("区服" + content1);
		text1.setLayoutParams(mParams);
		text1.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_btn"));
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The panel is removed before the listener runs, so a listener that opens a new
				// panel is not affected by this one's cleanup.
				removeSelf();
				if(mListener != null)
					mListener.onResult(content1);
			}
		});

		Button text2 = new Button(context);
		text2.setGravity(Gravity.CENTER);
		text2.setTextColor(Color.BLACK);
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
		text2.setText("区服" + content2);
		text2.setLayoutParams(mParams);
		text2.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_btn"));
		text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				removeSelf();
				if(mListener != null)
					mListener.onResult(content2);
			}
		});
		mLinear.addView(text1);
		mLinear.addView(text2);
		return mLinear;
	}

	// The tapped panel removes itself; the parent check keeps removeView from being called on a
	// panel already taken off the window. The statics let go of it.
	private void removeSelf() {
		if(getParent() != null)
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
		if(mDialog == this) {
			mDialog = null;
			mWindow = null;
		}
	}

	//创建总的线性布局LinearLayout，设置服务器选区布局的背景图片
	private LinearLayout createParentLayout(Context context){
		LinearLayout mLinear = new LinearLayout(context);
		// The background is set on the ScrollView itself rather than on the inner column, so it
		// covers the whole panel.
		this.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_server_bg"));
		mLinear.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Centers the wrap-content column horizontally inside the scroll view.
		mParams.gravity = Gravity.CENTER_HORIZONTAL;
		mLinear.setLayoutParams(mParams);
		return mLinear;
	}
}
