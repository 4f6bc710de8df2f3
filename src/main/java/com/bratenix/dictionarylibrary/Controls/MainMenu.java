/*
 * Builds the main menu as a grid of buttons, one per feature. Each button carries an integer id as
 * its tag and is routed through one shared click listener to an OnButtonClickListener. The display
 * mode is read from the "MainMenuMode" setting: 0 is list, 1 is tile, and anything else is flat.
 * The mode picks both the button class and the WrapPanel's column count. MakeButtons tears down
 * and rebuilds the whole panel, while update() rebuilds only when the stored mode has changed and
 * otherwise just refreshes button colours. Phrase and verb buttons appear only when the
 * constructor flags allow them.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.WrapPanel;

public class MainMenu extends RelativeLayout {

    /**
     * These ids are stored as each button's tag and handed to OnButtonClickListener.onClick. They
     * are identifiers only; the on-screen order is fixed by the addView calls in MakeButtons.
     */
    public static final int DICTIONARY = 1;
    public static final int TRANSLATOR = 2;
    public static final int FAVORITES = 3;
    public static final int PHRASES = 4;
    public static final int IRREVERBS = 5;
    public static final int PHRASALVERBS = 6;
    public static final int FLASHCARD = 7;
    public static final int TEST = 8;
    public static final int DUALGAME = 9;
    public static final int MATCHING = 10;
    public static final int WRITING = 11;
    public static final int MIXED = 12;
    public static final int TOF = 13;
    public static final int LISTENTEST = 14;
    public static final int LISTENWRITE = 15;
    public static final int SPEAKINGTEST = 16;
    public static final int FALLGAME = 17;
    public static final int GAPFILLING = 18;
    public static final int ALIGNGAME = 19;
    public static final int TESTRESULTS = 20;
    public static final int ADDING = 21;
    public static final int WORDLIST = 22;
    public static final int SETTINGS = 23;
    public static final int HISTORIES = 24;
    public static final int FINDINGW = 25;
    public static final int DICHISTORIES = 26;

    /**
     * Labels indexed by the stored menu mode: index 0 is list, 1 is tile and 2 is flat, matching
     * the branches in MakeButtons.
     */
    public static final String[] MENU_MODES = {"List", "Tile", "Flat"};

    /**
     * These flags are static, so each new MainMenu overwrites the values seen by every instance.
     */
    public static boolean HASPHRASES = true;
    private static boolean HASVERBS = true;

    /**
     * A value of 0 builds MenuButton, 1 builds TileMenuButton, and any other value builds
     * FlatMenuButton. The value also sets the column count as mode + 1.
     */
    private int mMenuMode = 0;

    private final Context mContext;

    /**
     * Null until it is set, and onClickListener ignores clicks while it is null.
     */
    private OnButtonClickListener mOnButtonClickListener = null;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * Recreated on every MakeButtons call. update() checks it for null before walking its
     * children.
     */
    private WrapPanel mWrapPanel;

    /**
     * Every button is created in every mode, including the phrase and verb buttons, which may then
     * not be added to the panel.
     */
    private IMenuButton dictBtn;
    private IMenuButton translateBtn;
    private IMenuButton favsBtn;
    private IMenuButton phrasesBtn;
    private IMenuButton verbsBtn;
    private IMenuButton phrasalBtn;
    private IMenuButton flashBtn;
    private IMenuButton testBtn;
    private IMenuButton dualGameBtn;
    private IMenuButton matchingGameBtn;
    private IMenuButton writingBtn;
    private IMenuButton mixedBtn;
    private IMenuButton trueOrFalseBtn;
    private IMenuButton fallGameBtn;
    private IMenuButton listenTestBtn;
    private IMenuButton listenWriteBtn;
    private IMenuButton speakTestBtn;
    private IMenuButton gapFillingBtn ;
    private IMenuButton findingBtn;
    private IMenuButton testResultsBtn;
    private IMenuButton addingBtn;
    private IMenuButton wordListBtn;
    private IMenuButton settingsBtn;


    /**
     * The flags must be stored before MakeButtons runs, because it reads them to decide which
     * buttons to add. The saved mode falls back to 0, the field's initial value, when the setting
     * is absent.
     */
    public MainMenu(Context context, boolean hasVerbs, boolean hasPhrases) {
        super(context);
        mContext = context;
        HASPHRASES = hasPhrases;
        HASVERBS = hasVerbs;

        mMenuMode = Settings.getInt("MainMenuMode", mMenuMode);
        MakeButtons();
    }


    /**
     * Clears this layout first, so a rebuild replaces the old panel instead of stacking a second
     * one. It creates one button per feature in the class that matches the mode and gives each an
     * icon, text, integer tag and the shared click listener. It then adds them to a new WrapPanel
     * in a fixed order and adds that panel's view. The onClickListener field is already set at
     * this point, because Java runs field initialisers before the constructor body.
     */
    private void MakeButtons(){

        removeAllViews();

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mWrapPanel = new WrapPanel(mContext);
        mWrapPanel.setLayoutParams(p1);
        // The column count follows the mode: list (0) gives 1 column, tile (1) gives 2, and flat
        // mode 2 gives 3.
        mWrapPanel.setColumnCount(mMenuMode + 1);

        if(mMenuMode == 0){
            dictBtn = new MenuButton(mContext);
            translateBtn = new MenuButton(mContext);
            favsBtn = new MenuButton(mContext);
            phrasesBtn = new MenuButton(mContext);
            verbsBtn = new MenuButton(mContext);
            phrasalBtn = new MenuButton(mContext);
            flashBtn = new MenuButton(mContext);
            testBtn = new MenuButton(mContext);
            dualGameBtn = new MenuButton(mContext);
            matchingGameBtn = new MenuButton(mContext);
            writingBtn = new MenuButton(mContext);
            mixedBtn = new MenuButton(mContext);
            trueOrFalseBtn = new MenuButton(mContext);
            fallGameBtn = new MenuButton(mContext);
            listenTestBtn = new MenuButton(mContext);
            listenWriteBtn = new MenuButton(mContext);
            speakTestBtn = new MenuButton(mContext);
            gapFillingBtn = new MenuButton(mContext);
            testResultsBtn = new MenuButton(mContext);
            addingBtn = new MenuButton(mContext);
            wordListBtn = new MenuButton(mContext);
            settingsBtn = new MenuButton(mContext);
            findingBtn = new MenuButton(mContext);
        }
        else if(mMenuMode == 1){
            dictBtn = new TileMenuButton(mContext);
            translateBtn = new TileMenuButton(mContext);
            favsBtn = new TileMenuButton(mContext);
            phrasesBtn = new TileMenuButton(mContext);
            verbsBtn = new TileMenuButton(mContext);
            phrasalBtn = new TileMenuButton(mContext);
            flashBtn = new TileMenuButton(mContext);
            testBtn = new TileMenuButton(mContext);
            dualGameBtn = new TileMenuButton(mContext);
            matchingGameBtn = new TileMenuButton(mContext);
            writingBtn = new TileMenuButton(mContext);
            mixedBtn = new TileMenuButton(mContext);
            trueOrFalseBtn = new TileMenuButton(mContext);
            fallGameBtn = new TileMenuButton(mContext);
            listenTestBtn = new TileMenuButton(mContext);
            listenWriteBtn = new TileMenuButton(mContext);
            speakTestBtn = new TileMenuButton(mContext);
            gapFillingBtn = new TileMenuButton(mContext);
            testResultsBtn = new TileMenuButton(mContext);
            addingBtn = new TileMenuButton(mContext);
            wordListBtn = new TileMenuButton(mContext);
            settingsBtn = new TileMenuButton(mContext);
            findingBtn = new TileMenuButton(mContext);
        }
        else{
            // Flat buttons also receive the mode value itself.
            dictBtn = new FlatMenuButton(mContext, mMenuMode);
            translateBtn = new FlatMenuButton(mContext, mMenuMode);
            favsBtn = new FlatMenuButton(mContext, mMenuMode);
            phrasesBtn = new FlatMenuButton(mContext, mMenuMode);
            verbsBtn = new FlatMenuButton(mContext, mMenuMode);
            phrasalBtn = new FlatMenuButton(mContext, mMenuMode);
            flashBtn = new FlatMenuButton(mContext, mMenuMode);
            testBtn = new FlatMenuButton(mContext, mMenuMode);
            dualGameBtn = new FlatMenuButton(mContext, mMenuMode);
            matchingGameBtn = new FlatMenuButton(mContext, mMenuMode);
            writingBtn = new FlatMenuButton(mContext, mMenuMode);
            mixedBtn = new FlatMenuButton(mContext, mMenuMode);
            trueOrFalseBtn = new FlatMenuButton(mContext, mMenuMode);
            fallGameBtn = new FlatMenuButton(mContext, mMenuMode);
            listenTestBtn = new FlatMenuButton(mContext, mMenuMode);
            listenWriteBtn = new FlatMenuButton(mContext, mMenuMode);
            speakTestBtn = new FlatMenuButton(mContext, mMenuMode);
            gapFillingBtn = new FlatMenuButton(mContext, mMenuMode);
            testResultsBtn = new FlatMenuButton(mContext, mMenuMode);
            addingBtn = new FlatMenuButton(mContext, mMenuMode);
            wordListBtn = new FlatMenuButton(mContext, mMenuMode);
            settingsBtn = new FlatMenuButton(mContext, mMenuMode);
            findingBtn = new FlatMenuButton(mContext, mMenuMode);
        }

        // Some labels come from LocalizingHelper by resource name; the others are fixed English
        // text.
        dictBtn.setIcon(R.drawable.dictionary);
        dictBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_dictionary"));
        // setTag boxes the int as an Integer, which onClickListener casts back.
        dictBtn.setTag(DICTIONARY);
        dictBtn.setOnClickListener(onClickListener);

        translateBtn.setIcon(R.drawable.translator);
        translateBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_translator"));
        translateBtn.setTag(TRANSLATOR);
        translateBtn.setOnClickListener(onClickListener);

        favsBtn.setIcon(R.drawable.favorites);
        favsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_favorites"));
        favsBtn.setTag(FAVORITES);
        favsBtn.setOnClickListener(onClickListener);

        phrasesBtn.setIcon(R.drawable.phrase);
        phrasesBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_phrases"));
        phrasesBtn.setTag(PHRASES);
        phrasesBtn.setOnClickListener(onClickListener);

        verbsBtn.setIcon(R.drawable.verbs);
        verbsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_irregular_verbs"));
        verbsBtn.setTag(IRREVERBS);
        verbsBtn.setOnClickListener(onClickListener);

        phrasalBtn.setIcon(R.drawable.verbs);
        phrasalBtn.setText("Phrasal Verbs");
        phrasalBtn.setTag(PHRASALVERBS);
        phrasalBtn.setOnClickListener(onClickListener);

        flashBtn.setIcon(R.drawable.flashcard);
        flashBtn.setText("Flashcard");
        flashBtn.setTag(FLASHCARD);
        flashBtn.setOnClickListener(onClickListener);

        testBtn.setIcon(R.drawable.test);
        testBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_test"));
        testBtn.setTag(TEST);
        testBtn.setOnClickListener(onClickListener);

        dualGameBtn.setIcon(R.drawable.dualgame);
        dualGameBtn.setText("Dual Game");
        dualGameBtn.setTag(DUALGAME);
        dualGameBtn.setOnClickListener(onClickListener);

        matchingGameBtn.setIcon(R.drawable.dualgame);
        matchingGameBtn.setText("Matching Game");
        matchingGameBtn.setTag(MATCHING);
        matchingGameBtn.setOnClickListener(onClickListener);

        writingBtn.setIcon(R.drawable.writing);
        writingBtn.setText("Writing");
        writingBtn.setTag(WRITING);
        writingBtn.setOnClickListener(onClickListener);

        mixedBtn.setIcon(R.drawable.writing);
        mixedBtn.setText("Mixed Game");
        mixedBtn.setTag(MIXED);
        mixedBtn.setOnClickListener(onClickListener);

        trueOrFalseBtn.setIcon(R.drawable.tof);
        trueOrFalseBtn.setText("True or False");
        trueOrFalseBtn.setTag(TOF);
        trueOrFalseBtn.setOnClickListener(onClickListener);

        fallGameBtn.setIcon(R.drawable.falling);
        fallGameBtn.setText("Fall Game");
        fallGameBtn.setTag(FALLGAME);
        fallGameBtn.setOnClickListener(onClickListener);

        listenTestBtn.setIcon(R.drawable.listening);
        listenTestBtn.setText("Listening Test");
        listenTestBtn.setTag(LISTENTEST);
        listenTestBtn.setOnClickListener(onClickListener);

        listenWriteBtn.setIcon(R.drawable.listening);
        listenWriteBtn.setText("Listening Writing");
        listenWriteBtn.setTag(LISTENWRITE);
        listenWriteBtn.setOnClickListener(onClickListener);

        speakTestBtn.setIcon(R.drawable.speaking);
        speakTestBtn.setText("Speaking Test");
        speakTestBtn.setTag(SPEAKINGTEST);
        speakTestBtn.setOnClickListener(onClickListener);

        gapFillingBtn.setIcon(R.drawable.gapfilling);
        gapFillingBtn.setText("Gap Filling");
        gapFillingBtn.setTag(GAPFILLING);
        gapFillingBtn.setOnClickListener(onClickListener);

        findingBtn.setIcon(R.drawable.binoculars);
        findingBtn.setText("Finding Words");
        findingBtn.setTag(FINDINGW);
        findingBtn.setOnClickListener(onClickListener);

        testResultsBtn.setIcon(R.drawable.statistics);
        testResultsBtn.setText("Test Results");
        testResultsBtn.setTag(TESTRESULTS);
        testResultsBtn.setOnClickListener(onClickListener);

        addingBtn.setIcon(R.drawable.adding);
        addingBtn.setText("Adding");
        addingBtn.setTag(ADDING);
        addingBtn.setOnClickListener(onClickListener);

        wordListBtn.setIcon(R.drawable.list);
        wordListBtn.setText("Word List");
        wordListBtn.setTag(WORDLIST);
        wordListBtn.setOnClickListener(onClickListener);

        settingsBtn.setIcon(R.drawable.settings);
        settingsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_settings"));
        settingsBtn.setTag(SETTINGS);
        settingsBtn.setOnClickListener(onClickListener);

        // The insertion order here is the on-screen order. For example, the finding-words button
        // (id 25) comes before test results (id 20).
        mWrapPanel.addView((View) dictBtn);
        mWrapPanel.addView((View) translateBtn);
        mWrapPanel.addView((View) favsBtn);
        // The phrases button depends on HASPHRASES, and both the irregular and phrasal verb
        // buttons depend on HASVERBS.
        if (HASPHRASES)
            mWrapPanel.addView((View) phrasesBtn);
        if (HASVERBS) {
            mWrapPanel.addView((View) verbsBtn);
            mWrapPanel.addView((View) phrasalBtn);
        }
        mWrapPanel.addView((View) flashBtn);
        mWrapPanel.addView((View) testBtn);
        mWrapPanel.addView((View) dualGameBtn);
        mWrapPanel.addView((View) matchingGameBtn);
        mWrapPanel.addView((View) writingBtn);
        mWrapPanel.addView((View) mixedBtn);
        mWrapPanel.addView((View) trueOrFalseBtn);
        mWrapPanel.addView((View) fallGameBtn);
        mWrapPanel.addView((View) listenTestBtn);
        mWrapPanel.addView((View) listenWriteBtn);
        mWrapPanel.addView((View) speakTestBtn);
        mWrapPanel.addView((View) gapFillingBtn);
        mWrapPanel.addView((View) findingBtn);
        mWrapPanel.addView((View) testResultsBtn);
        mWrapPanel.addView((View) addingBtn);
        mWrapPanel.addView((View) wordListBtn);
        mWrapPanel.addView((View) settingsBtn);

        // The panel itself is attached through getAsView(), while the buttons go in through the
        // WrapPanel's own addView.
        addView(mWrapPanel.getAsView());
    }

    /**
     * Rereads the stored mode. If it differs, everything is rebuilt and the method returns without
     * the colour pass. For example, if mode 0 is showing and 2 is now saved, the menu is rebuilt
     * with flat buttons in 3 columns. Otherwise each button recolours in place.
     */
    public void update(){
        int currentMode = Settings.getInt("MainMenuMode", mMenuMode);
        if(currentMode != mMenuMode) {
            mMenuMode = currentMode;
            MakeButtons();
            return;
        }

        if(mWrapPanel == null){
            return;
        }

        for(int i = 0; i < mWrapPanel.getChildCount(); i++){

            // Children that are not IMenuButton are skipped.
            if(mWrapPanel.getChildAt(i) instanceof  IMenuButton){

                IMenuButton btn = (IMenuButton)(mWrapPanel.getChildAt(i));
                btn.updateColor();

            }
        }
    }

    /**
     * Receives the tag id of the pressed button, which is one of the constants above.
     */
    public interface OnButtonClickListener{
        void onClick(int btnTag);
    }

    /**
     * One listener is shared by all buttons and reads the Integer tag set in MakeButtons. Any view
     * given this listener must therefore carry an Integer tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(mOnButtonClickListener != null)
                mOnButtonClickListener.onClick((Integer)view.getTag());

        }
    };

}
