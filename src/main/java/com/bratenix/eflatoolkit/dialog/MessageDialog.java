/*
 * Builds a message box inside the DialogManager overlay: a vertical box centred in the main
 * content, with title and message texts on top and a right-aligned row of Cancel then OK text
 * buttons. Each button click hides the dialog first and then passes the dialog and its ButtonMode
 * to the single response listener, so the listener sees the dialog already closed and may show it
 * again. The auto-hide flag is read only in show, which also cancels any hide still pending from
 * an earlier show.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A centered box with a title, a message and OK / Cancel buttons. A button hides the dialog and
 * then reports itself to the response listener. A toast box has no buttons and hides itself after
 * a delay unless auto hide is turned off.
 */
public class MessageDialog extends DialogManager {
    private static final int AUTO_HIDE_MILLISECONDS = 3000;

    private final LinearLayout mMainLayout;
    private final TextView mTxtTitle;
    private final TextView mTxtMessage;
    private final TextView mBtnOk;
    private final TextView mBtnCancel;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread called
     * show.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable instance, so removeCallbacks can cancel exactly the hide that was
     * posted earlier.
     */
    private final Runnable mAutoHide = this::hide;

    private boolean mCanAutoHide = false;
    private OnResponseListener mOnResponseListener;

    public MessageDialog(Context context) {
        super(context);
        int pad = PixelHelper.getPixels(context, 15);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Settings.getBackColor());
        // The box spans the full width less a 15 dp margin on each side, and is only as tall as
        // its content.
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        boxParams.setMargins(pad, 0, pad, 0);
        box.setLayoutParams(boxParams);

        // The main layout holds the texts; callers may add views to it (e.g. a progress bar).
        mMainLayout = new LinearLayout(context);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mTxtTitle = new TextView(context);
        mTxtTitle.setTextColor(Settings.getThemeColor());
        mTxtTitle.setTextSize(Settings.getFontSize() + 4);
        // Only half padding sits below the title; the message supplies the bottom padding for the
        // text block.
        mTxtTitle.setPadding(pad, pad, pad, pad / 2);
        mTxtMessage = new TextView(context);
        mTxtMessage.setTextColor(Settings.getFontColor());
        mTxtMessage.setTextSize(Settings.getFontSize());
        mTxtMessage.setPadding(pad, 0, pad, pad);
        mMainLayout.addView(mTxtTitle);
        mMainLayout.addView(mTxtMessage);

        LinearLayout buttons = new LinearLayout(context);
        // END gravity pushes the buttons to the trailing edge; Cancel is added first, so OK sits
        // last.
        buttons.setGravity(Gravity.END);
        mBtnCancel = createButton(context, "Cancel", ButtonMode.Cancel);
        mBtnOk = createButton(context, "OK", ButtonMode.OK);
        buttons.addView(mBtnCancel);
        buttons.addView(mBtnOk);

        box.addView(mMainLayout);
        box.addView(buttons);
        getMainContent().addView(box);
    }

    private TextView createButton(Context context, String text, final ButtonMode mode) {
        int pad = PixelHelper.getPixels(context, 12);
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Settings.getThemeColor());
        button.setTextSize(Settings.getFontSize());
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setOnClickListener(v -> {
            hide();
            // The listener is read at click time, so a listener set after construction still
            // receives the response.
            if (mOnResponseListener != null)
                mOnResponseListener.respose(MessageDialog.this, mode);
        });
        return button;
    }

    /**
     * Shows an information dialog with only the OK button.
     */
    public static void display(View view, String title, String message) {
        MessageDialog dialog = new MessageDialog(view.getContext());
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Only OK remains; with no listener set, a click just hides the dialog.
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.show(view);
    }

    /**
     * Returns a dialog without buttons that hides itself after a delay.
     */
    public static MessageDialog getToastBox(Context context, String title, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // With both buttons hidden, the dialog closes only through the auto-hide timer set below
        // or a call to hide().
        dialog.mBtnOk.setVisibility(View.GONE);
        dialog.mBtnCancel.setVisibility(View.GONE);
        dialog.setCanAutoHide(true);
        return dialog;
    }

    @Override
    public void show(View view) {
        super.show(view);
        // The pending hide is cleared even when the dialog is already open, where super.show does
        // nothing. Repeated shows therefore restart the 3000 ms countdown rather than stacking
        // several hides.
        mHandler.removeCallbacks(mAutoHide);
        if (mCanAutoHide)
            mHandler.postDelayed(mAutoHide, AUTO_HIDE_MILLISECONDS);
    }

    public void setTitle(String title) {
        mTxtTitle.setText(title);
    }

    public void setMessage(String message) {
        mTxtMessage.setText(message);
    }

    public void setOkButtonText(String text) {
        mBtnOk.setText(text);
    }

    public void setCancelButtonText(String text) {
        mBtnCancel.setText(text);
    }

    public void setCancelButtonVisibility(int visibility) {
        mBtnCancel.setVisibility(visibility);
    }

    public void setCanAutoHide(boolean canAutoHide) {
        mCanAutoHide = canAutoHide;
    }

    public LinearLayout getMainLayout() {
        return mMainLayout;
    }

    public void setOnResponseListeners(OnResponseListener listener) {
        mOnResponseListener = listener;
    }

    public enum ButtonMode {
        OK,
        Cancel,
    }

    public interface OnResponseListener {
        void respose(MessageDialog dialog, ButtonMode buttonMode);
    }
}
