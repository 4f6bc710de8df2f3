/*
 * Assembles a page on a RelativeLayout root: a title bar pinned to the top, an ApplicationBar
 * pinned to the bottom, and a content panel stretched between them by BELOW and ABOVE rules.
 * Colours and sizes are read from Settings once, when the page is built. Callers fill
 * getContentPanel(), reach the bar through getApplicationBar(), and show the root returned by
 * getAsView().
 */
package com.bratenix.eflatoolkit.panels;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.stubs.ads.InterstitialAd;

/**
 * A page: the title on top, the application bar at the bottom and the content panel between
 * them. It is not a View itself; getAsView() gives the root to show.
 */
public class PagePanel
{
    protected final Activity mActivity;
    private final RelativeLayout mRoot;
    private final RelativeLayout mContentPanel;
    private final ApplicationBar mApplicationBar;

    public PagePanel(Activity activity, String title)
    {
        mActivity = activity;
        int pad = PixelHelper.getPixels(activity, 12);

        mRoot = new RelativeLayout(activity);
        mRoot.setBackgroundColor(Settings.getBackColor());
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView txtTitle = new TextView(activity);
        // RelativeLayout rules refer to siblings by id, so the title and the bar need generated
        // ids before the content panel's rules can name them.
        txtTitle.setId(View.generateViewId());
        txtTitle.setText(title);
        txtTitle.setTextColor(Color.WHITE);
        // The size is given explicitly in sp, e.g. 22 sp at the default font size of 18.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Settings.getFontSize() + 4);
        txtTitle.setBackgroundColor(Settings.getThemeColor());
        txtTitle.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        txtTitle.setLayoutParams(titleParams);

        mApplicationBar = new ApplicationBar(activity);
        mApplicationBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mApplicationBar.setLayoutParams(barParams);

        mContentPanel = new RelativeLayout(activity);
        // The MATCH_PARENT height is bounded by the BELOW and ABOVE rules, so the panel fills only
        // the space between the title and the bar.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, txtTitle.getId());
        contentParams.addRule(RelativeLayout.ABOVE, mApplicationBar.getId());
        mContentPanel.setLayoutParams(contentParams);

        // The content panel may be added before the bar that its rule names, because
        // RelativeLayout resolves rules by id over all children at layout time.
        mRoot.addView(txtTitle);
        mRoot.addView(mContentPanel);
        mRoot.addView(mApplicationBar);
    }

    public ApplicationBar getApplicationBar()
    {
        return mApplicationBar;
    }

    public RelativeLayout getContentPanel()
    {
        return mContentPanel;
    }

    public View getAsView()
    {
        return mRoot;
    }

    /**
     * Asks the ad stand-in for an interstitial ad; premium users get none.
     */
    public void loadInterstitialAd()
    {
        // Premium is checked on every call, so setting it through Settings.setIsPremium stops
        // later loads at once.
        if (Settings.isPremium()) return;
        InterstitialAd.load(mActivity);
    }
}
