/*
 * Builds a component on request from its kind and payload. Kind 0 reads a platform fact from the
 * app Context, picked by the extractor's type, and wraps it with the name in a VersionEntry. Any
 * other kind runs the payload spec's own factory inside a trace section labeled with the name.
 */
package app.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import camera.TypedExtractor;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentFactory;
import components.ComponentSpec;

import ui.DependencyLookup;

public final class PlatformInfoComponent implements ComponentFactory {

    public final int kind;
    public final String name;
    public final Object payload;

    public PlatformInfoComponent(int kind, Object payload, String name) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final Object create(DependencyLookup container) {
        switch (kind) {
            case 0:
                {
                    TypedExtractor extractor = (TypedExtractor) payload;
                    Context context = (Context) container.get(Context.class);
                    String version;
                    // Type 24 gives the target SDK, and an empty string when no ApplicationInfo is
                    // available.
                    switch (extractor.type) {
                        case 24:
                            ApplicationInfo applicationInfo = context.getApplicationInfo();
                            if (applicationInfo != null) {
                                version = String.valueOf(applicationInfo.targetSdkVersion);
                            } else {
                                version = "";
                            }
                            break;
                        case 25:
                            ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                            // Type 25 gives the minimum SDK, which is read only on API 24 and
                            // above; older releases and a missing ApplicationInfo give an empty
                            // string.
                            if (applicationInfo2 == null || Build.VERSION.SDK_INT < 24) {
                                version = "";
                            } else {
                                version = String.valueOf(applicationInfo2.minSdkVersion);
                            }
                            break;
                        case 26:
                            // Type 26 checks device kinds in a fixed order, and the first match
                            // wins: television, watch, automotive (API 23+), then embedded (API
                            // 26+). A device reporting none of these gives an empty string.
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                                version = "tv";
                            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                                version = "watch";
                            } else if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                                version = "auto";
                            } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                                version = "embedded";
                            } else {
                                version = "";
                            }
                            break;
                        default:
                            // Every other type gives the installer package name, passed through
                            // safeValue, or an empty string when the package manager reports no
                            // installer.
                            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                            if (installerPackageName != null) {
                                version = FirebaseCommonRegistrar.safeValue(installerPackageName);
                            } else {
                                version = "";
                            }
                            break;
                    }
                    return new VersionEntry(name, version);
                }
            default:
                {
                    ComponentSpec spec = (ComponentSpec) payload;
                    // The finally block ends the section even when the factory throws, so begin
                    // and end calls stay paired on this thread.
                    try {
                        Trace.beginSection(name);
                        return spec.factory.create(container);
                    } finally {
                        Trace.endSection();
                    }
                }
        }
    }
}
