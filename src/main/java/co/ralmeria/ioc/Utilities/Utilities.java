/*
 * Static helpers shared across the app. liveAPI builds a Retrofit client for the core URL that
 * returns RxJava observables, adds DecryptInterceptor, and adds a Bearer header when a token is
 * given. The login response is saved as JSON in one private preferences file, and its access token
 * is saved separately under "token". Smaller helpers show a progress dialog, check connectivity,
 * request location permissions and turn Arabic-Indic digits into ASCII.
 */
package co.ralmeria.ioc.Utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;

import co.ralmeria.ioc.Interfaces.retrofitApis;
import co.ralmeria.ioc.Responses.LoginResponse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tasomaniac.android.widget.DelayedProgressDialog;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Utilities {

    private static final String PREFS = "ioc_prefs";
    private static final String TOKEN_DATA = "token_data";

    public static retrofitApis liveAPI(final String token) {
        // OkHttp runs application interceptors in the order they are added, so DecryptInterceptor
        // sits outside the Authorization interceptor below.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new DecryptInterceptor());
        // A null or empty token, which the view models pass, sends requests with no Authorization
        // header.
        if (token != null && !token.isEmpty()) {
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token).build()));
        }
        return new Retrofit.Builder()
                .baseUrl(Globals.getCoreUrl())
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(retrofitApis.class);
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any Context reaches the same private
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSharedValue(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void setSharedValue(String key, String value, Context context) {
        // apply writes to disk in the background, but a following getSharedValue already sees the
        // new value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setTokenData(LoginResponse data, Context context) {
        Gson gson = new Gson();
        // The token is read from the serialized JSON tree, so it is found only if LoginResponse
        // serializes a member named access_token; otherwise null is stored.
        JsonElement token = data == null ? null : gson.toJsonTree(data).getAsJsonObject().get("access_token");
        // Passing null clears the saved login, since putString with a null value removes the key.
        setSharedValue(TOKEN_DATA, data == null ? null : gson.toJson(data), context);
        // A missing token and a JSON null token both store null, which removes the "token" key.
        setSharedValue("token", token == null || token.isJsonNull() ? null : token.getAsString(), context);
    }

    public static LoginResponse getTokenData(Context context) {
        String json = getSharedValue(TOKEN_DATA, context);
        // Returns null when nothing was saved or after setTokenData(null, ...).
        return json == null ? null : new Gson().fromJson(json, LoginResponse.class);
    }

    public static DelayedProgressDialog showProgressPrettyDialog(Context context, String message) {
        // Overriding hide to call dismiss makes hide close the dialog for good instead of only
        // hiding its window.
        DelayedProgressDialog dialog = new DelayedProgressDialog(context) {
            @Override
            public void hide() {
                dismiss();
            }
        };
        dialog.setMessage(message);
        // The dialog is shown at once, and the caller must keep the returned instance to close it
        // later.
        dialog.show();
        return dialog;
    }

    public static boolean checkOnlineState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void getPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        for (String permission : permissions) {
            // If either permission is missing, both are requested together once under request code
            // 1, so the activity's result callback receives the pair.
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return;
            }
        }
    }

    public static String convertToEnglishDigits(String value) {
        if (value == null) return null;
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            // Handles Arabic-Indic digits U+0660 to U+0669 and extended Arabic-Indic digits U+06F0
            // to U+06F9. For example, U+06F5 minus U+06F0 is 5, which gives '5'. Other characters
            // are left unchanged.
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + c - '\u0660');
            else if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + c - '\u06F0');
            out.append(c);
        }
        return out.toString();
    }
}
