/*
 * Turns a target text into a row of one-letter input cells, lets the user fill them one letter at
 * a time, and checks or reveals the answer. The constructor builds a panel holding the cell row
 * and a delete button, plus a blinking caret that is moved from cell to cell by setSelectedCell.
 * setTargetText creates the cells; write, delete and hint then move the selection and change
 * letters, raising the text-changed and writing-ended listeners. In right-to-left mode the cells
 * are stored in reverse child order, so each public method hands off to an RTL twin that walks the
 * children backwards. setDirection and setIsSelectable must be called before setTargetText,
 * because cells read both only when they are built.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.helpers.SplitHelper;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

import java.util.ArrayList;

public class WritingTextBox {
    /*
    Variables
     */
    private final LinearLayout mCellsLayout;
    private final Context mContext;
    private final RelativeLayout mMainPanel;
    /**
     * Shown at the top right in left-to-right mode and at the top left once setDirection switches
     * to RTL; a click removes the letter before the selection.
     */
    private final FlatButton mBtnDelete;
    /**
     * Read only while cells are being built: cells built while this is false get no tap listener,
     * and changing it later does not affect them.
     */
    private boolean mIsSelectable = true;
    /**
     * The cell that holds the caret and receives the next letter; null means no cell takes input,
     * for example after the last writable cell is filled.
     */
    private WritingTextBoxCell mSelectedCell;
    /**
     * Decides both the order in which cells are stored and which RTL method each public method
     * hands off to.
     */
    private int mLayoutDirection = View.LAYOUT_DIRECTION_LTR;
    private final LineView mCarret;
    /**
     * Indexed in parallel with the cells by compare, showRightText and hint, so it must match the
     * cells built from it.
     */
    private String mTargetText;
    private OnTextChangedListener mOnTextChangedListener;
    private OnWritingEndedListener mOnWritingEndedListener;

    /*
    Constructor
     */
    public WritingTextBox(Context context) {
        mContext = context;

        mMainPanel = new RelativeLayout(context);
        {
            // The cell row is centred in the panel, while the delete button is pinned to a corner
            // at the same top edge.
            RelativeLayout.LayoutParams layoutParamsOfCellsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsOfCellsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mCellsLayout = new LinearLayout(context);
            mCellsLayout.setOrientation(LinearLayout.HORIZONTAL);
            mCellsLayout.setLayoutParams(layoutParamsOfCellsLayout);

            RelativeLayout.LayoutParams lp_btnDelete = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_btnDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_btnDelete.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            mBtnDelete = new FlatButton(context);
            mBtnDelete.setSymbol(Symbols.Remove);
            mBtnDelete.setForeground(Settings.getFontColor());
            // A fully transparent pressed background, so a press only shows the pressed foreground
            // colour.
            mBtnDelete.setPressedBackground(Color.argb(0, 0, 0, 0));
            mBtnDelete.setPressedForeground(Settings.getFontColor());
            mBtnDelete.setLayoutParams(lp_btnDelete);
            // The 44 is turned into a pixel size by PixelHelper for the current screen.
            mBtnDelete.setSize(PixelHelper.getPixels(context, 44.0F));
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete();
                }
            });

            mMainPanel.addView(mCellsLayout);
            mMainPanel.addView(mBtnDelete);
        }

        /*
        Carret
         */
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The caret is 3 pixels wide and 12 units taller than the font size, with an 8-pixel
            // top margin, so it spans the letter area of the cell it sits in.
            layoutParams.width = 3;
            layoutParams.height = PixelHelper.getPixels(context, (int) (Settings.getFontSize() + 12));
            layoutParams.setMargins(0, 8, 0, 0);

            mCarret = new LineView(mContext);
            mCarret.setColor(Settings.getThemeColor());
            // The line is drawn vertically from the origin down to the font size converted to
            // pixels, shorter than its 12-unit taller box.
            mCarret.setCoordinate(new Coordinate(0, 0, 0, PixelHelper.getPixels(context, (int) Settings.getFontSize())));
            mCarret.setLayoutParams(layoutParams);
            mCarret.setStrokeWidth(2.0F);
        }
    }

    /*
    Set is Selectable
     */
    public void setIsSelectable(boolean isSelectable) {
        // Takes effect only for cells created by a later setTargetText call.
        mIsSelectable = isSelectable;
    }

    /*
    Set OnTextChanged Listener
     */
    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    /*
    Set OnWritingEndedListener
     */
    public void setOnWritingEndedListener(OnWritingEndedListener listener) {
        mOnWritingEndedListener = listener;
    }

    /*
    Get Target Text
     */
    public String getTargetText() {
        return mTargetText;
    }

    /*
    Set Target Text
    Split Cells with Spaces
     */
    public void setTargetText(String targetText) {

        // Every character becomes a cell, with space cells between the words; none are constant,
        // so every non-space cell takes input.
        mTargetText = targetText;

        String[] words;
        // Example: "ab cd" gives words "ab" and "cd", lengths 2 and 2, which setCells turns into
        // cells a, b, space, c, d.
        words = SplitHelper.split(targetText, ' ');

        int[] wordsLength;
        wordsLength = new int[words.length];

        for (int i = 0; i < words.length; i++) {
            wordsLength[i] = words[i].length();
        }
        setCells(wordsLength);
    }

    /*
    Static Constant Letters
     */
    public void setTargetText(String targetText, ArrayList<Integer> partsWithBlank) {
        // RTL is checked before any state changes, so the RTL twin does all the work in that mode.
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            setTargetTextRTL(targetText, partsWithBlank);
            return;
        }
        mTargetText = targetText;
        // Cleared without deselecting because the old cells are discarded next; setSelectedCell
        // still takes the caret off its old parent before attaching it again.
        mSelectedCell = null;
        mCellsLayout.removeAllViews();
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < targetText.length(); i++) {
            /*
            Create New Cell
             */
            WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
            cell.setLayoutParams(lp);

            /*
            Check if Selectable
             */
            if (mIsSelectable) {
                cell.setOnTouchListener(cell_Tap);
            }

            // A space cell shows ' ' and hides its underline, so it matches a space in the target
            // when compared.
            cell.setIsSpace(targetText.charAt(i) == ' ');

            // Only indices in partsWithBlank are left for input; every other cell is filled with
            // its target letter and made constant. A null list makes every cell writable.
            if (partsWithBlank != null) {
                if (!partsWithBlank.contains(i)) {
                    cell.setIsConstant(true);
                    cell.setLetter(targetText.charAt(i));
                }
            }

            // The first writable cell, in text order, gets the caret.
            if (mSelectedCell == null && !cell.isConstant()) {
                setSelectedCell(cell);
            }

            mCellsLayout.addView(cell);

        }
    }

    /*
    Get Text
     */
    public String getText() {
        // Letters are joined in child order; a cell never written or cleared by delete adds char
        // 0, so the length always equals the cell count.
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return getTextRTL();
        }
        StringBuilder stringBuilder = new StringBuilder();
        WritingTextBoxCell cell;
        for (int i = 0; i < mCellsLayout.getChildCount(); i++) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (cell != null) {
                stringBuilder.append(cell.getLetter());
            }
        }
        return stringBuilder.toString();
    }

    /*
    Selected Cell Access
     */
    //Get
    private WritingTextBoxCell getSelectedCell() {
        return mSelectedCell;
    }

    //Set
    private void setSelectedCell(WritingTextBoxCell cell) {

        /*
        Check if the Same
         */
        if (mSelectedCell == cell) {
            return;
        }
        /*
        Deselect Previous Cell
         */
        if (mSelectedCell != null) {
            // Only the selected flag is cleared here; the caret itself is detached below.
            mSelectedCell.setIsSelected(false);
        }

        mSelectedCell = cell;

        // The caret can have only one parent, so it is taken out of its current cell, and its
        // blink is stopped, before it moves; with a null cell it simply disappears.
        if (mCarret.getParent() != null) {
            mCarret.clearAnimation();
            ((RelativeLayout) mCarret.getParent()).removeView(mCarret);
        }
        if (mSelectedCell != null) {
            mSelectedCell.setIsSelected(true);

            // The caret fades from full to 10 percent opacity in 600 ms and back, repeating
            // without end until the next selection change clears it.
            AlphaAnimation blinkAnimation = new AlphaAnimation(1.0f, 0.1f);
            blinkAnimation.setStartTime(0);
            blinkAnimation.setDuration(600);
            blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);
            blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
            mCarret.setAnimation(blinkAnimation);

            mSelectedCell.addView(mCarret);
        }
    }

    public void setDeleteButtonVisibility(int visibility) {
        mBtnDelete.setVisibility(visibility);
    }

    /*
    Set Direction
     */
    public void setDirection(int direction) {
        // Only RTL changes the layout: the delete button moves to the left and is mirrored so its
        // symbol points the other way. Cells that already exist keep their order.
        mLayoutDirection = direction;
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            RelativeLayout.LayoutParams layoutParams_btnDelete = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_btnDelete.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams_btnDelete.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mBtnDelete.setLayoutParams(layoutParams_btnDelete);
            mBtnDelete.setRotationY(180);
        }
    }

    /*
    Set Cells
    */
    private void setCells(int[] wordsLength) {
        // Old cells are removed even when there are no words, so an empty word list leaves an
        // empty row.
        mCellsLayout.removeAllViews();
        if (wordsLength.length == 0) {
            return;
        }
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < wordsLength.length; i++) {

            for (int j = 0; j < wordsLength[i]; j++) {
                /*
                Create New Cell
                 */
                WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
                cell.setLayoutParams(lp);

                /*
                Check if Selectable
                 */
                if (mIsSelectable) {
                    cell.setOnTouchListener(cell_Tap);
                }

                // In RTL each new cell is put at index 0, so the first letter ends up as the last
                // child and is drawn at the right.
                if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    mCellsLayout.addView(cell, 0);
                } else {
                    mCellsLayout.addView(cell);
                }
            }
            // A space cell goes between words, never after the last one, so "ab cd" gives 5 cells,
            // not 6.
            if (i != wordsLength.length - 1) {
                /*
                Create New Cell
                 */
                WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
                cell.setIsSpace(true);
                cell.setLayoutParams(lp);
                if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    mCellsLayout.addView(cell, 0);
                } else {
                    mCellsLayout.addView(cell);
                }
            }
        }
        // Selects the cell holding the first letter: child 0 in LTR, the last child in RTL.
        setSelectedCell((WritingTextBoxCell) mCellsLayout.getChildAt(mLayoutDirection == View.LAYOUT_DIRECTION_RTL ? mCellsLayout.getChildCount() - 1 : 0));
    }

    /*
    Write Letter
     */
    public void write(char letter) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            writeRTL(letter);
            return;
        }
        if (mSelectedCell == null) return;
        mSelectedCell.setLetter(letter);
        // The listener sees the new letter before the selection moves on.
        onTextChanged();
        /*
        Go to the Next Cell
         */
        int cellIndex = mCellsLayout.indexOfChild(mSelectedCell);
        WritingTextBoxCell cell;
        // Scans to the right for the next cell that takes input. Example: cells a, b, space, c
        // with b selected skip the space and select c.
        for (int i = cellIndex; i < mCellsLayout.getChildCount() - 1; i++) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i + 1);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                return;
            }
        }
        // No writable cell follows, so the caret is removed and the writing-ended listener gets
        // the full text.
        setSelectedCell(null);
        onWritingEnded();
    }

    /*
    Write String
     */
    public void write(String text) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            writeRTL(text);
            return;
        }
        if (text == null || text.isEmpty()) {
            return;
        }
        // Writing always starts over from the first non-space cell, whatever was selected before.
        focusFirstCell();

        char[] letters = text.toCharArray();
        for (char letter : letters) {
            if (mSelectedCell == null) {
                break;
            }

            mSelectedCell.setLetter(letter);
            /*
            Go to the Next Cell
             */
            int cellIndex = mCellsLayout.indexOfChild(mSelectedCell);
            WritingTextBoxCell cell;
            boolean reachedEnd = true;
            // Unlike write(char), this skips only spaces, so constant cells are overwritten too,
            // and no listener is raised. Once the last cell is written the selection becomes null
            // and the rest of the text is dropped.
            for (int i = cellIndex; i < mCellsLayout.getChildCount() - 1; i++) {
                cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i + 1);
                if (!cell.isSpace()) {
                    setSelectedCell(cell);
                    reachedEnd = false;
                    break;
                }
            }
            if (reachedEnd) {
                setSelectedCell(null);
            }
        }
        // Example: cells a, b, space, c, d with "xyz" written gives x, y, space, z, empty, and
        // this selects the empty last cell.
        focusEmptyCell();
    }

    /*
    Focus First Cell
     */
    public void focusFirstCell() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            focusFirstCellRTL();
            return;
        }
        WritingTextBoxCell cell;
        // Picks the first non-space cell even if it is constant, so write(String) begins at the
        // very first letter.
        for (int i = 0; i < mCellsLayout.getChildCount(); i++) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace()) {
                setSelectedCell(cell);
                return;
            }
        }
        setSelectedCell(null);
    }

    /*
    Focus Empty Cell
     */
    private void focusEmptyCell() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            focusEmptyCellRTL();
            return;
        }
        WritingTextBoxCell cell;
        for (int i = 0; i < mCellsLayout.getChildCount(); i++) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            // A letter of 0 marks a cell that is unwritten or cleared by delete.
            if (!cell.isSpace() && !cell.isConstant() && cell.getLetter() == 0) {
                setSelectedCell(cell);
                return;
            }
        }
        setSelectedCell(null);
    }

    /*
    Delete
     */
    public void delete() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            deleteRTL();
            return;
        }

        // With no selection, indexOfChild gives -1 and the scan starts after the last child, so
        // the last writable cell is cleared.
        int selectedCellIndex = mCellsLayout.indexOfChild(mSelectedCell);
        if (selectedCellIndex == -1) {
            selectedCellIndex = mCellsLayout.getChildCount();
        }
        WritingTextBoxCell cell;
        // The cell before the selection is cleared, not the selected one. Example: cells a, b,
        // space, c with c selected clears b and selects it. With the first writable cell selected,
        // nothing happens.
        for (int i = selectedCellIndex; i > 0; i--) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i - 1);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                cell.setLetter((char) 0);
                onTextChanged();
                return;
            }
        }
    }

    /*
    Compare
     */
    public boolean compare() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return compareRTL();
        }
        boolean satisfy = true;

        WritingTextBoxCell cell;
        // Assumes child i matches character i of the target, as the LTR builders make it; every
        // cell is coloured green or red, and the result is true only if all match.
        for (int i = 0; i < mCellsLayout.getChildCount(); i++) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (cell.getLetter() == mTargetText.charAt(i)) {
                cell.setColor(Color.argb(255, 0, 155, 0));
            } else {
                cell.setColor(Color.argb(255, 172, 25, 61));
                satisfy = false;
            }
        }
        return satisfy;
    }

    /*
    Show Right Text
     */
    public void showRightText() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            showRightTextRTL();
            return;
        }
        WritingTextBoxCell cell;
        for (int i = 0; i < mCellsLayout.getChildCount(); i++) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);

            // Writes the target into every cell, constants and spaces included, and then removes
            // the caret.
            cell.setLetter(mTargetText.charAt(i));
            cell.setColor(Color.argb(255, 0, 155, 0));
        }
        setSelectedCell(null);
    }

    /*
    Hint
     */
    public void hint() {
        if (mSelectedCell == null) return;
        int cellIndex = mCellsLayout.indexOfChild(mSelectedCell);

        // RTL cells are stored in reverse order of the target text
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // Example: a target of length 5 with child 0 selected maps to target index 4, its last
            // character.
            cellIndex = mTargetText.length() - cellIndex - 1;
        }
        // Goes through write(char), so the hint raises the text-changed listener, moves the
        // selection on and may end writing.
        write(mTargetText.charAt(cellIndex));
    }

    /*
    On Writing Ended Event
     */
    private void onWritingEnded() {
        if (mOnWritingEndedListener != null) {
            // Receives the text in reading order, through getText.
            mOnWritingEndedListener.finish(this, getText());
        }
    }

    /*
    On Text Changed
     */
    private void onTextChanged() {
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.changed(this, getText());
        }
    }

    /*
    Load
     */
    public void load(ViewGroup parent) {
        // Loading again while already attached does nothing, so the panel is never added twice.
        if (mMainPanel.getParent() != null) {
            return;
        }
        parent.addView(mMainPanel);
    }

    /*
    Unload
     */
    public void unload() {
        // Detaches from whatever parent the panel has, not just the one passed to load.
        if (mMainPanel.getParent() == null) {
            return;
        }
        ((ViewGroup) mMainPanel.getParent()).removeView(mMainPanel);
    }

    /*
    Get ID
     */
    public int getId() {
        // The ID and layout parameters belong to the outer panel, so a host layout can position
        // the whole box relative to other views.
        return mMainPanel.getId();
    }

    /*
    Set ID
     */
    public void setId(int id) {
        mMainPanel.setId(id);
    }

    /*
    Set Layout Parameters
     */
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mMainPanel.setLayoutParams(layoutParams);
    }

    /*
    RTL Methods
     */

    /*
    Get Text (RTL)
     */
    private String getTextRTL() {
        StringBuilder stringBuilder = new StringBuilder();
        WritingTextBoxCell cell;
        // Children are read from last to first because they are stored in reverse, which gives the
        // text in reading order.
        for (int i = mCellsLayout.getChildCount() - 1; i > -1; i--) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (cell != null) {
                stringBuilder.append(cell.getLetter());
            }
        }
        return stringBuilder.toString();
    }

    /*
    Set Target Text (RTL)
     */
    private void setTargetTextRTL(String targetText, ArrayList<Integer> partsWithBlank) {
        mTargetText = targetText;
        mSelectedCell = null;
        mCellsLayout.removeAllViews();
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < targetText.length(); i++) {
            /*
            Create New Cell
             */
            WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
            cell.setLayoutParams(lp);

            /*
            Check if Selectable
             */
            if (mIsSelectable) {
                cell.setOnTouchListener(cell_Tap);
            }

            cell.setIsSpace(targetText.charAt(i) == ' ');

            if (partsWithBlank != null) {
                if (!partsWithBlank.contains(i)) {
                    cell.setIsConstant(true);
                    cell.setLetter(targetText.charAt(i));
                }
            }

            if (mSelectedCell == null && !cell.isConstant()) {
                setSelectedCell(cell);
            }

            // Inserting at index 0 reverses the children, while the caret still goes to the first
            // writable cell in text order.
            mCellsLayout.addView(cell, 0);
        }
    }

    /*
    Write Letter (RTL)
     */
    private void writeRTL(char letter) {
        if (mSelectedCell == null) return;
        mSelectedCell.setLetter(letter);
        onTextChanged();
        /*
        Go to the Next Cell
         */
        int cellIndex = mCellsLayout.indexOfChild(mSelectedCell);
        WritingTextBoxCell cell;
        // The next letter in text order is at a lower child index, so the scan runs towards child
        // 0.
        for (int i = cellIndex; i > 0; i--) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i - 1);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                return;
            }
        }
        setSelectedCell(null);
        onWritingEnded();
    }

    /*
    Write String (RTL)
     */
    private void writeRTL(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        focusFirstCell();

        char[] letters = text.toCharArray();
        for (char letter : letters) {
            if (mSelectedCell == null) {
                break;
            }

            mSelectedCell.setLetter(letter);
            /*
            Go to the Next Cell
             */
            int cellIndex = mCellsLayout.indexOfChild(mSelectedCell);
            WritingTextBoxCell cell;
            boolean reachedEnd = true;
            // Moves to lower child indices and skips only spaces, like the LTR version, so
            // constants are overwritten.
            for (int i = cellIndex; i > 0; i--) {
                cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i - 1);
                if (!cell.isSpace()) {
                    setSelectedCell(cell);
                    reachedEnd = false;
                    break;
                }
            }
            if (reachedEnd) {
                setSelectedCell(null);
            }
        }
        focusEmptyCell();
    }

    /*
    Focus First Cell (RTL)
     */
    private void focusFirstCellRTL() {
        WritingTextBoxCell cell;
        // The first letter in text order is the last child.
        for (int i = mCellsLayout.getChildCount() - 1; i > -1; i--) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace()) {
                setSelectedCell(cell);
                return;
            }
        }
        setSelectedCell(null);
    }

    /*
    Focus Empty Cell (RTL)
     */
    private void focusEmptyCellRTL() {
        WritingTextBoxCell cell;
        // Scanning from the last child down finds the first empty cell in text order.
        for (int i = mCellsLayout.getChildCount() - 1; i > -1; i--) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace() && !cell.isConstant() && cell.getLetter() == 0) {
                setSelectedCell(cell);
                return;
            }
        }
        setSelectedCell(null);
    }

    /*
    Delete (RTL)
     */
    private void deleteRTL() {

        // The previous letter sits at a higher child index. With no selection the index is -1, so
        // the scan starts at child 0, the last letter, mirroring the LTR case.
        int selectedCellIndex = mCellsLayout.indexOfChild(mSelectedCell);
        WritingTextBoxCell cell;
        for (int i = selectedCellIndex; i < mCellsLayout.getChildCount() - 1; i++) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i + 1);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                cell.setLetter((char) 0);
                onTextChanged();
                return;
            }
        }
    }

    /*
    Compare (RTL)
     */
    private boolean compareRTL() {
        boolean satisfy = true;

        WritingTextBoxCell cell;
        for (int i = mCellsLayout.getChildCount() - 1; i > -1; i--) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            // Child i matches target index length - i - 1; for a 5-letter target, child 0 is
            // compared with index 4.
            if (cell.getLetter() == mTargetText.charAt(mTargetText.length() - i - 1)) {
                cell.setColor(Color.argb(255, 0, 155, 0));
            } else {
                cell.setColor(Color.argb(255, 172, 25, 61));
                satisfy = false;
            }
        }
        return satisfy;
    }

    /*
    Show Right Text (RTL)
     */
    public void showRightTextRTL() {
        WritingTextBoxCell cell;
        for (int i = mCellsLayout.getChildCount() - 1; i > -1; i--) {
            cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            // Uses the same reversed index mapping as compareRTL.
            cell.setLetter(mTargetText.charAt(mTargetText.length() - i - 1));
            cell.setColor(Color.argb(255, 0, 155, 0));
        }
        setSelectedCell(null);
    }

    /*
    Cell Tap Handler
     */
    private View.OnTouchListener cell_Tap = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press on a different cell that takes input is consumed; spaces and constant
            // letters are never selected. All other events return false and pass on.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mSelectedCell != v) {

                    WritingTextBoxCell cell = null;
                    // Only WritingTextBoxCell views can be selected; a press on any other view is
                    // passed on.
                    if (v instanceof WritingTextBoxCell) {
                        cell = (WritingTextBoxCell) v;
                    }
                    if (cell != null && !cell.isSpace() && !cell.isConstant()) {
                        setSelectedCell(cell);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /*
    The Interface to Implement On Text Changed Listener
     */
    public interface OnTextChangedListener {
        /**
         * Called after each letter written by write(char) or cleared by delete, with the whole
         * current text.
         */
        void changed(WritingTextBox view, String text);
    }

    /*
    The Interface to Implement On Writing Ended Listener
     */
    public interface OnWritingEndedListener {
        /**
         * Called once write(char) fills the last writable cell, with the whole text.
         */
        void finish(WritingTextBox view, String text);
    }
}
