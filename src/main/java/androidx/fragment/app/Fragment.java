package androidx.fragment.app;

import android.content.Intent;

/** A fragment: the results of the requests it launched reach these hooks. */
public class Fragment {
    /** An activity result for requestCode. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** The results of a permission request for requestCode. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
