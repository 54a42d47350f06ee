package com.prilevio.plat.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilevio.plat.support.callback.OnEfunItemClickListener;

/**
 * A row of stars: five to tap, or a given number shown grey.
 */
public class RatingBarView extends LinearLayout {

    private static final int STARS = 5;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Five stars; tapping star i lights stars 0 to i and tells the listener i. */
    public void createdStarBar(final OnEfunItemClickListener listener) {
        removeAllViews();
        for (int i = 0; i < STARS; i++) {
            final int position = i;
            ImageView star = addStar(android.R.drawable.star_big_off);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < STARS; j++) {
                        ((ImageView) getChildAt(j)).setImageResource(j <= position ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
                    }
                    listener.onItemClick(position);
                }
            });
        }
    }

    /** count grey stars that cannot be tapped. */
    public void createdStarBarWidthGrey(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addStar(android.R.drawable.star_off);
        }
    }

    private ImageView addStar(int drawable) {
        ImageView star = new ImageView(getContext());
        star.setImageResource(drawable);
        addView(star);
        return star;
    }
}
