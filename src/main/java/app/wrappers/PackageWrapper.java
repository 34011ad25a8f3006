/*
 * Holds a Context, created only through of(), and answers whether the app runs as an instant app.
 */
package app.wrappers;

import android.content.Context;

/** Package-manager questions about the app itself. */
public class PackageWrapper {
    private final Context context;

    private PackageWrapper(Context context) {
        this.context = context;
    }

    public static PackageWrapper of(Context context) {
        return new PackageWrapper(context);
    }

    public boolean isInstantApp() {
        // PackageManager.isInstantApp() exists only from API level 26.
        return context.getPackageManager().isInstantApp();
    }
}
