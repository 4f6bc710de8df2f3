/*
 * Acts as both the main screen and the host of every feature page. A tap on the main screen's menu
 * starts a new instance of this same activity with the tapped tag as pageId. That instance asks
 * getPage for the matching PagePanel and shows its view. Every onCreate sets up Settings and the
 * speech player before any view is built. English and Turkish Language objects are made once per
 * instance and passed to the pages that take them.
 */
package com.bratenix.dictionarylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.RandomViewer;
import com.bratenix.dictionarylibrary.Dictionary.DictionaryPagePanel;
import com.bratenix.dictionarylibrary.DualGame.DualGamePagePanel;
import com.bratenix.dictionarylibrary.FallGame.FallGamePagePanel;
import com.bratenix.dictionarylibrary.Favorites.DicHistoryPagePanel;
import com.bratenix.dictionarylibrary.Favorites.FavoritesPagePanel;
import com.bratenix.dictionarylibrary.FindingWords.FindingWordsPagePanel;
import com.bratenix.dictionarylibrary.Histories.HistoriesPagePanel;
import com.bratenix.dictionarylibrary.IrregularVerbs.IrregularPagePanel;
import com.bratenix.dictionarylibrary.ListenTest.ListenTestPagePanel;
import com.bratenix.dictionarylibrary.MixedGame.MixedPagePanel;
import com.bratenix.dictionarylibrary.PhrasalVerbs.PhrasalPagePanel;
import com.bratenix.dictionarylibrary.Phrases.PhrasesPagePanel;
import com.bratenix.dictionarylibrary.SpeakTest.SpeakTestPagePanel;
import com.bratenix.dictionarylibrary.Training.AddingPagePanel;
import com.bratenix.dictionarylibrary.Training.WordListPagePanel;
import com.bratenix.dictionarylibrary.Translator.TranslatorPagePanel;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

/**
 * The start: without a "pageId" extra the main screen (a random word above the menu), with one
 * the page of that menu tag. A tag that has no page opens nothing.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings is initialised first because the views built below read their colours and font
        // size from it.
        Settings.init(this);

        Language en = Language.getAsLanguage("en");
        Language tr = Language.getAsLanguage("tr");
        // The media player is installed with the English culture on every creation, for the main
        // screen and for each page alike.
        MediaPlayerHelper.install(getApplicationContext(), en.getCulture());
        // A missing extra reads as 0, which selects the main screen; any other value is treated as
        // a menu tag.
        int pageId = getIntent().getIntExtra("pageId", 0);
        if (pageId == 0) {
            MainMenu menu = new MainMenu(this, true, true);
            menu.setOnButtonClickListener(new MainMenu.OnButtonClickListener() {
                @Override
                public void onClick(int btnTag) {
                    // Each tap stacks a new activity instance rather than swapping views, so the
                    // back button leaves a page and returns to the menu.
                    startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("pageId", btnTag));
                }
            });
            ScrollView menuScroll = new ScrollView(this);
            menuScroll.addView(menu);

            LinearLayout screen = new LinearLayout(this);
            screen.setOrientation(LinearLayout.VERTICAL);
            screen.setBackgroundColor(Settings.getBackColor());
            // The random-word viewer gets a fixed height of 200, converted by PixelHelper. The
            // menu below takes the remaining height through weight 1 with a zero height.
            screen.addView(new RandomViewer(this, en, tr), LinearLayout.LayoutParams.MATCH_PARENT, PixelHelper.getPixels(this, 200));
            screen.addView(menuScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(screen);
            // Returning here means the page lookup below runs only when a pageId was given.
            return;
        }

        PagePanel page = getPage(pageId, en, tr);
        if (page == null) {
            // An unknown tag finishes this instance at once, so the user stays on the screen that
            // started it.
            finish();
            return;
        }
        setContentView(page.getAsView());
    }

    /**
     * Maps a menu tag to a new page. Titles come either from string resources through title or as
     * fixed English text. DUALGAME and MATCHING build the same DualGamePagePanel type and differ
     * only in title. MixedPagePanel, FallGamePagePanel and FindingWordsPagePanel receive a bare
     * language code string instead of a Language object.
     */
    private PagePanel getPage(int pageId, Language en, Language tr) {
        switch (pageId) {
            case MainMenu.DICTIONARY:
                return new DictionaryPagePanel(this, title("title_activity_dictionary"), en, tr);
            case MainMenu.TRANSLATOR:
                return new TranslatorPagePanel(this, title("title_activity_translator"), en, tr);
            case MainMenu.FAVORITES:
                return new FavoritesPagePanel(this, title("title_activity_favorites"), en, tr);
            case MainMenu.PHRASES:
                return new PhrasesPagePanel(this, title("title_activity_phrases"), en, tr);
            case MainMenu.IRREVERBS:
                return new IrregularPagePanel(this, title("title_activity_irregular_verbs"));
            case MainMenu.PHRASALVERBS:
                return new PhrasalPagePanel(this, "Phrasal Verbs", en, tr);
            case MainMenu.DUALGAME:
                return new DualGamePagePanel(this, "Dual Game");
            case MainMenu.MATCHING:
                return new DualGamePagePanel(this, "Matching Game");
            case MainMenu.MIXED:
                return new MixedPagePanel(this, "Mixed Game", "en");
            case MainMenu.LISTENTEST:
                // ListenTestPagePanel takes the languages in the order tr, en, the reverse of the
                // other pages.
                return new ListenTestPagePanel(this, "Listening Test", tr, en);
            case MainMenu.SPEAKINGTEST:
                return new SpeakTestPagePanel(this, "Speaking Test", en);
            case MainMenu.FALLGAME:
                return new FallGamePagePanel(this, "Fall Game", "tr");
            case MainMenu.ADDING:
                return new AddingPagePanel(this, "Adding", en, tr);
            case MainMenu.WORDLIST:
                return new WordListPagePanel(this, "Word List");
            case MainMenu.HISTORIES:
                return new HistoriesPagePanel(this, title("history"));
            case MainMenu.FINDINGW:
                return new FindingWordsPagePanel(this, "Finding Words", "en");
            case MainMenu.DICHISTORIES:
                return new DicHistoryPagePanel(this, title("history"), en, tr);
            default:
                return null;
        }
    }

    /**
     * Resolves a string resource name through LocalizingHelper.getNativeString; HISTORIES and
     * DICHISTORIES share the name "history".
     */
    private String title(String name) {
        return LocalizingHelper.getNativeString(this, name);
    }
}
