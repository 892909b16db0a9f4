/*
 * Sets Realm up once per process before any activity or service runs: Realm.init, then a default
 * configuration at schema version 1 whose Migration upgrades older files. It also holds a
 * current-activity reference that other code sets and reads.
 */
package co.ralmeria.ioc.Applications;

import android.app.Activity;
import android.app.Application;

import co.ralmeria.ioc.RealmModels.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class onlineApp extends Application {

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new Migration())
                .build());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
