/*
 * Looks up a string resource by name at run time through getIdentifier. An unknown name yields
 * identifier 0, which getString rejects with Resources.NotFoundException.
 */
package com.bratenix.eflatoolkit.helpers;

import android.content.Context;

public final class LocalizingHelper
{
    private LocalizingHelper()
    {
    }

    /**
     * The app's string resource of that name, in the native language.
     */
    public static String getNativeString(Context context, String name)
    {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
