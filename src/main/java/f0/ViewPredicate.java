/*
 * Contract for testing a view, with one extra no-argument method.
 */
package f0;

import android.view.View;

/** Predicate on views, with a hook. */
public interface ViewPredicate {
    boolean matches(View view);

    void e();
}
