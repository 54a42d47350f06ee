/*
 * Runs after a grade is accepted: it redraws one support row's stars grey at the fragment's mEva
 * and stores that score in the reply at the same index of getReplyDetails(), so the list matches
 * what is shown. The position argument is ignored.
 */
package com.prilevio.plat.support.cs.fragment;

import com.prilevio.plat.support.callback.OnEfunItemClickListener;
import com.prilevio.plat.support.widget.RatingBarView;

class GradeStarListener implements OnEfunItemClickListener{
    private final CsReplyDetailFragment fragment;
    private final RatingBarView ratingBar;
    private final int index;

    GradeStarListener(CsReplyDetailFragment fragment, RatingBarView ratingBar, int index)
    {
        this.fragment = fragment;
        this.ratingBar = ratingBar;
        this.index = index;
    }

    @Override
    public void onItemClick(int position)
    {
        ratingBar.createdStarBarWidthGrey(fragment.mEva);
        fragment.getReplyDetails().get(index).setScore(fragment.mEva);
    }
}
