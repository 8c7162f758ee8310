package app;

import android.app.Application;

/**
 * Root of the application classes: PurchaseApplication and the app's own application build on it.
 */
public class BaseApplication extends Application {
}
