/*
 * Looks up resource ids by name and type in the context's own package through getIdentifier, which
 * returns 0 when nothing matches. The view, layout and style lookups pass that 0 on to the caller.
 */
package com.core.base.utils;

import android.content.Context;

/**
 * Looks up this package's resources by name.
 */
public class ResUtil {

    private static int findIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * With an unknown name the id is 0, and getString(0) throws Resources.NotFoundException
     * instead of returning null.
     */
    public static String findStringByName(Context context, String name) {
        return context.getString(findIdByName(context, name, "string"));
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findStyleIdByName(Context context, String name) {
        return findIdByName(context, name, "style");
    }
}
