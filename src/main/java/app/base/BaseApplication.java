package app.base;

import android.app.Application;

/**
 * The application base that MainApplication builds on.
 */
public class BaseApplication extends Application {
}
