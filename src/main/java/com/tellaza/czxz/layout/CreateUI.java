/*
 * Full-screen role-creation view: a background image, a centered role image, a single-line name
 * field and a create button near the bottom. The field is positioned above the button through the
 * button's id, ENTER_ID. Tapping the button passes the field's current text to
 * CreateUICallBack.onResult. All sizes are mLayoutWidth scaled by n/600. The UInterface methods
 * setExt and setTipContent do nothing.
 */
package com.tellaza.czxz.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellaza.czxz.utils.OtherUtils;

public class CreateUI extends RelativeLayout implements UInterface {

    /**
     * View ids used by RelativeLayout rules; the name field's ABOVE rule refers to ENTER_ID.
     */
    private static final int ENTER_ID = 1;

    private static final int INPUT_ID = 2;

    private int mLayoutWidth;

    private EditText inputRole;
    private Button createRole;

    private CreateUICallBack mCallback;

    public CreateUI(Context context , CreateUICallBack callback) {
        super(context);
        mCallback = callback;
        init(context);
    }

    /**
     * Both the button and the field are built before the views are added. The ABOVE rule is
     * resolved by id at layout time, so the order of the addView calls does not matter.
     */
    public void init(Context context) {
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        setBackgroundDrawable(OtherUtils.getDrawable(context,"demo_ic_create_bg"));
        setGravity(Gravity.CENTER_HORIZONTAL);
        createRole = getCreateButton(context);
        inputRole = getInputEdit(context);
        createRole.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null callback the tap is ignored.
                if (mCallback != null) {
                    mCallback.onResult(inputRole.getText().toString());
                }
            }
        });
        addView(getRoleLogo(context));
        addView(createRole);
        addView(inputRole);
    }

    @Override
    public void setExt(String ext) {

    }

    @Override
    public void setTipContent(String content) {

    }

    private ImageView getRoleLogo(Context context) {
        ImageView roleLogo = new ImageView(context);
        // A square image as wide as the layout, centered. Its bottom padding moves the image up
        // inside its box, for example 150 px for a width of 600.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth, mLayoutWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        roleLogo.setImageDrawable(OtherUtils.getDrawable(context,"demo_ic_create_role"));
        roleLogo.setLayoutParams(params);
        roleLogo.setPadding(0, 0 , 0, mLayoutWidth * 150 /600);
        return roleLogo;
    }

    private EditText getInputEdit(Context context) {
        EditText editText = new EditText(context);
        // For a width of 600 the field is 500x120 px, with a 20 px gap above the button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth * 500 / 600 , mLayoutWidth * 120 /600);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE , ENTER_ID);
        params.setMargins(0, 0, 0, mLayoutWidth * 20 / 600);
        editText.setLayoutParams(params);
        editText.setBackgroundDrawable(OtherUtils.getDrawable(context , "demo_ic_input"));
        // Starts with the text "role", so the hint appears only after the user clears the field.
        editText.setText("role");
        editText.setHint("请输入角色名称");
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
        editText.setId(INPUT_ID);
        editText.setSingleLine();
        return editText;
    }

    private Button getCreateButton(Context context) {
        Button createRole = new Button(context);
        // For a width of 1080 the button is 450x216 px and sits 144 px above the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth * 250 / 600 , mLayoutWidth * 120 / 600);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, mLayoutWidth * 80 / 600);
        createRole.setLayoutParams(params);
        createRole.setBackgroundDrawable(OtherUtils.getDrawable(context,"demo_ic_login_enter"));
        createRole.setText("创建角色");
        createRole.setGravity(Gravity.CENTER);
        createRole.setTextColor(Color.WHITE);
        createRole.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
        createRole.setId(ENTER_ID);
        return createRole;
    }

    /**
     * A class rather than an interface, and its onResult does nothing, so callers subclass it and
     * override onResult to receive the entered name.
     */
    public static class CreateUICallBack {
        public void onResult(String name) {

        }
    }
}
