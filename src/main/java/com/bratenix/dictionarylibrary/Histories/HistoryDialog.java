/*
 * Shows one saved translation in a scrolling dialog: a viewer for the source text, then one viewer
 * per translation, each wired to shared button and open-state listeners. setHistory stores the
 * item and rebuilds the content, so the dialog shows the last item passed in. The constructor
 * builds a ScrollView holding a vertical LinearLayout inside the dialog's main content, and
 * showTranslate only refills that layout. The copy, speech and share buttons on a viewer act on
 * that viewer's own text, and the Activity is used for clipboard access and the share chooser.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.ButtonsPanel;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class HistoryDialog extends DialogManager
{
    private final LinearLayout mLinearLayout;
    private final ScrollView mScrollView;
    private final Context      mContext;
    private final Activity     mActivity;

    /**
     * Item currently displayed; if it is null, the next rebuild leaves the dialog empty.
     */
    private Translate mTranslate;

    /**
     * Sets and show the history item
     *
     * @param history
     */
    public void setHistory(Translate history) {
        // Replaces the whole content, so calling this again with another item discards the
        // previous viewers instead of appending to them.
        this.mTranslate = history;
        showTranslate();
    }

    /**
     * Gets selected history item
     *
     * @return found history item
     */
    public Translate getHistory() {
        return mTranslate;
    }

    public HistoryDialog(Activity activity) {
        // Views are created with the application context, while the Activity is kept for the
        // clipboard service and for starting the share chooser.
        super(activity.getApplicationContext());
        this.mContext = activity.getApplicationContext();
        this.mActivity = activity;
        this.setBackBackgroundColor(Settings.getBackColor());

        final FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin, 11 units converted by PixelHelper, leaves space below the last viewer
        // inside the scroll area.
        layoutParams.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 11));
        this.mLinearLayout = new LinearLayout(this.mContext);
        this.mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        this.mLinearLayout.setLayoutParams(layoutParams);

        final RelativeLayout.LayoutParams scrollParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mScrollView = new ScrollView(this.mContext);
        this.mScrollView.setLayoutParams(scrollParams);
        this.mScrollView.addView(this.mLinearLayout);

        this.getMainContent().addView(this.mScrollView);

        this.addCloseButton();
    }

    private void showTranslate(){
        // Clearing first makes each call a full rebuild, and resetting the scroll keeps a new item
        // from opening at the old item's scroll position.
        mLinearLayout.removeAllViews();
        mScrollView.scrollTo(0,0);
        final int margin5 = PixelHelper.getPixels(mContext,5);
        // Both the item and its translation list must be non-null; otherwise the dialog stays
        // empty after the clear above.
        if(this.mTranslate!=null &&
            (this.mTranslate.getTranslations() != null)){
            // Add source text
            final TextViewer viewer = new TextViewer(this.mContext,
                this.mTranslate.getFromSentence(),
                this.mTranslate.getFromLanguage(),
                this.mTranslate.getToLanguage(),
                4);
            // The top margin is ten times the 5-unit pixel value, so the source text starts 50
            // units below the top of the dialog.
            viewer.setMargin(0,margin5 * 10, 0,0);
            viewer.setButtonClickListener(buttonClickedListener);
            viewer.setIsOpenChangedListener(isOpenChangedListener);
            this.mLinearLayout.addView(viewer);

            final int margin = PixelHelper.getPixels(mContext,20);
            // Add translations
            for(int i=0;i<this.mTranslate.getTranslations().size();i++){
                // Null and empty entries produce no row; for entries "a", "", null, "b" only two
                // viewers are added, each 20 units below the one before it.
                if(this.mTranslate.getTranslations().get(i) == null){continue;}
                if(this.mTranslate.getTranslations().get(i).isEmpty()){continue;}
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, margin,0, 0);

                // Translation rows pass the two languages in the reverse order of the source
                // viewer, to-language first, so each row's source language is the language it is
                // written in, and speech uses that language.
                TextViewer v = new TextViewer(mContext,
                    this.mTranslate.getTranslations().get(i),
                    this.mTranslate.getToLanguage(),
                    this.mTranslate.getFromLanguage(),
                    2);
                v.setLayoutParams(params);
                v.setButtonClickListener(buttonClickedListener);
                v.setIsOpenChangedListener(isOpenChangedListener);
                this.mLinearLayout.addView(v);
            }
        }
    }

    private TextViewer.IsOpenChangedListener isOpenChangedListener = new TextViewer.IsOpenChangedListener() {
        @Override
        public void onIsOpenChanged(TextViewer sender, boolean isOpened) {
            // On any open-state change, if the viewer's last child is a ButtonsPanel, the child at
            // index 2 of that panel is removed; the viewer must have more than one child for the
            // check to run.
            if(sender.getChildCount() > 1){
                if(sender.getChildAt(sender.getChildCount()-1) instanceof ButtonsPanel){
                    ((ButtonsPanel)sender.getChildAt(sender.getChildCount()-1)).removeViewAt(2);
                }
            }
        }
    };

    private OnButtonClickListener buttonClickedListener =
        new OnButtonClickListener() {
            @Override
            public void onClick(View sender, FlatButton button,
                                ButtonStates buttonState) {
                // The sender is cast to TextViewer, and a null sender returns without any action.
                final TextViewer t = (TextViewer)sender;
                if(t == null){return;}

                if(buttonState == ButtonStates.Copy){
                    ClipboardManager clipboard =
                        (ClipboardManager) mActivity.getSystemService(mContext.CLIPBOARD_SERVICE);
                    // The clip is labelled "translation", and a toast on the main content confirms
                    // the copy with the copied text.
                    ClipData clip = ClipData.newPlainText("translation", t.getText());
                    clipboard.setPrimaryClip(clip);
                    ToastDialog.show(getMainContent(), "Copied to clipboard : " + t.getText(), Symbols.Copy);
                } else if(buttonState == ButtonStates.Spech) {
                    // Speaks the text using the culture of the viewer's source language, which for
                    // translation rows is the item's to-language.
                    MediaPlayerHelper.speak(t.getText(), t.getSourceLanguage().getCulture());
                }
                else if(buttonState == ButtonStates.Share){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, t.getText());
                    sendIntent.setType("text/plain");
                    // Sends the text as plain text through a chooser started from the Activity,
                    // because the dialog's views hold only the application context.
                    mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
                }
            }
        };
}
