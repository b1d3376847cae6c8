/*
 * Stand-in for androidx.core's ContextCompat (the AAR needs the Android Gradle toolchain): the
 * permission check, through the framework's own Context.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    protected ContextCompat() {
    }

    /**
     * A null permission goes on to the framework here. androidx.core rejects it with an exception.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
