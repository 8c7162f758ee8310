package base;

import android.app.Activity;

/**
 * Base of the app's screens. They use the platform fragment manager (getFragmentManager).
 */
public class BaseActivity extends Activity {
}
