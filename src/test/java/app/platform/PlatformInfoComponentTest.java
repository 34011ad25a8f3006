/*
 * Checks PlatformInfoComponent.create: kind 0 returns a VersionEntry named by the third argument,
 * whose version the TypedExtractor's type reads from the Context the container supplies, while
 * other kinds run the ComponentSpec factory inside a trace section named by that argument.
 */
package app.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import camera.TypedExtractor;
import components.ComponentSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;
import ui.DependencyLookup;

@RunWith(RobolectricTestRunner.class)
public class PlatformInfoComponentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();
    /**
     * Resolves only Context; every other type yields null.
     */
    private final DependencyLookup container = type -> type == Context.class ? context : null;

    private String read(int type) {
        VersionEntry entry = (VersionEntry) new PlatformInfoComponent(0, new TypedExtractor(type), "lib").create(container);
        assertEquals("lib", entry.name);
        return entry.version;
    }

    @Test
    public void kindZeroReadsSdkLevelsFromTheContext() {
        context.getApplicationInfo().targetSdkVersion = 33;
        context.getApplicationInfo().minSdkVersion = 21;
        // Type 24 reads the target SDK and 25 the minimum SDK, as strings.
        assertEquals("33", read(24));
        assertEquals("21", read(25));
    }

    @Test
    public void formFactorTakesTheFirstMatchingFeature() {
        // Type 26 is empty with no feature set; with both automotive and watch present it reports
        // watch, so watch is checked first.
        assertEquals("", read(26));
        shadowOf(pm).setSystemFeature("android.hardware.type.automotive", true);
        assertEquals("auto", read(26));
        shadowOf(pm).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", read(26));
    }

    @Test
    public void installerIsMadeSafeOrEmpty() {
        // Type 0 gives empty with no installer recorded, and turns the space and slash of an
        // installer name into underscores.
        assertEquals("", read(0));
        pm.setInstallerPackageName(context.getPackageName(), "store app/1");
        assertEquals("store_app_1", read(0));
    }

    @Test
    public void otherKindsRunTheFactoryInATraceSectionEndedOnFailure() {
        Object made = new Object();
        assertSame(made, new PlatformInfoComponent(1, new ComponentSpec(c -> made), "make").create(container));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        ComponentSpec failing = new ComponentSpec(c -> { throw new IllegalStateException("boom"); });
        // The section is closed after a successful build and also when the factory throws, yet the
        // failing one is still recorded as having run.
        assertThrows(IllegalStateException.class, () -> new PlatformInfoComponent(1, failing, "fail").create(container));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertTrue(ShadowTrace.getPreviousSections().contains("fail"));
    }
}
