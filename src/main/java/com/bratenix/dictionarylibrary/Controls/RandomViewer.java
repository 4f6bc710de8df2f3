/*
 * Shows a themed card with a random dictionary word, a random phrase, or both, as the Settings
 * statuses choose. updateData clears the vertical layout and rebuilds it each time the view is
 * attached and after each short tap. A long press adds the word on show to favorites if it is not
 * already one. RandomWordViewer and RandomPhraseViewer each render one item into TextViews, and a
 * divider line separates them when both are present.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.Phrases.Phrase;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

public class RandomViewer extends RelativeLayout {

    /**
     * Kept so that updateData and the inner viewers, which run after construction, can build views
     * and query the database.
     */
    private final Context mContext;

    private final Language mLang1;
    private final Language mLang2;
    private final LinearLayout mLinearLayout;

    public RandomViewer(Context context, Language lang1, Language lang2) {
        super(context);

        mContext = context;
        mLang1 = lang1;
        mLang2 = lang2;
        setBackgroundColor(Settings.getThemeColor());
        // A clickable view consumes the gesture in its own touch handling, so this listener, which
        // returns false, still receives the later MOVE and UP events it needs.
        setClickable(true);

        int gap = PixelHelper.getPixels(context, 20);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(gap, gap, gap, gap);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(params);
        addView(mLinearLayout);

        // Timing is measured from the last ACTION_DOWN. An UP after 0 to 1500 ms refreshes the
        // content. Any event arriving more than 1700 ms after the down counts as a long press. An
        // UP between 1500 and 1700 ms does nothing.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastDownTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && System.currentTimeMillis() - lastDownTime < 1500
                        && System.currentTimeMillis() - lastDownTime > 0) {
                    updateData();
                } else if (System.currentTimeMillis() - lastDownTime > 1700) {
                    // Pushes the down time far into the future so the elapsed time turns negative,
                    // and the rest of this gesture cannot add the word again or refresh. Example:
                    // down at t and a move at t+1800 fire the long press; the UP at t+1900 then
                    // gives a negative elapsed time and is ignored.
                    lastDownTime += 100000000;

                    // Only the word viewer, which is always child 0 when it exists, can be added.
                    // A phrase-only card or a viewer with no content is left alone.
                    if (mLinearLayout.getChildCount() > 0 && mLinearLayout.getChildAt(0) instanceof RandomWordViewer) {
                        RandomWordViewer wordViewer = (RandomWordViewer) mLinearLayout.getChildAt(0);
                        WordContent content = wordViewer.getWordContent();
                        if (content != null && !FavoritesManager.doesExist(mContext, content.getHeader().getFromLanguage().getCode(), content.getHeader().getWord())) {
                            FavoritesManager.add(mContext, Favorite.getAsFavorite(content));
                            ToastDialog.show(RandomViewer.this, "Added to favorites: " + content.getHeader().getWord(), Symbols.Star);
                        }
                    }
                }

                return false;
            }
        });

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                updateData();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * Starts at 0, so the first ACTION_DOWN must set it before the tap and long-press checks mean
     * anything.
     */
    private long lastDownTime = 0;

    public void updateColor() {
        setBackgroundColor(Settings.getThemeColor());
    }

    /**
     * Rebuilds from scratch, so calling it repeatedly never stacks old views. For both statuses, 0
     * hides that part and 1 picks a random entry from the database. Any other positive word status
     * picks a random favorite.
     */
    public void updateData() {

        mLinearLayout.removeAllViews();

        if (Settings.getRandomWordStatu() > 0) {
            RandomWordViewer wviewer = new RandomWordViewer(mContext);
            mLinearLayout.addView(wviewer);

            if (Settings.getRandomWordStatu() == 1) {
                wviewer.setWordContent(DatabaseHelper.getRandomWordContent(mContext));
            } else {
                // With no favorites, fav is null and the word viewer stays empty. Its null content
                // then also disables the long press.
                Favorite fav = FavoritesManager.getRandomFav(mContext);
                if (fav != null) {
                    // A favorite holds only the word and language codes, so the full content is
                    // looked up again from the database.
                    WordContent content = DatabaseHelper.getWordContent(mContext, fav.getWord(), Language.getAsLanguage(fav.getFromLanguage()), Language.getAsLanguage(fav.getToLanguage()));
                    wviewer.setWordContent(content);
                }
            }
        }

        if (Settings.getRandomPhraseStatu() > 0) {
            // A divider is only needed when a word viewer was added above the phrase.
            if (mLinearLayout.getChildCount() > 0) {

                int gap = PixelHelper.getPixels(mContext, 10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.height = PixelHelper.getPixels(mContext, 3);
                // The width is the screen width minus the outer layout's side margins, so the line
                // spans the content area. Example: a 1080-pixel screen with 40-pixel margins on
                // each side gives 1000.
                params.width = mContext.getResources().getDisplayMetrics().widthPixels - (((ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams()).rightMargin);
                params.setMargins(0, gap, 0, gap);

                LineView line = new LineView(mContext);
                line.setColor(Color.argb(180, 250, 250, 250));
                line.setStrokeWidth(PixelHelper.getPixels(mContext, 2));
                line.setCoordinate(new Coordinate(0, 0, params.width, 0));
                line.setLayoutParams(params);

                mLinearLayout.addView(line);
            }

            RandomPhraseViewer pviewer = new RandomPhraseViewer(mContext);
            mLinearLayout.addView(pviewer);

            // The phrase viewer is added for any positive status but is filled only when the
            // status is 1. Other values leave it empty.
            if (Settings.getRandomPhraseStatu() == 1) {
                // The random phrase is limited to the two languages this viewer was built with.
                pviewer.setPhrase(DatabaseHelper.getRandomPhrase(mContext, new String[]{mLang1.getCode(), mLang2.getCode()}));
            }
        }
    }

    /**
     * Renders one word as a header line followed by up to three short meaning lines.
     */
    private class RandomWordViewer extends LinearLayout {

        public WordContent getWordContent() {
            return mWordContent;
        }

        private WordContent mWordContent;

        public RandomWordViewer(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        public void setWordContent(WordContent wordContent) {
            // Stored before the null check, so a null call makes getWordContent return null and
            // the long-press handler skips adding a favorite.
            this.mWordContent = wordContent;

            if (wordContent == null) {
                return;
            }

            if (getChildCount() > 0) {
                removeAllViews();
            }

            // Runs before the loop below reads getNativeWordType from each meaning.
            NativeWordTyper.makeConstant(mContext);
            wordContent.setNativeWordTypes();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            params.setMargins(0, 0, 0, 5);

            TextView txtWord = new TextView(mContext);
            txtWord.setTextSize(16);
            txtWord.setTextColor(Color.WHITE);
            txtWord.setText(wordContent.getHeader().getWord());
            txtWord.setLayoutParams(params);
            addView(txtWord);

            // Stops after the first three meanings. Skipped "*" meanings still count toward the
            // three. Example: types [*, n, v, adj] show only the n and v lines.
            for (int i = 0; i < wordContent.getMeanings().length; i++) {
                if (i >= 3) {
                    break;
                }

                if (!"*".equals(wordContent.getMeanings()[i].getWordType())) {
                    StringBuilder word = new StringBuilder();

                    // The prefix is added only for a non-blank native type. Example: type "noun"
                    // with words [a, b] renders "(noun) a, b", while a blank type renders "a, b".
                    if (wordContent.getMeanings()[i].getNativeWordType() != null
                            && !wordContent.getMeanings()[i].getNativeWordType().trim().isEmpty()) {
                        word.append("(");
                        word.append(wordContent.getMeanings()[i].getNativeWordType());
                        word.append(") ");
                    }

                    for (int w = 0; w < wordContent.getMeanings()[i].getWords().length; w++) {
                        word.append(wordContent.getMeanings()[i].getWords()[w]);

                        if (w < wordContent.getMeanings()[i].getWords().length - 1) {
                            word.append(", ");
                        }
                    }

                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params2.gravity = Gravity.LEFT;

                    TextView txtMean = new TextView(mContext);
                    txtMean.setTextSize(14);
                    txtMean.setTextColor(Color.argb(255, 230, 230, 230));
                    // Kept to one line, so a long word list is cut off rather than growing the
                    // card.
                    txtMean.setSingleLine(true);
                    txtMean.setText(word.toString());
                    txtMean.setLayoutParams(params2);
                    addView(txtMean);
                }
            }
        }

    }

    /**
     * Renders a phrase's sentence, with its meanings line below, capped at three lines.
     */
    private class RandomPhraseViewer extends LinearLayout {

        public RandomPhraseViewer(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        public void setPhrase(Phrase phrase) {
            // A null phrase leaves the viewer empty and keeps any earlier children.
            if (phrase == null) {
                return;
            }

            if (getChildCount() > 0) {
                removeAllViews();
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;

            TextView txtWord = new TextView(mContext);
            txtWord.setLayoutParams(params);
            txtWord.setTextSize(16);
            txtWord.setTextColor(Color.WHITE);
            txtWord.setText(phrase.getSentence());

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.LEFT;
            params2.setMargins(0, 5, 0, 0);

            TextView txtMean = new TextView(mContext);
            txtMean.setLayoutParams(params2);
            txtMean.setTextSize(14);
            txtMean.setTextColor(Color.argb(255, 230, 230, 230));
            txtMean.setText(phrase.getMeaningsLine());
            txtMean.setMaxLines(3);

            addView(txtWord);
            addView(txtMean);
        }
    }
}
