/*
 * Builds and runs a word-search grid of letter buttons. setSource takes one side of each training
 * item, lowercased, and onSourceChanged keeps words of 3 to 9 letters only, places up to 12 of
 * them in straight lines, fills every other cell with letters from the words and adds one button
 * per cell, row by row. The player checks two buttons; the letters from the first to the second
 * along a row or column form a word, and if it is still unfound its cells are disabled and it is
 * removed from the list. The grid arrays matris and ends are shared between placement and this
 * checking, and listeners report each attempt and the end of the game.
 */
package com.bratenix.dictionarylibrary.FindingWords;

import android.content.Context;
import android.content.res.Configuration;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class FindingGamePanel extends WrapPanel
{

    public interface OnChoosedListener
    {
        void choosed(boolean success);
    }

    public interface OnGameOverListener
    {
        void over();
    }

    /**
     * Portrait default is 12 rows by 8 columns; landscape swaps them to 8 by 12, so there are 96
     * cells either way.
     */
    private int mRow = 12;
    private int mColumn = 8;

    private final Context mContext;
    /**
     * Words still to be found; each correct pair removes one, and an empty list ends the game.
     * mWordsCount keeps the number placed and is not decreased.
     */
    private ArrayList<String> mWords;
    private int mWordsCount = 0;
    /**
     * Set when every word is found or when no word could be placed; while set, button changes are
     * ignored.
     */
    private boolean mIsOver = false;
    private OnChoosedListener mOnChoosedListener;
    private OnGameOverListener mOnGameOverListener;

    public FindingGamePanel(Context context)
    {
        super(context);
        mContext = context;

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mColumn = 12;
            mRow = 8;
        }

        setRowCount(mRow);
        setColumnCount(mColumn);
        setRowHeight(PixelHelper.getPixels(context, 50.0F));
    }

    public ArrayList<String> getWords() {
        return mWords;
    }

    public int getWordsCount() {
        return mWordsCount;
    }

    public void setSource(ArrayList<TrainingItem> source, String langCode)
    {
        ArrayList<String> wordsSource = new ArrayList<>();
        // Lowercasing with the language's own Locale applies its rules, for example the Turkish
        // dotted and dotless i.
        Locale locale = new Locale(langCode);

        for(int i = 0; i < source.size(); i++)
        {
            // Takes word1 when its language matches langCode, otherwise word2.
            if(langCode.equals(source.get(i).getLangCode1()))
                wordsSource.add(source.get(i).getWord1().toLowerCase(locale));
            else
                wordsSource.add(source.get(i).getWord2().toLowerCase(locale));
        }

        onSourceChanged(wordsSource);
    }

    public boolean IsOver() {
        return mIsOver;
    }

    /**
     * The first button of a pending pair, or null when no button is waiting for a partner.
     */
    private DualGameButton checkedBtn;

    private DualGameButton.OnCheckedListener onCheckedListener = new DualGameButton.OnCheckedListener()
    {
        @Override
        public void checkedChanged(DualGameButton sender, boolean isChecked)
        {
            if(mIsOver)
                return;

            if(sender.isChecked())
            {
                if(checkedBtn != null && checkedBtn.isChecked())
                {
                    String word = getWord(checkedBtn, sender);
                    // getWord returns null when the two buttons share neither a row nor a column;
                    // contains(null) is then false, so such a pair is treated as a miss.
                    if(mWords.contains(word))
                    {
                        makeUnabled(checkedBtn, sender);
                        checkedBtn = null;
                        mWords.remove(word);

                        if(mOnChoosedListener != null)
                            mOnChoosedListener.choosed(true);

                        testIsFinished();
                    }
                    else
                    {
                        sender.setChecked(false);
                        checkedBtn.setChecked(false);
                        checkedBtn = null;

                        if(mOnChoosedListener != null)
                            mOnChoosedListener.choosed(false);
                    }
                }
                else
                    checkedBtn = sender;
            }
            else
            {
                // Unchecking the waiting button by hand cancels the pending pair.
                if(checkedBtn == sender)
                    checkedBtn = null;
            }
        }
    };

    /**
     * Reads from the first button toward the second, inclusive. Example: (2,5) then (2,2) appends
     * columns 5, 4 and 3 in the loop and column 2 after it, giving a four-letter word read
     * leftwards.
     */
    private String getWord(DualGameButton btn1, DualGameButton btn2)
    {
        int row1 = rowIndexOfChild(btn1);
        int column1 = columnIndexOfChild(btn1);

        int row2 = rowIndexOfChild(btn2);
        int column2 = columnIndexOfChild(btn2);

        if(row1 == row2) // yatay
        {
            StringBuilder builder = new StringBuilder();

            for(int i = column1; i != column2; i += (column1 < column2 ? 1 : -1) )
                builder.append(matris[row1][i]);

            builder.append(matris[row1][column2]);
            return builder.toString();
        }
        else if (column1 == column2) // dikey
        {
            StringBuilder builder = new StringBuilder();

            for(int i = row1; i != row2; i += (row1 < row2 ? 1 : -1) )
                builder.append(matris[i][column1]);

            builder.append(matris[row2][column1]);
            return builder.toString();
        }

        return null;
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        mOnChoosedListener = listener;
    }

    public void setOnGameOverListener(OnGameOverListener listener) {
        this.mOnGameOverListener = listener;
    }

    /**
     * One letter per cell, null until a placed word or a filler letter fills it.
     */
    private Character[][] matris;
    // The first and last cells of the placed words, which no other word may cover.
    private boolean[][] ends;

    private void onSourceChanged(ArrayList<String> source)
    {
        mIsOver = false;
        // Every field is reset, so calling setSource again starts a fresh game.
        removeAllViews();
        mWords = new ArrayList<>();
        mWordsCount = 0;
        matris = new Character[mRow][mColumn];
        ends = new boolean[mRow][mColumn];

        // With no source the grid stays empty and the game is not marked over.
        if(source == null || source.size() == 0)
            return;

        Random rand = new Random();

        // A 9-letter word cannot fit along an 8-cell side, so in portrait such words can only be
        // placed vertically.
        int maxLength = 9;
        int minLength = 3;

        ArrayList<String> newSource = new ArrayList<>();
        ArrayList<Character> letters = new ArrayList<>();

        for(String s : source)
        {
            if(newSource.contains(s))
                continue;

            if(s.length() > maxLength || s.length() < minLength) // uzunluk kontrolü
                continue;

            boolean canAdd = true;

            for(char c : s.toCharArray()) // Karakter Kontrolleri
            {
                if(!Character.isLetter(c)) // Harf midir?
                {
                    canAdd = false;
                    break;
                }
                else if (letters.size() < 15 && !letters.contains(c))
                    letters.add(c);
            }

            if(canAdd)
                newSource.add(s);
        }

        // Each try picks a random cell, direction and word. A failed try leaves the word in the
        // pool, and the loop stops at 12 words, after 250 tries or when the pool is empty.
        for(int i = 0; mWords.size() < 12 && i < 250 && newSource.size() > 0; i++ )
        {
            int index = rand.nextInt(mRow * mColumn);
            int direction = rand.nextInt(4);
            String s = newSource.get(rand.nextInt(newSource.size()));

            if(canAddToMatris(index, direction, s))
            {
                addToMatris(index, direction, s);
                newSource.remove(s);
                mWords.add(s);
            }
        }

        mWordsCount = mWords.size();

        // No word could be placed, so no buttons are created and the game is marked over straight
        // away.
        if(mWordsCount == 0)
        {
            MessageDialog.display(getAsView(), "The game cannot install.", "The reason : Appropriate words could not find.");
            mIsOver = true;
            return;
        }

        // Fill empty cells with random letters and create the buttons
        for(int i = 0; i < mRow; i++)
        {
            for(int j = 0; j < mColumn; j++)
            {
                // letters is not empty here, because at least one placed word added its letters to
                // it.
                if(matris[i][j] == null)
                    matris[i][j] = letters.get(rand.nextInt(letters.size()));

                DualGameButton btn = new DualGameButton(mContext);
                btn.setFontSize(20);
                btn.setText(String.valueOf(matris[i][j]));
                btn.setOnCheckedChangedListener(onCheckedListener);
                // Buttons are added in row-major order, matching the i and j indexes of matris.
                addView(btn);
            }
        }
    }

    private boolean canAddToMatris(int index, int direction, String word)
    {
        // Example: index 29 with 8 columns gives row 3, column 5.
        int i = index / mColumn ;
        int j = index % mColumn;

        // A word may never start on a cell that is already filled.
        if(matris[i][j] != null)
            return false;

        for(int k = 1; k < word.length(); k++)
        {
            switch(direction)
            {
                case 0: // sağa
                    j++;
                    break;

                case 1: // aşağı
                    i++;
                    break;

                case 2: // sola
                    j--;
                    break;

                case 3: // yukarı
                    i--;
                    break;
            }

            if(i > mRow -1 || i < 0 || j > mColumn -1 || j < 0) // dışarı taşma var mı?
                return false;

            // Crossing another word is allowed only where the letters agree, never on the last
            // letter and never on another word's first or last cell, which finding it needs.
            if(matris[i][j] != null) // uygun yer var mı?
            {
                if(matris[i][j] != word.charAt(k)) // aynı harfler uyumlu mu?
                    return false;

                if(ends[i][j])
                    return false;

                if(k == word.length() -1 ) // son harf dolu hücreye gelemez
                    if( (matris[i][j] != null) )
                        return false;
            }
        }

        return true;
    }

    private void addToMatris(int index, int direction, String word)
    {
        int i = index / mColumn ;
        int j = index % mColumn;

        for(int k = 0; k < word.length(); k++)
        {
            matris[i][j] = word.charAt(k);
            // A word's first and last cells are marked so that canAddToMatris keeps later words
            // from crossing them.
            ends[i][j] |= k == 0 || k == word.length() - 1;

            switch(direction)
            {
                case 0: // sağa
                    j++;
                    break;

                case 1: // aşağı
                    i++;
                    break;

                case 2: // sola
                    j--;
                    break;

                case 3: // yukarı
                    i--;
                    break;
            }
        }
    }

    /**
     * Walks the same path as getWord; after the loop i has reached the second button, so the last
     * statement disables that end cell too.
     */
    private void makeUnabled(DualGameButton btn1, DualGameButton btn2)
    {
        int row1 = rowIndexOfChild(btn1);
        int column1 = columnIndexOfChild(btn1);

        int row2 = rowIndexOfChild(btn2);
        int column2 = columnIndexOfChild(btn2);

        if(row1 == row2) // yatay
        {
            int i;
            for(i = column1; i != column2; i += (column1 < column2 ? 1 : -1) )
                getChildAt(row1, i).setEnabled(false);

            getChildAt(row1, i).setEnabled(false);
        }
        else if (column1 == column2) // dikey
        {
            int i;
            for(i = row1; i != row2; i += (row1 < row2 ? 1 : -1) )
                getChildAt(i, column1).setEnabled(false);

            getChildAt(i, column1).setEnabled(false);
        }
    }

    private void testIsFinished()
    {
        // The game ends only when the last remaining word has been found.
        if(mWords.size() == 0)
        {
            mIsOver = true;

            if(mOnGameOverListener  != null)
                mOnGameOverListener.over();
        }
    }
}
