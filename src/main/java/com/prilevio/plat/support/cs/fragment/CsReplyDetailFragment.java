/*
 * Shows one support question's reply thread and lets the player add a follow-up or grade a support
 * reply. The question comes from the fragment's bundle, and initView asks for its details as
 * request type 54. onSuccess turns the returned list into rows: support replies get a rating bar,
 * and player replies get the user's icon. A follow-up typed in the re-ask dialog is kept in
 * mReplyContent, sent as type 55, and on success appended as a new player row. Grading goes
 * through showGradeDialog, which sends type 56 and leaves a GradeStarListener in
 * mOnEfunItemClickListener; a successful response runs it to grey that row's stars and record the
 * score.
 */
package com.prilevio.plat.support.cs.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.base.utils.ResUtil;
import com.core.base.utils.SStringUtil;
import com.efuntw.platform.R;
import com.prilevio.plat.AndroidScape;
import com.prilevio.plat.base.ControlBaseFragment;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.plat.http.request.CsQuestionDetailRequest;
import com.prilevio.plat.http.request.CsReplyReAskRequest;
import com.prilevio.plat.http.request.PlatBaseRequest;
import com.prilevio.plat.http.request.PlayerScoreCsReplyRequest;
import com.prilevio.plat.http.response.BaseResponse;
import com.prilevio.plat.http.response.CommonStatusResponse;
import com.prilevio.plat.http.response.CsReplyDetailResponse;
import com.prilevio.plat.image.ImageManager;
import com.prilevio.plat.support.callback.OnEfunItemClickListener;
import com.prilevio.plat.support.cs.bean.CsReplyItemBean;
import com.prilevio.plat.support.cs.bean.ReplyDetail;
import com.prilevio.plat.support.widget.RatingBarView;
import com.prilevio.plat.utils.TimeFormatUtil;
import com.prilevio.plat.utils.ToastUtils;
import com.prilevio.plat.utils.UrlUtils;
import com.prilevio.plat.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 回复详情
 *
 */
public class CsReplyDetailFragment extends ControlBaseFragment {

    /**
     * The question passed in under "KEY_COLLECTION"; its getTgppid() keys both the detail request
     * and every follow-up request.
     */
    private CsReplyItemBean bean;
    /**
     * Pending grade callback, set by showGradeDialog and run when a type 56 response succeeds.
     * Only one is held, so opening another grade dialog replaces the earlier one.
     */
    private OnEfunItemClickListener mOnEfunItemClickListener;
    /**
     * Container the rows are appended to in arrival order: the loaded thread first, then any
     * follow-ups sent from this screen.
     */
    private LinearLayout replyContent;
    private TextView reAskBtn;
    /**
     * Reply list from the last successful type 54 response; GradeStarListener reads it through
     * getReplyDetails to store a score at a row's index.
     */
    private ArrayList<ReplyDetail> replyDetails;
    /**
     * Text of the latest follow-up. createReAskRequest reads it and the type 55 success branch
     * displays it, so it must be set before that request is built.
     */
    private String mReplyContent;
    private int replyIndex = -1;
    @Override
    protected int LayoutId() {
        return R.layout.efun_pd_cs_reply_detail;
    }

    @Override
    protected String initTitle() {
        return ResUtil.findStringByName(getActivity(), "cs_title_nav_reply");
    }

    @Override
    public boolean loadImmediately() {
        return true;
    }

    @Override
    public boolean autoControlDoor() {
        return true;
    }

