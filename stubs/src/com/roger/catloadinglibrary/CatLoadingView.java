// Stand-in for CatLoadingView (com.roger.catloadinglibrary is not served here). A loading dialog
// with a spinner and its text; whether a tap outside or Back cancels it is set by setClickCancelAble.
package com.roger.catloadinglibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class CatLoadingView extends DialogFragment {

    private String text = "";
    private boolean clickCancelAble = true;

    public void setText(String text) {
        this.text = text;
    }

    /** Read when the dialog is made, which is after show() has been committed. */
    public void setClickCancelAble(boolean clickCancelAble) {
        this.clickCancelAble = clickCancelAble;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // A plain ProgressBar and text stand in for the library's animated cat drawing.
        content.addView(new ProgressBar(requireContext()));
        TextView textView = new TextView(requireContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        content.addView(textView);

        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(content);
        setCancelable(clickCancelAble);
        dialog.setCanceledOnTouchOutside(clickCancelAble);
        return dialog;
    }
}
