/*
 * Groups the platform module's R constants into nested classes by resource type: view ids,
 * drawables, a dimension and a layout. Platform code reads them through this one class, so
 * renaming a resource means updating both R and these fields.
 */
package com.prilevio.plat;

import com.efuntw.platform.R;

/**
 * Resource ids the platform code reads, taken from R.
 */
public class AndroidScape {

    public static final class E_id {
        public static final int paging_listview = R.id.paging_listview;
        public static final int txt_grade_question = R.id.txt_grade_question;
        public static final int ratingbar_grade_question = R.id.ratingbar_grade_question;
    }

    public static final class E_drawable {
        public static final int efun_pd_default_round_user_girl_icon = R.drawable.efun_pd_default_round_user_girl_icon;
        public static final int efun_pd_default_round_user_boy_icon = R.drawable.efun_pd_default_round_user_boy_icon;
    }

    public static final class E_dimens {
        public static final int e_corners_radius_80 = R.dimen.e_corners_radius_80;
    }

    public static final class E_layout {
        public static final int efun_pd_cs_reply_grade_dialog = R.layout.efun_pd_cs_reply_grade_dialog;
    }
}
