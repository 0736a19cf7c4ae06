/*
 * Application subclass that prepares app-wide state before any activity starts. It enables
 * AppCompat vector drawables and wraps the base context with an English locale through
 * LocaleHelper. It also holds the AppEnvironment value, which other code reads and may replace
 * through the getter and setter.
 */
package admin.lokacart.ict.mobile.com.adminapp3;

import admin.lokacart.ict.mobile.com.adminapp3.payu.AppEnvironment;
import admin.lokacart.ict.mobile.com.adminapp3.util.LocaleHelper;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

public class LokacartAdminApplication extends Application {

    static {
        // Runs once when the class loads, before any context exists, so it applies to every later
        // resource inflation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    AppEnvironment appEnvironment;

    @Override
    protected void attachBaseContext(Context base) {
        // Use the first English locale available on the system, falling back to "en"
        String language = "en";
        String[] locales = Resources.getSystem().getAssets().getLocales();
        for (int i = 0; i < locales.length; i++) {
            // Exact string comparison against five spellings; the first match in the system asset
            // order wins, and no match keeps "en".
            if (locales[i].equals("en") || locales[i].equals("en-IN") || locales[i].equals("en-US") || locales[i].equals("en_US") || locales[i].equals("en_IN")) {
                language = locales[i];
                break;
            }
        }
        super.attachBaseContext(LocaleHelper.onAttach(base, language));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned only here, so getAppEnvironment returns null if it is read before onCreate
        // runs.
        appEnvironment = AppEnvironment.PRODUCTION;
    }

    public  AppEnvironment getAppEnvironment() {
        return appEnvironment;
   }

    public  void setAppEnvironment(AppEnvironment appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

}
