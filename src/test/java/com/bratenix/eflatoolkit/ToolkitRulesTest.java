package com.bratenix.eflatoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.MainActivity;
import com.bratenix.dictionarylibrary.Screen;
import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The toolkit rules the pages rest on: grid cells, app-bar items, message dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitRulesTest {

    private MainActivity mActivity;
    private PagePanel mPage;

    @Before
    public void setUp() {
        mActivity = Screen.start(0, null);
        mPage = new PagePanel(mActivity, "Page");
        mActivity.setContentView(mPage.getAsView());
        Screen.idle();
    }

    private void click(String text) {
        ((View) Screen.find(mPage.getAsView(), text).getParent()).performClick();
    }

    @Test
    public void wrapPanelIndexesCellsByRowAndColumnAndLaysThemOut() {
        WrapPanel panel = new WrapPanel(mActivity);
        panel.setColumnCount(3);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            cells.add(new TextView(mActivity));
            panel.addView(cells.get(i));
        }
        assertEquals(1, panel.rowIndexOfChild(cells.get(5)));
        assertEquals(2, panel.columnIndexOfChild(cells.get(5)));
        assertSame(cells.get(5), panel.getChildAt(1, 2));
        assertSame(cells.get(7), panel.getChildAt(2, 1));

        // Inserting at the front shifts every cell one place on, wrapping to the next row.
        View first = new TextView(mActivity);
        panel.addView(first, 0);
        assertSame(first, panel.getChildAt(0, 0));
        assertEquals(2, panel.rowIndexOfChild(cells.get(5)));
        assertEquals(0, panel.columnIndexOfChild(cells.get(5)));
        assertSame(cells.get(5), panel.getChildAt(2, 0));

        // A row count above the rows the cells need keeps empty rows of the row height.
        panel.setRowHeight(40);
        panel.setRowCount(4);
        View grid = panel.getAsView();
        grid.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 300, grid.getMeasuredHeight());
        int gap = PixelHelper.getPixels(mActivity, 2);
        assertEquals(160, grid.getMeasuredHeight());
        assertEquals(100 + gap, cells.get(3).getLeft());
        assertEquals(40 + gap, cells.get(3).getTop());
        assertEquals(gap, cells.get(5).getLeft());
        assertEquals(80 + gap, cells.get(5).getTop());
        assertEquals(100 - 2 * gap, cells.get(5).getWidth());
    }

    @Test
    public void appBarFindsItemsByTagAndDisabledOnesReportNoClick() {
        ApplicationBar bar = mPage.getApplicationBar();
        bar.addButton(Symbols.Search, "Find", "find");
        bar.addButton(Symbols.Sound, "Hear", "hear");
        bar.addMenuItem(Symbols.Star, "Favs", "favs");
        List<String> tags = new ArrayList<>();
        bar.setOnAppBarItemClickListener((item, tag) -> {
            assertSame(bar.getItem(tag), item);
            tags.add(tag);
        });
        assertNull(bar.getItem("missing"));

        click("Find");
        bar.getItem("hear").setEnabled(false);
        click("Hear");
        assertEquals(List.of("find"), tags);
        bar.getItem("hear").setEnabled(true);
        click("Hear");

        // Menu items show only after the "•••" button and hide again once one is picked.
        assertNull(Screen.find(mPage.getAsView(), "Favs"));
        Screen.find(mPage.getAsView(), "\u2022\u2022\u2022").performClick();
        click("Favs");
        assertNull(Screen.find(mPage.getAsView(), "Favs"));
        assertEquals(List.of("find", "hear", "favs"), tags);

        // A disabled bar reports nothing and opens no menu.
        bar.setEnabled(false);
        click("Find");
        Screen.find(mPage.getAsView(), "\u2022\u2022\u2022").performClick();
        assertNull(Screen.find(mPage.getAsView(), "Favs"));
        assertEquals(3, tags.size());

        // Clearing the bar buttons keeps the menu items.
        bar.clearBarButtons();
        assertNull(bar.getItem("find"));
        assertNotNull(bar.getItem("favs"));
    }

    @Test
    public void messageDialogHidesAndReportsTheButtonPressed() {
        View root = mActivity.getWindow().getDecorView();
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setTitle("Delete all?");
        dialog.setMessage("Are you sure?");
        dialog.setOkButtonText("Yes");
        dialog.setCancelButtonText("No");
        List<MessageDialog.ButtonMode> modes = new ArrayList<>();
        dialog.setOnResponseListeners((sender, mode) -> {
            assertSame(dialog, sender);
            assertFalse(sender.isOpened());
            modes.add(mode);
        });

        dialog.show(mPage.getContentPanel());
        assertNotNull(Screen.find(root, "Are you sure?"));
        Screen.find(root, "No").performClick();
        assertNull(Screen.find(root, "Are you sure?"));
        dialog.show(mPage.getContentPanel());
        Screen.find(root, "Yes").performClick();
        assertFalse(dialog.isOpened());
        assertEquals(List.of(MessageDialog.ButtonMode.Cancel, MessageDialog.ButtonMode.OK), modes);

        // display() offers only OK, which closes it.
        MessageDialog.display(mPage.getContentPanel(), "Info", "Nothing found");
        assertNull(Screen.find(root, "Cancel"));
        Screen.find(root, "OK").performClick();
        assertNull(Screen.find(root, "Nothing found"));

        // A toast box has no buttons and hides itself after its delay.
        MessageDialog toast = MessageDialog.getToastBox(mActivity, "Saved", "Added to list");
        toast.show(mPage.getContentPanel());
        assertEquals(List.of("Saved", "Added to list"), Screen.texts(toast.getMainLayout()));
        assertNull(Screen.find(root, "OK"));
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNotNull(Screen.find(root, "Added to list"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(Screen.find(root, "Added to list"));
    }
}
