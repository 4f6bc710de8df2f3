/*
 * Adapter that builds its own FavoriteRow views in code: getView reuses a FavoriteRow when one is
 * offered, fills it from the Favorite at that position and copies the list's checked state onto
 * it. FavoriteRow implements Checkable by showing a check mark and a translucent theme tint, so
 * the hosting AbsListView drives selection through setChecked.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

/**
 * One row per Favorite: the word and, below it, its meaning. Rows are Checkable, so in the
 * list's multiple choice mode a checked row is marked and tinted.
 */
class FavoritesAdapter extends ArrayAdapter<Favorite> {

    private final Context mContext;

    public FavoritesAdapter(Context context, ArrayList<Favorite> favorites) {
        super(context, android.R.layout.simple_list_item_1, favorites);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other type is dropped and a new row is built.
        FavoriteRow row = convertView instanceof FavoriteRow ? (FavoriteRow) convertView : new FavoriteRow(mContext);
        row.setFavorite(getItem(position));
        // A reused row may still carry another position's check.
        row.setChecked(((AbsListView) parent).isItemChecked(position));
        return row;
    }

    private static class FavoriteRow extends LinearLayout implements Checkable {

        private final TextView mTxtCheck;
        private final TextView mTxtWord;
        private final TextView mTxtMeaning;
        /**
         * Mirrors the check mark's visibility; read by isChecked and flipped by toggle.
         */
        private boolean mChecked;

        FavoriteRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            int px10 = PixelHelper.getPixels(context, 10);
            setPadding(px10, px10, px10, px10);

            mTxtCheck = new TextView(context);
            mTxtCheck.setText("\u2713");
            mTxtCheck.setTextSize(Settings.getFontSize() + 2);
            mTxtCheck.setTextColor(Settings.getThemeColor());
            mTxtCheck.setPadding(0, 0, px10, 0);
            // GONE while unchecked, so the word column starts at the left padding instead of after
            // an empty check space.
            mTxtCheck.setVisibility(GONE);
            addView(mTxtCheck);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            addView(texts);

            mTxtWord = new TextView(context);
            mTxtWord.setTextSize(Settings.getFontSize());
            mTxtWord.setTextColor(Settings.getFontColor());
            texts.addView(mTxtWord);

            mTxtMeaning = new TextView(context);
            mTxtMeaning.setTextSize(Settings.getFontSize() - 4);
            // Alpha 180 of 255 dims the meaning below the word.
            mTxtMeaning.setTextColor(ColorHelper.getAlphaColor(180, Settings.getFontColor()));
            texts.addView(mTxtMeaning);
        }

        void setFavorite(Favorite favorite) {
            mTxtWord.setText(favorite.getWord());
            mTxtMeaning.setText(favorite.getMeaning());
            // A null or empty meaning collapses its line, so the row holds just the word.
            mTxtMeaning.setVisibility(favorite.getMeaning() == null || favorite.getMeaning().isEmpty() ? GONE : VISIBLE);
        }

        @Override
        public void setChecked(boolean checked) {
            mChecked = checked;
            mTxtCheck.setVisibility(checked ? VISIBLE : GONE);
            // Alpha 60 gives a light tint of the theme colour; unchecked rows go transparent,
            // which clears any tint a reused row carried.
            setBackgroundColor(checked ? ColorHelper.getAlphaColor(60, Settings.getThemeColor()) : Color.TRANSPARENT);
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }
    }
}