    @Override
    public void initView(View view) {
        Log.e("platform", "----------------->create:mBundle:" + mBundle);
        // With no bundle, no detail request is sent and the container stays empty. With a bundle,
        // it must hold a CsReplyItemBean under "KEY_COLLECTION", because bean is used right away.
        if (mBundle != null) {
            bean = (CsReplyItemBean) mBundle.getSerializable("KEY_COLLECTION");
            requestData(createRequest(bean.getTgppid()));
        }
        reAskBtn = (TextView) view.findViewById(R.id.cs_reply_reask_btn);
        replyContent = (LinearLayout) view.findViewById(ResUtil.findViewIdByName(getActivity(), "container"));
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initListeners() {

        reAskBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the edit-text dialog styled CS_Dialog and hands the entered text to
                // onSelect.
                ViewUtils.createToast(getContext(), ResUtil.findLayoutIdByName(getContext(), "efun_pd_common_dialog_with_edittext"), ResUtil.findStyleIdByName(getContext(), "CS_Dialog"), new ViewUtils.OnDialogSelectStr() {
                    @Override
                    public void onSelect(String content) {
                        // Blank input sends nothing. The text is stored before createReAskRequest
                        // runs, because that method reads mReplyContent rather than taking the
                        // text as an argument.
                        if (!TextUtils.isEmpty(content)) {
                            mReplyContent = content;
                            requestData(createReAskRequest(bean.getTgppid()));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onSuccess(int requestType, BaseResponse<?> baseResponse) {
        super.onSuccess(requestType, baseResponse);
        // Type 54 is the detail request from createRequest. Only code "1000" builds rows; any
        // other code shows nothing and leaves replyDetails as it was.
        if (requestType == 54) {
            CsReplyDetailResponse mResponse = (CsReplyDetailResponse) baseResponse;
            if (mResponse.getData().getCode().equals("1000")) {
                replyDetails = mResponse.getData().getmDetails();
                createCsAndPlayerDialog(replyDetails);
            }
        }

        // Type 55 is a follow-up from createReAskRequest. On "1000" the sent text becomes a new
        // player row at the bottom of the container, with no time set. The server's message is
        // toasted whatever the code.
        if (requestType == 55) {
            CommonStatusResponse mResponse = (CommonStatusResponse) baseResponse;
            if (mResponse.getData().getCode().equals("1000")) {
                View contentView = LayoutInflater.from(getActivity()).inflate(ResUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply_player_item"), null);
                ImageView mIcon = (ImageView) contentView.findViewById(ResUtil.findViewIdByName(getActivity(), "cs_reply_detail_icon"));
                TextView mContent = (TextView) contentView.findViewById(ResUtil.findViewIdByName(getActivity(), "cs_reply_detail_content"));
                // Same icon choice as player rows in createCsAndPlayerDialog: the user's own icon
                // if set, otherwise a default picked by sex, where "0" selects the girl icon and
                // any other value the boy icon.
                if (SStringUtil.isEmpty(PlatDataManager.getInstanse().getUserData().getUserInfo().getIcon())) {
                    if (PlatDataManager.getInstanse().getUserData().getUserInfo().getSex().equals("0")) {
                        mIcon.setImageResource(AndroidScape.E_drawable.efun_pd_default_round_user_girl_icon);
                    } else {
                        mIcon.setImageResource(AndroidScape.E_drawable.efun_pd_default_round_user_boy_icon);
                    }
                } else {
                    ImageManager.displayImage(PlatDataManager.getInstanse().getUserData().getUserInfo().getIcon(), mIcon, ImageManager.IMAGE_SQUARE,
                            getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_corners_radius_80));
                }
                // With no stored text, the row is added showing the layout's default content.
                if(!TextUtils.isEmpty(mReplyContent)){
                    mContent.setText(UrlUtils.getUrlSpannableString( getActivity(),mReplyContent));
                    mContent.setMovementMethod(LinkMovementMethod.getInstance());

                }
                replyContent.addView(contentView);
            }
            ToastUtils.toast(getActivity(),mResponse.getData().getMessage());
        }

        // Type 56 is a grade sent from showGradeDialog. On "1000" the stored callback, the
        // GradeStarListener built for the tapped row, greys that row's stars at mEva and saves the
        // score. The 0 passed in is not used by that listener.
        if(requestType== 56){
            CommonStatusResponse mResponse = (CommonStatusResponse) baseResponse;
            if (mResponse.getData().getCode().equals("1000")) {
                mOnEfunItemClickListener.onItemClick(0);
            }
            ToastUtils.toast(getActivity(),mResponse.getData().getMessage());
        }
    }

    @Override
    public void onFailure(int requestType, PlatBaseRequest platBaseRequest) {
        super.onFailure(requestType, platBaseRequest);
    }

    @Override
    public void onTimeout(int requestType, PlatBaseRequest platBaseRequest) {
        super.onTimeout(requestType, platBaseRequest);
    }

    /**
     * Package-private so GradeStarListener can reach the loaded list; it is null until a type 54
     * response succeeds.
     */
    ArrayList<ReplyDetail> getReplyDetails() {
        return replyDetails;
    }

    /**
     * Appends one row per reply to the container, in list order. Role "cs" uses the support layout
     * and the reply's own icon. "player", and any other or missing role, uses the player layout and
     * the signed-in user's icon.
     */
    private void createCsAndPlayerDialog(final ArrayList<ReplyDetail> details) {
        // 逐条添加客服与玩家的回复
        for(int i=0;i<details.size();i++){
            String replyRole = details.get(i).getReplyRole();
            String content = details.get(i).getContent();
            String imgIcon = details.get(i).getIcon();
            String replyTime = details.get(i).getReplyTime();
            final int score = details.get(i).getScore();
            final String replyId = details.get(i).getId();
            int layoutId = R.layout.efun_pd_cs_reply_player_item;
            if (!TextUtils.isEmpty(replyRole)) {
                if (replyRole.equals("cs")) {
                    layoutId = R.layout.efun_pd_cs_reply_cs_item;
                } else if (replyRole.equals("player")) {
                    layoutId = R.layout.efun_pd_cs_reply_player_item;
                }
            }
            View convertView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
            ImageView mIcon = (ImageView) convertView.findViewById(R.id.cs_reply_detail_icon);
            TextView mContent=(TextView)convertView.findViewById(R.id.cs_reply_detail_content);
            TextView mTime=(TextView)convertView.findViewById(R.id.reply_time);
            // The constant-first equals lets a null role fall through to the player branch without
            // a null check.
            if ("cs".equals(replyRole)) {
                // A graded support row shows its score grey; tapping an ungraded one opens the grading.
                final RatingBarView ratingBar = (RatingBarView) convertView.findViewById(R.id.cs_reply_ratingbar);
                // The loop index is copied to a final so the grade callback can later find this
                // reply in replyDetails. It matches because rows are built in list order.
                final int index = i;
                if (score > 0) {
                    ratingBar.createdStarBarWidthGrey(score);
                } else {
                    // Tapping any star of an ungraded row sends this reply's getId() to the grade
                    // dialog. The tapped position is ignored, and the grade is chosen again inside
                    // the dialog.
                    ratingBar.createdStarBar(new OnEfunItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            showGradeDialog(replyId, new GradeStarListener(CsReplyDetailFragment.this, ratingBar, index));
                        }
                    });
                }
                // A support reply without an icon URL gets the default support icon; otherwise the
                // URL is loaded with the same rounded corners as the user icon.
                if (TextUtils.isEmpty(imgIcon)) {
                    mIcon.setImageResource(R.drawable.efun_pd_default_round_cs_icon);
                } else {
                    ImageManager.displayImage(imgIcon, mIcon, ImageManager.IMAGE_SQUARE,
                            getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_corners_radius_80));
                }
            } else {
                if (SStringUtil.isEmpty(PlatDataManager.getInstanse().getUserData().getUserInfo().getIcon())) {
                    if (PlatDataManager.getInstanse().getUserData().getUserInfo().getSex().equals("0")) {
                        mIcon.setImageResource(R.drawable.efun_pd_default_round_user_girl_icon);
                    } else {
                        mIcon.setImageResource(R.drawable.efun_pd_default_round_user_boy_icon);
                    }
                } else {
                    ImageManager.displayImage(PlatDataManager.getInstanse().getUserData().getUserInfo().getIcon(), mIcon, ImageManager.IMAGE_SQUARE,
                            getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_corners_radius_80));
                }
            }
            // Empty content leaves the layout's default text. getUrlSpannableString turns links
            // into spans, and LinkMovementMethod is what makes those spans respond to taps.
            if(!TextUtils.isEmpty(content)){
                mContent.setText(UrlUtils.getUrlSpannableString(getActivity(),content));
                mContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // An empty time hides the time view instead of leaving a blank line under the reply.
            if(!TextUtils.isEmpty(replyTime)){
                mTime.setText(TimeFormatUtil.StringFormatDate3(replyTime));
            }else {
                mTime.setVisibility(View.GONE);
            }

            replyContent.addView(convertView);

        }
    }

    /**
     * The question id is sent with the user's token. Type 54 routes the response to the detail
     * branch of onSuccess.
     */
    private CsQuestionDetailRequest createRequest(String qid) {
        CsQuestionDetailRequest request = new CsQuestionDetailRequest(getActivity(), PlatDataManager.getInstanse().getUserData().getToken(), qid);
        request.setReqType(54);
        return request;
    }

    /**
     * initListeners passes the question's tgppid here. The text is read from mReplyContent, the
     * last argument is sent as an empty string, and type 55 routes the response to the follow-up
     * branch.
     */
    private CsReplyReAskRequest createReAskRequest(String reply_id) {
        CsReplyReAskRequest request = new CsReplyReAskRequest(getActivity(), PlatDataManager.getInstanse().getUserData().getToken(), reply_id, mReplyContent, "");
        request.setReqType(55);
        return request;
    }

    /**
     * The score travels as a decimal string, so 4 stars becomes "4". Type 56 routes the response
     * to the grade branch of onSuccess. Unlike the other two builders, this request is given no
     * Activity.
     */
    private PlayerScoreCsReplyRequest createPlayerScoreReq(String reply_id, String score) {
        PlayerScoreCsReplyRequest request = new PlayerScoreCsReplyRequest(PlatDataManager.getInstanse().getUserData().getToken(), reply_id, score);
        request.setReqType(56);
        return request;
    }
    /**
     * Star count last chosen in a grade dialog, counted from 1. It is read when the grade is sent
     * and again by GradeStarListener after the server accepts it.
     */
    int mEva = 0;

    /**
     * tcspid is the id of the support reply being graded. The listener is stored before the dialog
     * opens, so the type 56 response is applied to the row that opened the most recent dialog.
     */
    private void showGradeDialog(final String tcspid, final OnEfunItemClickListener listener) {
        mOnEfunItemClickListener=listener;
        final Dialog dialog = new Dialog(getContext(), ResUtil.findStyleIdByName(getContext(), "CS_Dialog"));
        dialog.setContentView(AndroidScape.E_layout.efun_pd_cs_reply_grade_dialog);
        TextView txtGrade = (TextView) dialog.findViewById(AndroidScape.E_id.txt_grade_question);
        RatingBarView ratingBar = (RatingBarView) dialog.findViewById(AndroidScape.E_id.ratingbar_grade_question);
        ratingBar.createdStarBar(new OnEfunItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Star positions start at 0, so tapping the third star sets mEva to 3.
                mEva = position + 1;
            }
        });

        // Sending the grade also closes the dialog. mEva is not reset when a dialog opens, so
        // confirming without tapping a star sends the previous value, which is "0" the first time.
        txtGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(createPlayerScoreReq(tcspid, "" + mEva));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
