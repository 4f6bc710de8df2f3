/*
 * Reads the page and the word from system properties and starts the activity through Screen. It
 * then hands one decor view to both Screen.png and Screen.texts, so the saved image and the
 * printed lines describe the same screen.
 */
package com.bratenix.dictionarylibrary;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test; excluded from the test run): starts MainActivity under
 * Robolectric with -Dpage and -Dword, prints what the screen shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A non-numeric -Dpage fails here with NumberFormatException; without the property, page 0
        // is used.
        int page = Integer.parseInt(System.getProperty("page", "0"));
        MainActivity activity = Screen.start(page, System.getProperty("word"));
        View screen = activity.getWindow().getDecorView();
        String path = "target/screen-" + page + ".png";
        Screen.png(screen, path);
        System.out.println("Screen of page " + page + " (PNG: " + path + "):");
        for (String text : Screen.texts(screen))
            System.out.println("  " + text);
    }
}
