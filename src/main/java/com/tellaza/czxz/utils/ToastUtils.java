package com.tellaza.czxz.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
	private static Toast mToast;
	private static TextView mView;
	public static void show(Context context, String content) {
		// The toast is built once with the application context of the first caller, so it holds
		// no Activity. Later calls only swap the text, so the padding keeps the first width.
		if (mToast == null) {
			context = context.getApplicationContext();
			int padding = (OtherUtils.getLayoutWidth(context) * 35 / 600);
			mToast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mView = new TextView(context);
			mView.setTextColor(Color.WHITE);
			mView.setBackgroundDrawable(OtherUtils.getDrawable(context, 0xb3000000));
			mView.setPadding(padding, padding, padding, padding);
			mToast.setView(mView);
		}
		mView.setText(content);
		mToast.show();
	}
}
