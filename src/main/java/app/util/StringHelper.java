package app.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Small string, dialog and inflation helpers shared by the screens. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Gives the dialog's window a plain background and sets whether a touch outside cancels it. */
    public static Window setupDialogWindow(int color, Window window, Dialog dialog, boolean cancelOnTouchOutside) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return window;
    }

    public static View inflate(View context, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context.getContext()).inflate(layout, root, attachToRoot);
    }
}
