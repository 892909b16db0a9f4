/*
 * Holds app-wide mutable static state shared across screens: the API base URL, location handles,
 * chosen pick-up and drop-off points, image request codes, typefaces and date formats. It also
 * manages the app language. setAppLocal caches the code in memory, applies it to the default
 * Locale and to the Resources configuration, then persists it to shared preferences. getAppLocal
 * returns the cached code, reading preferences lazily on first use; anything other than "ar" reads
 * back as "en".
 */
package co.ralmeria.ioc.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import co.ralmeria.ioc.Models.SeasonModel;
import co.ralmeria.ioc.Services.locationService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class Globals {

    private static final boolean dev = false;

    // Core Applicarion Url , Image Path
    public static String getCoreUrl() {
        // The base URL comes from the "ioc.api.url" system property when that is set, and
        // otherwise from the fallback literal.
        return System.getProperty("ioc.api.url", "https://api.example/");
    }
    
    public static String getCoreFlagUrl() {
    	return getCoreUrl() + "assets/images/Flags/";
    }

    public static GoogleApiClient googleApiClient;
    public static String connectionId = "";
    public static LocationManager locationManager;
    public static locationService.LocationListener[] locationListeners;


    public static String facebookId = "";
    public static String googleId = "";
    public static JSONObject pickUpLocation;
    public static JSONObject dropOffLocation;

    public static String address = "";

    public static double lat;
    public static double lng;


    public static JSONObject pickUpServiceLocation;
    public static JSONObject dropOffServiceLocation;

    public static Boolean chk2 = false;
    public static Boolean chk2_service = false;

    public static LocationListener listener;


    public static int ATTATCH_IMAGE_PHOTO_REQUEST_CODE = 160;
    public static int CAPTURE_IMAGE_PHOTO_REQUEST_CODE = 150;

    public static Uri imageUri;
    public static String imagePath;
    public static String PHOTO1_NAME = "PHOTO1_NAME";


    public static Typeface gothic;
    public static Typeface gothic2;

    public static String FORM_TYPE = "1";

    public static SeasonModel seasonModel;

    /**
     * These formats are built once with the default locale at class load. "h:mm a" gives a 12-hour
     * hour without a leading zero plus an AM/PM marker.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat format1 = new SimpleDateFormat("h:mm a");

    public static SimpleDateFormat format3 = new SimpleDateFormat("dd/MM/yyyy");

    public static Integer categoryId = 0;
    public static Integer serviceId = 0;

    static final String PREF_LOCAL_ENGLISH = "en";
    static final String PREF_LOCAL_ARABIC = "ar";

    private static final String KEY_LOCAL = "KEY_LOCAL";
    private static final String PREF_APP_LOCAL = "PREF_APP_LOCAL";
    private static String mAppLocal;

    /**
     * The cache is updated before anything else, so getAppLocal returns the new code even before
     * the preference write lands.
     */
    public static void setAppLocal(Context context, String local) {
        mAppLocal = local;
        // updating locale
        Resources res = context.getResources();
        Configuration appConf = res.getConfiguration();
        Locale locale = new Locale(local);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            appConf.setLocale(locale);
            context.createConfigurationContext(appConf);
        }
        DisplayMetrics appDisp = res.getDisplayMetrics();
        // API 24 and up take a LocaleList; older versions set the single locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            appConf.setLocales(new LocaleList(locale));
        } else {
            appConf.locale = locale;
        }

        // The locale is pushed into the shared Resources so later resource lookups through res use
        // the new language.
        res.updateConfiguration(appConf, appDisp);
        // SET THE ACTIVITY LOCAL TO SETTINGS
        setAppLocalToPref(context, local);
    }

    // SET THE ACTIVITY LOCAL
    private static void setAppLocalToPref(Context context, String local) {
        // The application context is used so every caller reads and writes the same private
        // preferences file.
        SharedPreferences appSharedPref = context.getApplicationContext()
                .getSharedPreferences(PREF_APP_LOCAL, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = appSharedPref.edit();
        edit.putString(KEY_LOCAL, local);
        // apply() queues the write asynchronously and returns immediately, unlike commit().
        edit.apply();
    }

    // GET THE SAVED ACTIVITY LOCAL FROM THE APP SHARED PREF
    private static String getAppLocalFromPref(Context context) {
        SharedPreferences appSharedPref = context.getApplicationContext()
                .getSharedPreferences(PREF_APP_LOCAL, Activity.MODE_PRIVATE);
        String local = appSharedPref.getString(KEY_LOCAL, PREF_LOCAL_ENGLISH);
        // Values are normalised to the two supported codes, so a stored "fr" or the missing-key
        // default both yield "en".
        return local.equals(PREF_LOCAL_ARABIC) ? PREF_LOCAL_ARABIC : PREF_LOCAL_ENGLISH;
    }

    public static String getAppLocal(Context context) {
        // Preferences are read only while the cache is null; after that the in-memory value wins
        // until setAppLocal replaces it.
        if (null == mAppLocal) mAppLocal = getAppLocalFromPref(context);
        return mAppLocal;
    }

    public static String getFcmTopic() {
        return "live.all";
    }


}
