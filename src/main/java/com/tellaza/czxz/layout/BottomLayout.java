/*
 * Builds a two-button bar: a 1-pixel grey horizontal rule above a row holding the left button, a
 * 1-pixel grey vertical divider and the right button. Sizes scale from OtherUtils.getLayoutWidth
 * as fractions of 600. The bar's height is width*94/600, for example 169 px for a width of 1080.
 * Callers set text, listeners and visibility after construction.
 */
package com.tellaza.czxz.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.czxz.utils.OtherUtils;

public class BottomLayout extends LinearLayout {

		private Button mLeftButton;
		private Button mRightButton;
		private int mLayoutWidth;

	
		public BottomLayout(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			init(context);
		}
		
		/**
		 * layoutType is not read, and unlike the other constructor this one leaves LinearLayout's
		 * default horizontal orientation, so the rule and the row sit side by side.
		 */
		public BottomLayout(Context context , int layoutType) {
			super(context);
			init(context);
		}
		
		private void init(Context context) {
			mLayoutWidth = OtherUtils.getLayoutWidth(context);
			// The inner row keeps the default horizontal orientation, which lines up both buttons
			// and the divider.
			LinearLayout bottomLayout = new LinearLayout(context);
			setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mLayoutWidth * 94 / 600));

			mLeftButton = createButton(context, OtherUtils.getSelector(context),0);
			mRightButton = createButton(context, OtherUtils.getSelector(context),0);
			TextView line = createLine(context);
			bottomLayout.addView(mLeftButton);
			bottomLayout.addView(line);
			bottomLayout.addView(mRightButton);
			addView(createRule(context));
			addView(bottomLayout);
		}
		
		
		private Button createButton(Context context, Drawable drawable,int pos) {
			Button tmpButton = new Button(context);
			tmpButton.setTextColor(Color.BLACK);
			// The text size scales with the layout width, for example 1080*38/600 = 68 px; the
			// padding below works the same way, 1080*20/600 = 36 px.
			tmpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth * 38) / 600);
			tmpButton.setBackgroundDrawable(drawable);
			tmpButton.setGravity(Gravity.CENTER);
			int top = (mLayoutWidth * 20) / 600;
			tmpButton.setPadding(0, top, 0, top);
			// Width 0 with weight 1 gives each visible button an equal share of the row.
			tmpButton.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f));
			return tmpButton;
		}
		
		public void setLeftText(String text) {
			mLeftButton.setText(text);
		}
		
		public void setRightText(String text) {
			mRightButton.setText(text);
		}
		
		
		public void setLeftButtonListener(View.OnClickListener listener) {
			mLeftButton.setOnClickListener(listener);
		}
		
		public void setRightButtonListener(View.OnClickListener listener) {
			mRightButton.setOnClickListener(listener);
		}
		
		public void setVisible(boolean left,boolean right) {
			// GONE frees the button's space, so the other button fills the row; the divider stays.
			mLeftButton.setVisibility(left?View.VISIBLE:View.GONE);
			mRightButton.setVisibility(right?View.VISIBLE:View.GONE);
		}
		
		private TextView createLine(Context context) {
			// A fixed 1-pixel width makes the vertical divider, which spans the row's full height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);
			TextView line = new TextView(context);
			line.setGravity(Gravity.CENTER);
			line.setBackgroundColor(Color.GRAY);
			line.setLayoutParams(params);
			return line;
		}
		
		private TextView createRule(Context context) {
			// A fixed 1-pixel height makes the rule across the top of the bar.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
			TextView line = new TextView(context);
			line.setGravity(Gravity.CENTER);
			line.setBackgroundColor(Color.GRAY);
			line.setLayoutParams(params);
			return line;
		}
}
