package app.trace.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.trace.config.SdkConfig;

/**
 * Reads the trace ids a download page copies to the clipboard: the copied text, and the copied
 * link ("" when the clipboard holds none).
 */
public class ClipboardHelper {
    private static volatile ClipboardHelper instance;

    public static ClipboardHelper getInstance() {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }

    public String getClipboardId() {
        ClipData.Item item = firstItem();
        CharSequence text = item == null ? null : item.getText();
        return text == null ? "" : text.toString().trim();
    }

    public String getRemoteClipboardId() {
        ClipData.Item item = firstItem();
        return item == null || item.getUri() == null ? "" : item.getUri().toString();
    }

    private ClipData.Item firstItem() {
        Context context = SdkConfig.getInstance().getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0);
    }
}
