/*
 * Builds an input dialog from a caller-supplied layout and style. The layout must contain views
 * with ids dialog_edittext and dialog_confirm, or the lookups return null and setting the click
 * listener fails.
 */
package com.prilevio.plat.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.efuntw.platform.R;

public class ViewUtils {

    public interface OnDialogSelectStr {
        void onSelect(String content);
    }

    /**
     * A dialog with an edit text and a confirm button; confirm hands the text to onSelect and closes.
     */
    public static void createToast(Context context, int layoutId, int styleId, final OnDialogSelectStr listener) {
        final Dialog dialog = new Dialog(context, styleId);
        dialog.setContentView(layoutId);
        final EditText input = (EditText) dialog.findViewById(R.id.dialog_edittext);
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then hands over the typed text, which may be empty.
                dialog.dismiss();
                listener.onSelect(input.getText().toString());
            }
        });
        dialog.show();
    }
}
