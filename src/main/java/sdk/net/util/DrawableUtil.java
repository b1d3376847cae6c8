/*
 * Turns a Base64-encoded image string into a BitmapDrawable scaled for the current screen,
 * treating the image as authored at a given density (480 dpi by default). Any exception during
 * decoding yields null. The byte stream is closed on both the success path and the failure path.
 */
package sdk.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

import letter.crypto.Base64Util;

public class DrawableUtil {
    public static Drawable decodeDrawable(String str, Context context) {
        return decodeDrawableWithDensity(str, context, DisplayMetrics.DENSITY_XXHIGH);
    }

    public static Drawable decodeDrawableWithDensity(String str, Context context, int density) {
        BitmapDrawable bitmapDrawable = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(Base64Util.decode(str));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A zero or negative density falls back to DENSITY_HIGH (240). BitmapFactory scales by
            // inTargetDensity / inDensity, so a 480-dpi source shown on a 240-dpi screen is
            // decoded at half its width and height.
            options.inDensity = density <= 0 ? DisplayMetrics.DENSITY_HIGH : density;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable unused) {
            closeQuietly(byteArrayInputStream);
            return bitmapDrawable;
        }
        closeQuietly(byteArrayInputStream);
        return bitmapDrawable;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable unused) {
            }
        }
    }
}
