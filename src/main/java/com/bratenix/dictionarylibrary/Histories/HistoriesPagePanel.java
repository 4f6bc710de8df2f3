/*
 * Builds the history page: the constructor loads every saved translation from HistoriesManager
 * into a HistoryListView, opens a shared HistoryDialog for tapped rows, and puts a selection
 * button on the app bar. Toggling selection makes every row checkable and swaps the bar between
 * the selection button and a delete plus select-none pair, all routed by string tags. Each row
 * check re-evaluates whether delete is enabled, and a confirmed delete removes the checked rows,
 * reloads the list and leaves selection mode.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.util.ArrayList;

/**
 * Page that lists past translations, the newest first. Tapping an entry opens it in a
 * HistoryDialog; in selection mode taps check rows and the delete button removes the checked ones.
 */
public class HistoriesPagePanel extends PagePanel {

    private final Context mContext;
    private final HistoriesManager mHistoriesManager;
    private final HistoryListView listView1;
    /**
     * Null until the first row is shown.
     */
    private HistoryDialog mHistoryDialog;
    /**
     * Tracks the mode so that onSelectionModeChanged can skip repeated requests.
     */
    private boolean mIsSelection = false;

    public HistoriesPagePanel(Activity activity, String title) {
        super(activity, title);
        // The application context is used for the manager, the views and the strings.
        mContext = activity.getApplicationContext();
        mHistoriesManager = new HistoriesManager(mContext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not dp.
        params.setMargins(16, 6, 16, 8);
        listView1 = new HistoryListView(mContext);
        listView1.setLayoutParams(params);
        listView1.setOnShowRequest(new HistoryView.OnShowRequestListener() {
            @Override
            public void show(Translate item) {
                // A null entry is ignored.
                if (item == null) return;
                // Created on first use and reused for every later entry.
                if (mHistoryDialog == null)
                    mHistoryDialog = new HistoryDialog(mActivity);
                // The dialog is refilled with the tapped entry before each show.
                mHistoryDialog.setHistory(item);
                mHistoryDialog.show(getContentPanel());
            }
        });
        getContentPanel().addView(listView1);

        getApplicationBar().addButton(Symbols.Selection, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem sender, String tag) {
                // Both the Selection and SelectNone icons carry the "selection" tag, so the same
                // tap toggles the mode either way.
                if (tag.equals("selection"))
                    onSelectionModeChanged(!mIsSelection);
                else if (tag.equals("delete"))
                    onDeleteButtonClicked();
            }
        });

        // Loaded once here; the list is reloaded only after a delete.
        listView1.setItemsSource(mHistoriesManager.getHistories());
        loadInterstitialAd();
    }

    private ArrayList<Translate> getSelected() {
        ArrayList<Translate> selected = new ArrayList<>();
        // Walks every row and collects the Translate of each checked one, in list order.
        for (int i = 0; i < listView1.getHistoryCount(); i++) {
            HistoryView view = listView1.getHistoryViewAt(i);
            if (view.isChecked())
                selected.add(view.getTranslate());
        }
        return selected;
    }

    /** Delete is enabled while at least one row is checked. */
    private final CompoundButton.OnCheckedChangeListener onRowCheckedChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The delete item exists only in selection mode.
            IApplicationBarItem delete = getApplicationBar().getItem("delete");
            if (delete != null)
                delete.setEnabled(!getSelected().isEmpty());
        }
    };

    private void onDeleteButtonClicked() {
        // The checked rows are captured now, so the dialog's OK deletes exactly what was selected
        // when delete was tapped.
        final ArrayList<Translate> selected = getSelected();
        if (selected.isEmpty())
            return;

        MessageDialog deleteDlg = new MessageDialog(mContext);
        deleteDlg.setTitle(LocalizingHelper.getNativeString(mContext, "favsClearMessage"));
        deleteDlg.setMessage(LocalizingHelper.getNativeString(mContext, "areYouSure"));
        deleteDlg.setOkButtonText(LocalizingHelper.getNativeString(mContext, "yes"));
        deleteDlg.setCancelButtonText(LocalizingHelper.getNativeString(mContext, "no"));
        deleteDlg.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog dialog, MessageDialog.ButtonMode mode) {
                if (mode == MessageDialog.ButtonMode.OK) {
                    // The reloaded rows start unselectable, so leaving selection mode only resets
                    // the bar.
                    mHistoriesManager.delete(selected);
                    // Reloaded from the database, so the list shows what is stored after the
                    // delete.
                    listView1.setItemsSource(mHistoriesManager.getHistories());
                    onSelectionModeChanged(false);
                }
            }
        });
        deleteDlg.show(getContentPanel());
    }

    private void onSelectionModeChanged(boolean selection) {
        // Repeating the current mode does nothing, so the bar is not rebuilt.
        if (mIsSelection == selection)
            return;
        mIsSelection = selection;

        for (int i = 0; i < listView1.getHistoryCount(); i++) {
            listView1.getHistoryViewAt(i).setIsSelectable(selection);
            // The same listener goes on every row each time the mode changes, so a check on any
            // row updates the delete state.
            listView1.getHistoryViewAt(i).setOnCheckedChangeListener(onRowCheckedChanged);
        }

        // The bar is cleared and rebuilt for the new mode rather than edited in place.
        getApplicationBar().clearBarButtons();
        if (selection) {
            getApplicationBar().addButton(Symbols.Delete, LocalizingHelper.getNativeString(mContext, "delete"), "delete");
            // Disabled until at least one row is checked.
            getApplicationBar().getItem("delete").setEnabled(false);
            getApplicationBar().addButton(Symbols.SelectNone, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
        } else {
            getApplicationBar().addButton(Symbols.Selection, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
        }
    }
}
