/*
 * Lists example sentences for one word in a scrollable column and loads them five at a time from
 * the database when the user taps a "Load more" link pinned to the bottom edge. setSamples resets
 * the list for a new word and loads the first batch. addSentences continues from mLastIndex and
 * greys out the link once the id array is used up. Each sentence becomes a selectable TextView in
 * which whole-word occurrences of the looked-up word are coloured and bolded, and lifting a finger
 * off it speaks the sentence aloud. mLastWordHeader, mLastSamplesIds and mLastIndex hold the
 * shared paging state.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.SampleSentence;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class SampleSentencesPanel extends RelativeLayout {

    private final Context mContext;
    private final ScrollView mScrollView;
    private final LinearLayout mLinearLayout;
    private final TextView btnLoadMore;
    private WordHeader mLastWordHeader;
    private int[] mLastSamplesIds;
    /**
     * Position in mLastSamplesIds of the next id to load; setSamples resets it to 0.
     */
    private int mLastIndex;

    public SampleSentencesPanel(Context context) {

        super(context);

        this.mContext = context;
        LayoutParams paramsMaster = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The bottom margin keeps the last sentence clear of the Load more link, which sits over
        // the bottom edge of this layout.
        paramsMaster.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 23));

        mScrollView = new ScrollView(context);
        mScrollView.setLayoutParams(paramsMaster);

        FrameLayout.LayoutParams paramsSlave = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        paramsSlave.setMargins(PixelHelper.getPixels(context, 20), 0, 0, 0);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(paramsSlave);

        mScrollView.addView(mLinearLayout);
        this.addView(mScrollView);

        LayoutParams rlLoadMoreParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rlLoadMoreParams.addRule(ALIGN_PARENT_BOTTOM);
        rlLoadMoreParams.addRule(CENTER_HORIZONTAL);
        rlLoadMoreParams.setMargins(0, 0, 0, 5);

        btnLoadMore = new TextView(context);
        // The grey, partly transparent colour marks the link as inactive; addSentences reapplies
        // the same value when paging ends.
        btnLoadMore.setTextColor(Color.argb(100, 100, 100, 100));
        btnLoadMore.setEnabled(false);
        btnLoadMore.setTextSize(20f);
        btnLoadMore.setTypeface(null, Typeface.BOLD);
        btnLoadMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnLoadMore.setText("Load more");
        btnLoadMore.setLayoutParams(rlLoadMoreParams);

        this.addView(btnLoadMore);
        btnLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addSentences();
            }
        });
    }

    public void setSamples(WordHeader wh, int[] samples) {
        // The header is compared by reference, so passing the same header object again keeps the
        // current list and page position even if samples differs.
        if (this.mLastWordHeader == wh) return;

        mLastIndex = 0;

        this.mLastWordHeader = wh;
        this.mLastSamplesIds = samples;

        mLinearLayout.removeAllViews();
        mScrollView.scrollTo(0, 0);

        // With no ids the list stays empty, and the link keeps whatever state it had before.
        if (samples == null) return;
        btnLoadMore.setEnabled(true);
        btnLoadMore.setTextColor(Settings.getThemeColor());

        addSentences();
    }

    private void addSentences() {
        if (mLastWordHeader == null || mLastSamplesIds == null) {
            btnLoadMore.setEnabled(false);
            btnLoadMore.setTextColor(Color.argb(100, 100, 100, 100));
            return;
        }

        // The index is already at or past the end, so there is nothing left to load.
        if (mLastIndex >= mLastSamplesIds.length) return;

        // Batch of five ids. With 12 ids, successive calls load 0–4 and then 5–9; on the third
        // call end becomes 15, is clamped to 12 and the link is disabled. With exactly 5 ids, the
        // first batch already disables it.
        int end = mLastIndex + 5;
        if (end >= mLastSamplesIds.length) {
            end = mLastSamplesIds.length;
            btnLoadMore.setEnabled(false);
            btnLoadMore.setTextColor(Color.argb(100, 100, 100, 100));
        }

        for (int i = mLastIndex; i < end; i++) {
            SampleSentence ss = DatabaseHelper.getSentence(mContext,
                    mLastWordHeader.getFromLanguage().getCode(),
                    mLastSamplesIds[i]);

            // Ids that return no sentence are skipped silently but still count toward the batch of
            // five.
            if (ss != null) mLinearLayout.addView(getParagraph(ss.getSentence(),
                    mLastWordHeader.getWord(),
                    mLastWordHeader.getFromLanguage()));

        }

        // The index advances to end however many sentences were actually found.
        mLastIndex = end;
    }

    private TextView getParagraph(String sentence, String word, Language language) {
        SpannableString str = new SpannableString(sentence);

        // Both strings are lowercased with the language's culture, so matching ignores case under
        // that language's rules.
        String sentenceLower = sentence.toLowerCase(language.getCulture());
        String wordLower = word.toLowerCase(language.getCulture());
        int startIndex = 0;
        int searchOffset = 0;

        //iterate word
        while (true) {
            int indexFound;
            // Searching stops once fewer than two characters remain after startIndex.
            if (startIndex < sentenceLower.length() -1) {
                // searchOffset is 1 only right after a rejected partial match, so that search
                // starts one character past it; the offset is cleared at once.
                indexFound = sentenceLower.indexOf(wordLower, startIndex + searchOffset);
                searchOffset = 0;
            } else {
                indexFound = -1;
            }

            if (indexFound == -1) {
                str.setSpan(null, startIndex, sentence.length(), 0); // leave final string unstyled
                break; // end
            }

            str.setSpan(null, startIndex, indexFound, 0);
            startIndex = indexFound + wordLower.length();

            // the match may be part of a longer word (e.g. 'no' inside 'nor'),
            // in that case leave it unstyled and search again from the next char
            if (indexFound > 0 && Character.isLetter(sentenceLower.charAt(indexFound -1))
                    || startIndex < sentenceLower.length() && Character.isLetter(sentenceLower.charAt(startIndex))) {
                startIndex = indexFound;
                searchOffset = 1;
                continue;
            }

            // colorize
            str.setSpan(new ForegroundColorSpan(Settings.getThemeColor()), indexFound, indexFound + wordLower.length(), 0);
            str.setSpan(new StyleSpan(Typeface.BOLD), indexFound, indexFound + wordLower.length(), 0);
        }


        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tvParams.setMargins(5, 10, 5, 10);

        TextView tv = new TextView(mContext);
        tv.setTextColor(Settings.getFontColor());
        // One point smaller than the user's font size setting.
        tv.setTextSize(Settings.getFontSize() - 1f);
        tv.setText(str);
        tv.setLayoutParams(tvParams);
        tv.setTextIsSelectable(true);
        // On ACTION_UP the whole paragraph is spoken, not just the highlighted word, using the
        // culture of the word's source language.
        tv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (view instanceof TextView && mLastWordHeader != null)
                        MediaPlayerHelper.speak(
                                ((TextView) view).getText().toString(),
                                mLastWordHeader.getFromLanguage().getCulture()
                        );
                }
                // Returning false leaves the event to the TextView, so its text selection still
                // works.
                return false;
            }
        });

        return tv;
    }
}
