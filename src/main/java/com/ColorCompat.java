/*
 * Reads a color resource through the context's own lookup.
 */
package com;

import android.content.Context;

public final class ColorCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
