/*
 * Shows the saved lookup history for one source language as a list under a language-direction
 * button, inside a page panel. It owns a DicHistoryManager, loads rows filtered by the button's
 * current source language code, and reloads them whenever the direction changes. Tapping a row
 * looks the word up again and shows the result in a dialog. When the row had no meaning, it writes
 * the most common meaning back into history. The delete action on the app bar asks for
 * confirmation, then empties the whole history table and reloads the list.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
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

public class DicHistoryPagePanel extends PagePanel {

    private final Context mContext;
    private final FavoriteListView listView1;
    private final LanguagesButton langsButton;
    private boolean mIsSelection = false;
    private final DicHistoryManager mDicHistoryManager;
    private ResultDialog mResultDialog;

    public DicHistoryPagePanel(Activity activity, String titleText, Language fromLanguage, Language toLanguage) {
        super(activity, titleText);

        mContext = activity.getApplicationContext();

        // Creating this manager also makes it the shared instance behind DicHistoryManager's
        // static add and doesExist, closing any earlier one.
        mDicHistoryManager = new DicHistoryManager(mContext);

        RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        langsButton = new LanguagesButton(mContext);
        // The id must exist before l2 refers to it with the BELOW rule below; without it the list
        // container would have no anchor under the button.
        langsButton.setId(View.generateViewId());
        langsButton.setLayoutParams(l1);
        // langsBtnDirectionChanged is a field initializer, so it already holds its listener when
        // the constructor body reaches this line.
        langsButton.setDirectionChangedListener(langsBtnDirectionChanged);
        getContentPanel().addView(langsButton);

        RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so these gaps do not scale with screen density.
        l2.setMargins(16, 6, 16, 8);
        l2.addRule(RelativeLayout.BELOW, langsButton.getId());

        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(l2);
        getContentPanel().addView(layout);

        listView1 = new FavoriteListView(mContext);
        // The list stays invisible until setLanguages gives it a language at the end of the
        // constructor.
        listView1.setVisibility(View.INVISIBLE);
        listView1.setFocusable(true);
        layout.addView(listView1);

        // The tag "delete" given here is the value the click listener below compares against.
        getApplicationBar().addButton(Symbols.Delete, LocalizingHelper.getNativeString(mContext, "delete"), "delete");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem sender, String tag) {
                if (tag.equals("delete")) {
                    onDeleteButtonClicked(sender);
                }
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the adapter that FavoriteListView.setFavorites builds from a list
                // of Favorite, so each item can be cast to Favorite.
                showResult((Favorite) listView1.getAdapter().getItem(position));
            }
        });

        setLanguages(fromLanguage, toLanguage);

        loadInterstitialAd();

    }

    private void setLanguages(Language fromLanguage, Language toLanguage) {
        langsButton.setLanguages(fromLanguage, toLanguage);
        listView1.setLanguage(fromLanguage);
        listView1.setVisibility(View.VISIBLE);

        // History is loaded here only while the list has no data yet; later reloads go through the
        // direction listener or the delete confirmation. Filtering is by prefix of the code, so
        // "en" keeps rows whose fromLanguage starts with "en".
        if (listView1.getFavorites() == null) {
            listView1.setFavorites(mDicHistoryManager.getHistories(langsButton.getFromLanguage().getCode()));
        }
    }

    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language langOrigin, Language langDestination) {

            // Reloads for the button's source language after each swap, replacing whatever the
            // list held before.
            listView1.setFavorites(mDicHistoryManager.getHistories(langsButton.getFromLanguage().getCode()));
        }
    };

    private void showResult(Favorite fav) {

        if (fav != null)
        {
            // The dialog is created on the first tap and reused for later ones.
            if (mResultDialog == null)
                mResultDialog = new ResultDialog(mActivity);

            // A dictionary word lookup is tried first; the stored language strings are turned back
            // into Language values for it.
            WordContent wordContent = DatabaseHelper.getWordContent(
                    mContext,
                    fav.getWord(),
                    Language.getAsLanguage(fav.getFromLanguage()),
                    Language.getAsLanguage(fav.getToLanguage())
            );

            if (wordContent != null) {
                wordContent.setNativeWordTypes();
                mResultDialog.setResult(wordContent);
                mResultDialog.show(getContentPanel());
            }
            else
            {
                // When no word entry matches, the same text is looked up as a phrase; if both
                // lookups return null, no dialog is shown.
                wordContent = DatabaseHelper.getPhraseAsContent(
                        mContext,
                        fav.getWord(),
                        Language.getAsLanguage(fav.getFromLanguage()),
                        Language.getAsLanguage(fav.getToLanguage())
                );

                if (wordContent != null) {
                    wordContent.setNativeWordTypes();
                    mResultDialog.setResult(wordContent);
                    mResultDialog.show(getContentPanel());
                }
            }

            // wordContent here is whichever lookup succeeded, so a row saved without a meaning
            // gets its most common meaning written back under the same row id.
            if (fav.getMeaning() == null && wordContent != null) {
                fav.setMeaning(Favorite.getCommonMeaning(wordContent));
                mDicHistoryManager.update(fav);
            }
        }
    }

    private void onDeleteButtonClicked(IApplicationBarItem sender) {

        MessageDialog dlg = new MessageDialog(mContext);

        dlg.setTitle(LocalizingHelper.getNativeString(mContext, "favsClearMessage"));
        dlg.setMessage(LocalizingHelper.getNativeString(mContext, "areYouSure"));
        dlg.setOkButtonText(LocalizingHelper.getNativeString(mContext, "yes"));
        dlg.setCancelButtonText(LocalizingHelper.getNativeString(mContext, "no"));

        dlg.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog dialog, MessageDialog.ButtonMode buttonMode) {
                // Only the OK button acts; any other response leaves history untouched.
                if (buttonMode == MessageDialog.ButtonMode.OK) {
                    // clear removes every history row, not only those of the current source
                    // language, so the reload right after gets an empty list.
                    mDicHistoryManager.clear();
                    listView1.setFavorites(mDicHistoryManager.getHistories(langsButton.getFromLanguage().getCode()));
                }
            }
        });

        dlg.show(getContentPanel());
    }
}
