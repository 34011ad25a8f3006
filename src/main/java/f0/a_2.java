package f0;

import android.view.View;

/** Predicate on views, with a hook. */
public interface a_2 {
    boolean d(View view);

    void e();
}
