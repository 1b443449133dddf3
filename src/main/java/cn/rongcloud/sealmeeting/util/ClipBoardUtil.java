/*
 * Reads the primary clip through ClipboardManager and converts each item to text. paste reuses the
 * list reader and keeps only its first entry.
 */
package cn.rongcloud.sealmeeting.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the user copied, e.g. a shared meeting link.
 */
public class ClipBoardUtil {
    /**
     * Text of the first clipboard item, or "" when the clipboard is empty.
     */
    public static String paste(Context context) {
        List<String> texts = pasteToList(context);
        return texts.isEmpty() ? "" : texts.get(0);
    }

    /**
     * Text of every clipboard item, in order.
     */
    public static List<String> pasteToList(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        List<String> texts = new ArrayList<>();
        // Because the loop condition checks for a null clip, an empty clipboard yields an empty
        // list.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            // coerceToText also turns non-text items, such as URIs or intents, into text, so every
            // item yields a string, possibly an empty one.
            texts.add(clip.getItemAt(i).coerceToText(context).toString());
        }
        return texts;
    }
}
