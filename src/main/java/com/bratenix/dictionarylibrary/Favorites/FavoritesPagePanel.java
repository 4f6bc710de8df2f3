/*
 * Shows the saved favorites for the source language chosen on a language button and opens a result
 * dialog when one is tapped. The tapped entry is looked up in the database first as a word and
 * then as a phrase, and any meaning found is written back to the favorite. The app bar switches a
 * selection mode on and off, and the shared mIsSelection flag decides whether a tap checks an item
 * or opens it. In selection mode the delete button is enabled only while items are checked;
 * deleting asks for confirmation, then reloads the list and leaves selection mode. Changing the
 * language direction also leaves selection mode and reloads the list for the new source language.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.ResultDialog;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class FavoritesPagePanel extends PagePanel
{
    private final Context mContext;
    private final FavoritesManager mFavoritesManager;
    private final LanguagesButton langsButton;
    private final FavoriteListView listView1;
    /**
     * Created on the first showResult call and reused for every later tap.
     */
    private ResultDialog mResultDialog;
    /**
     * Changed only through onSelectionModeChanged, so the list's choice mode and the app bar
     * buttons always match this flag.
     */
    private boolean mIsSelection = false;

    public FavoritesPagePanel(Activity activity, String title, Language fromLanguage, Language toLanguage)
    {
        super(activity, title);
        // Views and the favorites manager use the application context, while the result dialog is
        // built from mActivity.
        mContext = activity.getApplicationContext();
        mFavoritesManager = new FavoritesManager(mContext);

        RelativeLayout.LayoutParams rllangsBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllangsBtn.addRule (RelativeLayout.CENTER_HORIZONTAL);
        rllangsBtn.addRule (RelativeLayout.ALIGN_PARENT_TOP);

        langsButton = new LanguagesButton(mContext);
        // The generated id must be set before the container's BELOW rule refers to it, or the list
        // would overlap the button.
        langsButton.setId(View.generateViewId());
        langsButton.setLayoutParams(rllangsBtn);
        langsButton.setDirectionChangedListener(langsBtnDirectionChanged);
        getContentPanel().addView(langsButton);


        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(16,6,16,8);
        params.addRule (RelativeLayout.BELOW, langsButton.getId());

        RelativeLayout container = new RelativeLayout(mContext);
        container.setLayoutParams(params);
        getContentPanel().addView(container);

        listView1 = new FavoriteListView(mContext);
        // Kept hidden until setLanguages has given the list its language.
        listView1.setVisibility(View.INVISIBLE);
        listView1.setFocusable(true);
        container.addView(listView1);

        // Both selection-mode states register a button with the tag "selection", so this one
        // handler toggles the mode either way.
        getApplicationBar().addButton(Symbols.Selection, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener()
        {
            @Override
            public void onClick(IApplicationBarItem sender, String tag)
            {
                // The "delete" tag exists only while selection mode is on, because
                // onSelectionModeChanged adds it then.
                if(tag.equals("selection"))
                {
                    onSelectionButtonClicked(sender);
                }
                else if(tag.equals("delete"))
                    onDeleteButtonClicked(sender);
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                if(mIsSelection)
                {
                    // In multiple-choice mode the ListView has already toggled the item's check
                    // before this callback runs, so the count includes this tap.
                    onSelectedItemsCountChanged(listView1.getCheckedItemCount());
                }
                else
                {
                    showResult(((Favorite)listView1.getAdapter().getItem(position)));
                }
            }
        });

        // Runs after the listeners are attached, so the first load uses the same code paths as
        // later reloads.
        setLanguages(fromLanguage, toLanguage);
        loadInterstitialAd();
    }

    private void setLanguages(Language fromLanguage, Language toLanguage)
    {
        langsButton.setLanguages(fromLanguage, toLanguage);
        listView1.setLanguage(fromLanguage);
        listView1.setVisibility(View.VISIBLE);
        // Loads only when the list holds no favorites yet; the key is the code of the source
        // language read back from langsButton.
        if(listView1.getFavorites() == null)
            listView1.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
    }

    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener()
    {
        @Override
        public void onChanged(Language fromLanguage, Language toLanguage)
        {
            // Leaving selection mode first clears the checks and the delete button, so they do not
            // carry over into the reloaded list.
            changeSelectionMode(false);
            listView1.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
        }
    };

    private void showResult(Favorite favorite)
    {
        if(favorite != null)
        {
            if(mResultDialog == null)
                mResultDialog = new ResultDialog(mActivity);

            // Find word
            WordContent wordContent = DatabaseHelper.getWordContent(mContext,
                    favorite.getWord(),
                    Language.getAsLanguage(favorite.getFromLanguage()),
                    Language.getAsLanguage(favorite.getToLanguage()));

            // When the word lookup returns null, the same text is tried as a phrase; if both
            // return null, no dialog is shown.
            if(wordContent != null)
            {
                wordContent.setNativeWordTypes();
                mResultDialog.setResult(wordContent);
                mResultDialog.show(getContentPanel());
            }
            else
            {
                // not found as a word, try as a phrase
                wordContent = DatabaseHelper.getPhraseAsContent(mContext,
                        favorite.getWord(),
                        Language.getAsLanguage(favorite.getFromLanguage()),
                        Language.getAsLanguage(favorite.getToLanguage()));

                if(wordContent != null)
                {
                    wordContent.setNativeWordTypes();
                    mResultDialog.setResult(wordContent);
                    mResultDialog.show(getContentPanel());
                }
            }

            // save meaning if not exist
            if(favorite.getMeaning() == null && wordContent != null)
            {
                favorite.setMeaning(Favorite.getCommonMeaning(wordContent));
                mFavoritesManager.update(favorite);
            }
        }
    }

    private void onSelectedItemsCountChanged(int checkedItemCount)
    {
        IApplicationBarItem appBarItem = getApplicationBar().getItem("delete");
        if(appBarItem != null)
            appBarItem.setEnabled(checkedItemCount != 0);
    }

    private void onSelectionButtonClicked(IApplicationBarItem sender)
    {
        changeSelectionMode();
    }

    private void onDeleteButtonClicked(IApplicationBarItem sender)
    {
        MessageDialog deleteDlg = new MessageDialog(mContext);
        deleteDlg.setTitle(LocalizingHelper.getNativeString(mContext, "favsClearMessage"));
        deleteDlg.setMessage(LocalizingHelper.getNativeString(mContext, "areYouSure"));
        deleteDlg.setOkButtonText(LocalizingHelper.getNativeString(mContext, "yes"));
        deleteDlg.setCancelButtonText(LocalizingHelper.getNativeString(mContext, "no"));
        deleteDlg.setOnResponseListeners(new MessageDialog.OnResponseListener()
        {
            @Override
            public void respose(MessageDialog dialog, MessageDialog.ButtonMode mode)
            {
                if(mode == MessageDialog.ButtonMode.OK)
                {
                    // The checked items are read before the list is reloaded, because reloading
                    // and changeSelectionMode(false) both discard them.
                    mFavoritesManager.delete(listView1.getSelectedItems());
                    listView1.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
                    changeSelectionMode(false);
                }
            }
        });
        deleteDlg.show(getContentPanel());
    }

    private void changeSelectionMode()
    {
        // Toggles: for example, when not selecting, a tap on the bar turns selection mode on.
        onSelectionModeChanged(!mIsSelection);
    }

    private void changeSelectionMode(boolean selection)
    {
        onSelectionModeChanged(selection);
    }

    private void onSelectionModeChanged(boolean selection)
    {
        // Returning early keeps a reload from rebuilding the bar when the mode is already the
        // requested one.
        if(mIsSelection == selection)
            return;

        mIsSelection = selection;

        if(selection)
        {
            // Clearing choices before switching the mode ensures the list starts with no checks.
            listView1.clearChoices();
            listView1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            getApplicationBar().clearBarButtons();
            getApplicationBar().addButton(Symbols.Delete, LocalizingHelper.getNativeString(mContext, "delete"), "delete");
            getApplicationBar().addButton(Symbols.SelectNone, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
            // Starts disabled because nothing is checked yet; onSelectedItemsCountChanged enables
            // it on the first check.
            getApplicationBar().getItem("delete").setEnabled(false);
        }
        else
        {
            listView1.clearChoices();
            listView1.setChoiceMode(ListView.CHOICE_MODE_NONE);
            getApplicationBar().clearBarButtons();
            getApplicationBar().addButton(Symbols.Selection, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
        }
    }
}
