/*
 * Base screen that other activities extend, combining a live announcement feed, notification
 * storage and a location pipeline. The first activity started in the process sets up the shared
 * notification builder, the Pusher subscription and location services, guarded by a companion
 * flag. An incoming announcement is turned into an Intent by getPendingIntent. That Intent goes to
 * AnnouncementIntentSubscriber on the main thread. On every start, notifications are fetched from
 * the API and written to Realm, and a Realm change listener recounts unread items to update the
 * toolbar badge, the launcher badge and notfcallBack. Between onResume and onPause, a connectivity
 * receiver switches between the two location services.
 */
package co.ralmeria.ioc.BaseActivites

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import co.ralmeria.ioc.AboutActivity
import co.ralmeria.ioc.Applications.onlineApp
import co.ralmeria.ioc.ChampoinsActivity
import co.ralmeria.ioc.Interfaces.mapCallBack
import co.ralmeria.ioc.Interfaces.notfCallBack
import co.ralmeria.ioc.LoginActivity
import co.ralmeria.ioc.MainActivity
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.Models.CompetitionModel
import co.ralmeria.ioc.NotificationsActivity
import co.ralmeria.ioc.PointsActivity
import co.ralmeria.ioc.QualifyingEventsActivity
import co.ralmeria.ioc.R
import co.ralmeria.ioc.Responses.LeagueResponse
import co.ralmeria.ioc.Responses.NotificationsResponse
import co.ralmeria.ioc.Services.googlelocationservice
import co.ralmeria.ioc.Services.locationService
import co.ralmeria.ioc.StartResultsActivity
import co.ralmeria.ioc.Utilities.BadgeUtils
import co.ralmeria.ioc.Utilities.Globals
import co.ralmeria.ioc.Utilities.Utilities
import co.ralmeria.ioc.ViewModels.NotifcationsViewModel

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

import io.realm.Realm
import io.realm.examples.kotlin.model.Notification

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.properties.Delegates

import org.json.JSONException
import org.json.JSONObject

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Subclasses get lifecycle wiring for free, but they must have a layout containing toolbar,
 * bell_lin and errview for the view steps to take effect; missing views are skipped by the null
 * checks.
 */
