/*
 * Keeps a dimmed, full-size back layer that holds a main-content layout, and opens or closes it by
 * adding it to or removing it from a parent found by walking up from any view of the page. The
 * open state is simply whether the back layer has a parent, so show, hide and isOpened agree
 * without a separate flag. Subclasses fill getMainContent() and may override show and hide to
 * start or stop their own work around these calls.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

/**
 * An overlay that covers a page: a full-size back layer, added to the page's root view, holding the
 * main content that subclasses fill.
 */
public class DialogManager {
    private final Context mContext;
    private final RelativeLayout mBackLayout;
    private final RelativeLayout mMainContent;

    public DialogManager(Context context) {
        mContext = context;

        mBackLayout = new RelativeLayout(context);
        mBackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 150 of 255 leaves the page partly visible beneath; setBackBackgroundColor replaces
        // this colour entirely.
        mBackLayout.setBackgroundColor(Color.argb(150, 0, 0, 0));
        // Clickable, so touches do not reach the page below.
        mBackLayout.setClickable(true);

        mMainContent = new RelativeLayout(context);
        mMainContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mBackLayout.addView(mMainContent);
    }

    public RelativeLayout getMainContent() {
        return mMainContent;
    }

    public void setBackBackgroundColor(int color) {
        mBackLayout.setBackgroundColor(color);
    }

    /**
     * Adds a button at the top right of the main content that hides the dialog.
     */
    public void addCloseButton() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        FlatButton button = new FlatButton(mContext);
        button.setSymbol(Symbols.CancelSharp);
        button.setSize(PixelHelper.getPixels(mContext, 50));
        button.setLayoutParams(params);
        // hide() is called through virtual dispatch, so a subclass override such as SpeechDialog's
        // recognizer release also runs on this click.
        button.setOnClickListener(v -> hide());
        mMainContent.addView(button);
    }

    /**
     * Shows the dialog over the root of the given view's page. Does nothing while already open.
     */
    public void show(View view) {
        ViewGroup parent = findSuitableParent(view);
        // Both checks are needed: a view with no parent group leaves nothing to add to, and adding
        // the back layer again while it already has a parent would throw.
        if (parent == null || isOpened())
            return;
        parent.addView(mBackLayout);
    }

    public void hide() {
        // The cast holds because show is the only place the back layer is added, and it always
        // adds it to a ViewGroup.
        if (isOpened())
            ((ViewGroup) mBackLayout.getParent()).removeView(mBackLayout);
    }

    public boolean isOpened() {
        return mBackLayout.getParent() != null;
    }

    /**
     * Walks up from the view to the activity's content frame, or else to the topmost view group.
     */
    public static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            // The activity's content frame is returned as soon as it is met. Until then every
            // group passed is remembered, so a detached subtree yields its own topmost group, and
            // a lone non-group view yields null.
            if (view instanceof FrameLayout && view.getId() == android.R.id.content)
                return (ViewGroup) view;
            if (view instanceof ViewGroup)
                fallback = (ViewGroup) view;
            ViewParent parent = view.getParent();
            // The top of a window's hierarchy has a parent that is not a View, which ends the
            // walk.
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    /**
     * Returns the focused view within the given view's hierarchy, or null.
     */
    public static View findFocusedView(View view) {
        return view == null ? null : view.findFocus();
    }
}
