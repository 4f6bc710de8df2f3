/*
 * A list view that shows Favorite entries through a FavoritesAdapter and returns the entries at
 * checked positions. It builds a new adapter each time the list is replaced. It also stores a
 * language set by its owner.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;

class FavoriteListView extends ListView {

    private final Context mContext;
    private ArrayList<Favorite> mFavorites;
    private Language mLanguage;

    public ArrayList<Favorite> getFavorites() {
        return mFavorites;
    }

    public void setFavorites(ArrayList<Favorite> favorites) {
        mFavorites = favorites;

        onFavoritesChanged();
    }

    public void setLanguage(Language language) {
        mLanguage = language;
    }
    public Language getLanguage() {
        return mLanguage;
    }

    public FavoriteListView(Context context) {
        super(context);
        mContext = context;
    }

    private void onFavoritesChanged(){
        // A null list keeps whatever adapter is already set, and getFavorites stays null until
        // real data arrives.
        if (mFavorites == null) return;
        FavoritesAdapter favoritesAdapter
                = new FavoritesAdapter(mContext, mFavorites);
        this.setAdapter(favoritesAdapter);
    }

    public ArrayList<Favorite> getSelectedItems()
    {
        // ListView returns null here when its choice mode is none. No checked data gives null
        // rather than an empty list.
        SparseBooleanArray checked = this.getCheckedItemPositions();
        if (checked == null || checked.size() == 0)
            return null;

        ArrayList<Favorite> selectedFavs = new ArrayList<>();
        FavoritesAdapter adapter = ((FavoritesAdapter)(getAdapter()));

        for (int i=0; i<checked.size(); i++)
        {
            // Positions whose flag is false are skipped: {2:true, 5:false} yields only the item at
            // position 2.
            if (checked.valueAt(i))
                selectedFavs.add(adapter.getItem(checked.keyAt(i)));
        }

        return selectedFavs;
    }
}