open class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Reading this before it is assigned throws IllegalStateException, because Delegates.notNull
     * has no default value.
     */
    var realm: Realm by Delegates.notNull<Realm>()
    lateinit var oapp: onlineApp
    lateinit var notifcationsViewModel: NotifcationsViewModel
    /**
     * Holds the bound service instance; it is null until onServiceConnected runs and again after
     * the service disconnects.
     */
    private var myNetworkQueryService: googlelocationservice? = null


    /**
     * Created lazily by networkStateReceiver on the first broadcast and then reused, so every
     * start and stop targets the same service component.
     */
    internal var intentRegularLocation: Intent? = null
    internal var intentGoogleLocation: Intent? = null

    /**
     * Bound in initLocation and unbound in onDestroy; the binder is cast to
     * googlelocationservice.LocalBinder to reach the service object in the same process.
     */
    protected val myNetworkQueryServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // cast the IBinder and get MyService instance
            val binder = service as googlelocationservice.LocalBinder
            this@BaseActivity.myNetworkQueryService = binder.service
            // Gives the service a fresh network-provider Location before it starts listening;
            // onResume repeats these two steps when the activity returns.
            this@BaseActivity.myNetworkQueryService?.lastlocation2 = Location("network")
            this@BaseActivity.myNetworkQueryService?.listenToLocation()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            this@BaseActivity.myNetworkQueryService = null
        }
    }

    /**
     * The four lateinit fields are assigned only in initLocation and createLocationRequest, so
     * onLocationUpdate throws UninitializedPropertyAccessException if it runs before initLocation.
     */
    protected lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Set to true only when the location settings check in createLocationRequest succeeds.
     */
    protected var locationUpdateState = false
    protected lateinit var lastLocation: Location
    protected lateinit var locationRequest: LocationRequest
    protected lateinit var locationCallback: LocationCallback

    /**
     * Receives each location from locationCallback; both callbacks stay null until a subclass
     * assigns them, and until then nothing is forwarded.
     */
    protected var mcallBack: mapCallBack? = null
    protected var notfcallBack: notfCallBack? = null

    /**
     * Created once in onStart by getNotificationBuilder; the API 26+ branch of createNotification
     * reuses and reconfigures this shared instance.
     */
    var builder: NotificationCompat.Builder? = null
    /**
     * Besides holding the toolbar, a null value here tells onStart that one-time wiring has not
     * run yet.
     */
    var topbar: Toolbar? = null

    /**
     * Called at most once per process from onStart; it connects to Pusher and listens for
     * announcement events.
     */
    fun initNotifications() {


        val options = PusherOptions()
        options.setCluster("eu")
        // If the ioc.push.host system property is set, the host is overridden, the port comes from
        // ioc.push.port (default 80) and TLS is turned off; otherwise the cluster setting decides
        // the endpoint.
        System.getProperty("ioc.push.host")?.let { options.setHost(it).setWsPort(Integer.getInteger("ioc.push.port", 80)).setUseTLS(false) }
        val pusher = Pusher("YOUR_PUSHER_APP_KEY", options)

        pusher.connect()


        var channel = pusher.subscribe("announcement")

        channel.bind("App\\Events\\AnnouncementEvent", object : SubscriptionEventListener {
            fun onEvent(channelName: String?, eventName: String?, data: String?) {
                println(data)
            }

            // Runs on the Pusher client's thread; only payloads that parse as JSON and contain an
            // announcement object go further.
            override fun onEvent(event: PusherEvent?) {
                println(event?.getData())
                // Any exception is caught and dropped without a notification, including a
                // JSONException from a malformed payload or a Gson error from a bad competition
                // field.
                try {
                    val jsonObj = JSONObject(event?.getData())
                    if (jsonObj.has("announcement")) {
                        var announcement = jsonObj.getJSONObject("announcement")

                        // getPendingIntent may make a network call for league announcements, so it
                        // runs on a new thread and its result is delivered on the main thread.
                        getPendingIntent(announcement)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                AnnouncementIntentSubscriber(
                                    announcement,
                                    this@BaseActivity
                                )
                            )
                    }

                } catch (err: Exception) {

                }
            }
        })
    }

    /**
     * Maps the league_page value to a screen and passes the league data as JSON. For example,
     * "points" opens PointsActivity with extra "league" set to gson.toJson(leagueResponse.data).
     * An unknown page returns null.
     */
    fun mapLeagueResponseToIntent(
        leagueResponse: LeagueResponse,
        leaguePage: String
    ): Intent? {
        val gson = Gson()
        var intent: Intent? = null
        when (leaguePage) {
            "points" -> intent = Intent(this@BaseActivity, PointsActivity::class.java)
            "qualifiers" -> intent =
                Intent(this@BaseActivity, QualifyingEventsActivity::class.java)
            "about" -> intent = Intent(this@BaseActivity, AboutActivity::class.java)
            "champions" -> intent = Intent(this@BaseActivity, ChampoinsActivity::class.java)
        }
        if (intent != null)
            intent.putExtra("league", gson.toJson(leagueResponse.data))
        return intent
    }

    /**
     * Picks the target in priority order: competition, then link, then league. Every branch
     * returns an Observable, so callers handle the immediate and network cases the same way.
     */
    @Throws(JSONException::class)
    fun getPendingIntent(announcement: JSONObject?): Observable<Intent?> {

        // optString turns a JSON null into the text "null", which is why each branch below also
        // compares against that literal.
        var competition = announcement?.optString("competition", null)
        var link = announcement?.optString("link", null)
        // isNull is true for a missing key as well as a JSON null, and a null announcement makes
        // the comparison false, so league_id is null in all three cases.
        var league_id = if (announcement?.isNull("league_id") == false) announcement.getInt("league_id") else null
        var league_page = announcement?.optString("league_page", null)
        var intent: Intent? = null
        var gson = Gson()
        // The competition JSON is parsed into CompetitionModel and serialized again, so the extra
        // carries only fields that the model maps.
        if (competition != null && !competition.equals("null")) {
            intent = Intent(this@BaseActivity, StartResultsActivity::class.java)
            intent.putExtra(
                "competition",
                gson.toJson(gson.fromJson(competition, CompetitionModel::class.java))
            )
            return Observable.just(intent)
        } else if (link != null && !link.equals("null")) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            return Observable.just(intent)
        } else if (league_id != null && league_page != null && !league_page.equals("null")) {
            // For a league announcement, the league is fetched from the API and mapped to an
            // Intent; the result is null if league_page matches no known screen.
            return Utilities.liveAPI("")
                .league(league_id)
                .map { leagueResponse ->

                    mapLeagueResponseToIntent(leagueResponse, league_page)
                }
        }

        // Reached when no branch applies, so subscribers receive a null Intent.
        return Observable.just(intent)
    }


    /**
     * Shows a system notification; an Intent, if given, becomes the tap action. API 26+ uses the
     * shared channel builder, and older versions build a fresh one.
     */
    fun createNotification(title: String?, message: String?, intent: Intent?) {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity at the
            // top of the stack instead of stacking a new one; this is set only on the API 26+
            // path.
            intent?.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            builder?.setContentTitle(title)
                ?.setSmallIcon(R.mipmap.ic_launcher)
                ?.setContentText(message)?.setDefaults(NotificationCompat.DEFAULT_ALL)
                ?.setAutoCancel(true)?.setLargeIcon(
                    BitmapFactory.decodeResource(
                        this.resources,
                        R.mipmap.ic_launcher
                    )
                )?.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                ?.setSound(defaultSoundUri)


            if (intent != null) {
                // Request code 1251 is fixed, so FLAG_UPDATE_CURRENT replaces the extras of any
                // earlier pending intent with that code, and FLAG_ONE_SHOT lets it fire only once.
                val pendingIntent =
                    PendingIntent.getActivity(this, 1251, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
                builder?.setContentIntent(pendingIntent)
            }
            // The fixed ID means each new notification on this path replaces the previous one; the
            // pre-O path does the same with ID 1251.
            notificationManager.notify(0 /* ID of notification */, builder?.build())
        } else {
            val notificationBuilder = NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(baseContext, R.color.colorPrimary))
                .setSound(defaultSoundUri)
                .setSmallIcon(R.mipmap.ic_launcher)

            if (intent != null) {
                val pendingIntent =
                    PendingIntent.getActivity(this, 1251, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
                notificationBuilder.setContentIntent(pendingIntent)
            }
            notificationManager.notify(1251 /* ID of notification */, notificationBuilder.build())
        }
    }

    /**
     * Requests permissions, then starts googlelocationservice and also binds to it. Starting keeps
     * the service running after unbind, and binding gives direct access to it. Location updates
     * begin only when onLocationUpdate is called.
     */
    fun initLocation() {
        Utilities.getPermissions(this)
        startService(Intent(this, googlelocationservice::class.java))
        bindService(
            Intent(this, googlelocationservice::class.java),
            myNetworkQueryServiceConnection,
            Context.BIND_AUTO_CREATE
        )
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                // Each fix is published to Globals.lat and Globals.lng and then forwarded to
                // mcallBack.
                lastLocation = locationResult?.lastLocation!!
                Globals.lat = lastLocation.latitude
                Globals.lng = lastLocation.longitude
                mcallBack?.selectedLocation(lastLocation)
            }
        }
        createLocationRequest()
    }


    /**
     * oapp is cached here because onResume uses it; the layout direction follows the app locale.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        oapp = (getApplicationContext() as onlineApp)


        // The "ar" locale gets a right-to-left layout, and every other locale is forced to
        // left-to-right.
        if (Globals.getAppLocal(this) == "ar") {
            window.decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
        } else {
            window.decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        }

    }

    private fun basicCRUD(realm: Realm) {
        realm.executeTransaction {
            val notification = realm.createObject(Notification::class.java, 1)
            notification.content = "Young Person"
            notification.is_read = 1
            realm.insertOrUpdate(notification)
        }

        val notification = realm.where(Notification::class.java).findFirst()
    }

    private fun basicQuery(realm: Realm) {
        val notifications = realm.where(Notification::class.java).findAll()
        for (notification in notifications) {
            val content = notification.content
            val is_read = notification.is_read
        }
    }


    /**
     * Without fine-location permission, this asks for it and returns, so a subclass must call it
     * again after the permission is granted.
     */
    protected fun onLocationUpdate() {

        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
            return
        }
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest, locationCallback,
            null
        )

    }

    /**
     * The interval is LOCATION_INTERVAL_TIME_SEC * 1000, which is 300 × 1000 = 300000 ms. The
     * settings check then decides whether the device can serve this request.
     */
    private fun createLocationRequest() {
        locationRequest = LocationRequest()
        locationRequest.interval = LOCATION_INTERVAL_TIME_SEC * 1000
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        val settingClient = LocationServices.getSettingsClient(this)
        val task = settingClient.checkLocationSettings(builder.build())
        task.addOnSuccessListener(OnSuccessListener {
            locationUpdateState = true
        })
        task.addOnFailureListener(OnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    e.startResolutionForResult(
                        this@BaseActivity,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (sendEx: IntentSender.SendIntentException) {

                }
            }
        })
    }


    /**
     * Reacts to connectivity changes. With a network it runs the Google-based service and hides
     * errview. Without one it stops that service, drops fused updates and runs the plain
     * locationService with errview shown.
     */
    var networkStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {

                if (intentRegularLocation == null)
                    intentRegularLocation = Intent(
                        baseContext,
                        locationService::class.java
                    )
                if (intentGoogleLocation == null)
                    intentGoogleLocation = Intent(
                        baseContext,
                        googlelocationservice::class.java
                    )

                val connectivityManager =
                    context
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // A null activeNetworkInfo means there is no default network, which selects the
                // offline branch.
                val activeNetInfo = connectivityManager.activeNetworkInfo

                if (activeNetInfo != null) {
                    stopService(intentRegularLocation)

                    // The Google service is started only when the shared client is missing or not
                    // connected.
                    if (Globals.googleApiClient != null) {
                        if (!Globals.googleApiClient.isConnected())
                            startService(
                                intentGoogleLocation
                            )

                    } else {
                        startService(intentGoogleLocation)
                    }
                    val errview = findViewById<LinearLayout>(R.id.errview)

                    if (errview != null)
                        errview.setVisibility(View.GONE)

                } else {
                    stopService(intentGoogleLocation)
                    // Both calls can throw, for example when googleApiClient is null; such errors
                    // are ignored so that the fallback service still starts.
                    try {
                        Globals.googleApiClient
                            .disconnect()
                        LocationServices.FusedLocationApi
                            .removeLocationUpdates(
                                Globals.googleApiClient,
                                Globals.listener
                            )
                    } catch (e: Exception) {
                    }
                    startService(intentRegularLocation)

                    val errview = findViewById<LinearLayout>(R.id.errview)

                    if (errview != null)
                        errview.setVisibility(View.VISIBLE)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Returns true if either the GPS or the network provider is on; showAlert is its companion for
     * sending the user to settings.
     */
    protected fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }


    /**
     * Only nav_mainpage has an action: it resets Globals.chk2 and opens MainActivity. Returning
     * false tells NavigationView not to show the item as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId

        if (id == R.id.nav_mainpage) {
            Globals.chk2 = false
            startActivity(Intent(this, MainActivity::class.java))
        }
        menuItem.isChecked = true
        return false
    }

    /**
     * The positive button opens the system location settings; Cancel only closes the dialog.
     */
    protected fun showAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Enable Location")
            .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " + "use this app")
            .setPositiveButton(
                "Location Settings"
            ) { paramDialogInterface, paramInt ->
                val myIntent =
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(myIntent)
            }
            .setNegativeButton("Cancel") { paramDialogInterface, paramInt -> }
        builder.show()
    }

    /**
     * The receiver is registered here and unregistered in onPause, so connectivity is watched only
     * while the activity is in the foreground.
     */
    override fun onResume() {
        super.onResume()


        oapp.setCurrentActivity(this)

        try {
            registerReceiver(
                networkStateReceiver, IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION
                )
            )

            // The service is null before binding completes, so this has no effect on the first
            // resume after initLocation.
            this@BaseActivity.myNetworkQueryService?.lastlocation2 = Location("network")
            this@BaseActivity.myNetworkQueryService?.listenToLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The catch covers unregistering a receiver whose registration failed in onResume.
     */
    override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(networkStateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears the stored token, opens login and finishes this activity, so back does not return
     * here.
     */
    fun logout() {
        Utilities.setTokenData(null, this)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * The dialog's only button is Logout.
     */
    fun logoutWithMessage(message: String) {
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(message)
            .setNegativeButton("Logout", DialogInterface.OnClickListener { dialog, which ->
                logout()
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }


    /**
     * The toolbar lookup doubles as a one-time guard. If a layout has no toolbar, topbar stays
     * null and this block, including listenToRealmChanges, runs again on every start.
     */
    override fun onStart() {
        super.onStart()
        var bell_lin = findViewById<RelativeLayout>(R.id.bell_lin)
        if (topbar == null) {
            topbar = findViewById<Toolbar?>(R.id.toolbar)
            if (topbar != null) {
                var back2_btn = topbar?.findViewById<ImageView>(R.id.back2_btn)
                back2_btn?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }

                })

            }

            listenToRealmChanges()

            // setupNotifications is a companion flag shared by all subclasses, so only the first
            // activity started in the process creates the builder, the Pusher link and location.
            if (setupNotifications) {


                setupNotifications = false;
                builder = getNotificationBuilder()
                initNotifications()
                initLocation()
            }


        }
        if (bell_lin != null) {
            // Tapping the bell opens the notifications list and sets the badge text to "0"
            // directly; the unread count in Realm is unchanged.
            bell_lin?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(this@BaseActivity, NotificationsActivity::class.java)
                    startActivity(intent)
                    this@BaseActivity.findViewById<TextView>(R.id.notificationsbadge).setText("0")
                }

            })


        }
        // Notifications are refreshed on every start, with no callback.
        this.getAllNotifications(null)
    }

    /**
     * Fetches notifications since a stored date. On the first run that date is today in yyyy-MM-dd
     * form and is saved, so later runs query from the same day.
     */
    fun getAllNotifications(callback: (() -> Unit)?) {

        var since = Utilities.getSharedValue("since", this@BaseActivity)

        if (since == null || since == "") {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val currentDate = sdf.format(Date())

            since = currentDate
            Utilities.setSharedValue("since", since, this@BaseActivity)
        }
        Utilities.liveAPI(null).notifications(since)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<NotificationsResponse>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                // The callback runs only when data arrives; an empty response or an error skips
                // it.
                override fun onNext(response: NotificationsResponse?) {
                    if (response==null  || response?.data?.size ==0)
                        return
                    // Realm instances are tied to one thread, so this instance is opened, used and
                    // closed within this block on the UI thread.
                    runOnUiThread {
                        val realm = Realm.getDefaultInstance()
                        realm.executeTransaction(Realm.Transaction {

                            response?.data!!.forEach {
                                val item =
                                    realm.where(Notification::class.java).equalTo("id", it?.id)
                                        .findFirst()
                                // Only unknown ids are inserted, with is_read set to 0, so items
                                // already stored keep their read state; each insert triggers the
                                // change listener from listenToRealmChanges.
                                if (item == null) {
                                    val notification = realm.createObject(Notification::class.java,  it.id)
                                    notification.content = it.content
                                    notification.is_read = 0
                                    realm.insertOrUpdate(notification)
                                }
                            }
                        })
                        realm.close()


                        callback?.invoke()
                    }

                }

            })


    }


    /**
     * Pushes one count to the toolbar badge, the launcher icon badge and notfcallBack; the Long is
     * narrowed to Int for the last two.
     */
    fun setBadge(count: Long) {
        val notificationsbadge = topbar?.findViewById<TextView>(R.id.notificationsbadge)
        notificationsbadge?.setText("" + count)

        BadgeUtils.setBadge(this, count.toInt());
        notfcallBack?.notfCount(count.toInt())

    }

    /**
     * Counts notifications whose is_read is 0 and passes the total to setBadge.
     */
    fun setNotificationsCounter(realm: Realm) {
        runOnUiThread {
            val results = realm.where(Notification::class.java).equalTo("is_read", 0)
            val count = results.count()
            setBadge(count)
        }
    }

    fun saveNotificationsToRealm() {
    }


    /**
     * Kept so that onDestroy can remove the change listener and close this instance.
     */
    private var listenedRealm: Realm? = null

    /**
     * Sets the badge once right away, then again after every commit to the default Realm, such as
     * inserts made by getAllNotifications.
     */
    fun listenToRealmChanges() {
        val realm = Realm.getDefaultInstance()
        listenedRealm = realm
        setNotificationsCounter(realm)
        realm.addChangeListener { it ->
            setNotificationsCounter(it)
        }
    }

    /**
     * On API 26+ this registers channel "ioc1" with high importance, red lights and vibration
     * before returning a builder bound to it; older versions get a builder with no channel.
     */
    fun getNotificationBuilder(): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "ioc channel"
            val Description = "ioc channel"
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("ioc1", name, importance)
            mChannel.setDescription(Description)
            mChannel.enableLights(true)
            mChannel.setLightColor(Color.RED)


            mChannel.enableVibration(true)
            val notification_manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notification_manager.createNotificationChannel(mChannel)
            builder = NotificationCompat.Builder(this, "ioc1")
        } else {
            builder = NotificationCompat.Builder(this)
        }
        return builder
    }


    /**
     * Sends the device token with dev_type "1"; RegistrationSubscriber handles the result on the
     * main thread.
     */
    private fun sendRegistrationToServer(token: String) {
        val api = Utilities.liveAPI("")
        var baseModel = BaseModel()
        baseModel.dev_type = "1"
        baseModel.token = token
        api.sendToken(baseModel)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RegistrationSubscriber())

    }


    /**
     * Unbinding throws if the service was never bound, so failures are ignored before the Realm
     * listener is released.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            unbindService(myNetworkQueryServiceConnection)
        } catch (e: Exception) {
        }
        listenedRealm?.removeAllChangeListeners()
        listenedRealm?.close()


    }

    /**
     * Values here are shared by every subclass for the life of the process.
     */
    companion object {

        /**
         * 5 * 60 gives 300 seconds, held as a Long so that multiplying by 1000 stays in Long.
         */
        private val LOCATION_INTERVAL_TIME_SEC = 5 * 60.toLong()

        /**
         * Request codes that tell apart the permission result and the settings dialog result.
         */
        private val LOCATION_PERMISSION_REQUEST_CODE = 1
        private val REQUEST_CHECK_SETTINGS = 2


        private val TAG = "BaseActivity"

        var ENABLE_LOCATION_LISTENER = true

        /**
         * Cleared in onStart by the first activity that reaches setup, and never set back in this
         * class.
         */
        var setupNotifications = true

    }
}
