/*
 * Builds a fixed card for one IrregularVerb in its constructor: five labelled VerbLineView rows in
 * the order of the getters, then the meaning as a plain TextView. Nothing changes after
 * construction.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * One verb on a theme-coloured card: a VerbLineView for each form (a tap on a form speaks it),
 * then the meaning.
 */
class IrregularVerbView extends LinearLayout {

    public IrregularVerbView(Context context, IrregularVerb verb) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Settings.getThemeColor());
        int px10 = PixelHelper.getPixels(context, 10);
        // Only the right and bottom edges get padding; the meaning line adds its own left and top
        // padding below.
        setPadding(0, 0, px10, px10);

        addView(new VerbLineView(context, "Base Form", verb.getBaseForm()));
        addView(new VerbLineView(context, "Past Simple", verb.getPastSimple()));
        addView(new VerbLineView(context, "Past Participle", verb.getPastParticiple()));
        addView(new VerbLineView(context, "Present Participle", verb.getPresentParticiple()));
        addView(new VerbLineView(context, "3rd Person Singular", verb.getRdPersonSingular()));

        TextView txtMeaning = new TextView(context);
        // The meaning is two sizes smaller than the font setting and white at alpha 220 on the
        // theme colour. Its left indent is three times px10 and its top gap one px10.
        txtMeaning.setTextSize(Settings.getFontSize() - 2);
        txtMeaning.setTextColor(Color.argb(220, 255, 255, 255));
        txtMeaning.setText(verb.getMeaning());
        txtMeaning.setPadding(px10 * 3, px10, 0, 0);
        addView(txtMeaning);
    }
}
