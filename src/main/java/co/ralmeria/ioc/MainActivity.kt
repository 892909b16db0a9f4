/*
 * Home screen activity that builds its content in onCreate, which has to call setContentView
 * before any findViewById lookup. It observes a shows view model to fill a horizontal list, wires
 * cards and rows to open the pager, search, profile or login screens, and fetches advertisements
 * through Rx to feed a banner slider after a short delay. It then checks connectivity before doing
 * any location work. When the map is ready, onMapReady stores it in gmap, turns on map features
 * and centres the camera on the coordinates held in Globals.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Adapters.MainSliderAdapter
import co.ralmeria.ioc.Adapters.Shows2Adapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Dialogs.NoInternetDialog
import co.ralmeria.ioc.Interfaces.notfCallBack
import co.ralmeria.ioc.Interfaces.retrofitApis
import co.ralmeria.ioc.Responses.AdvsResponse
import co.ralmeria.ioc.Services.PicassoImageLoadingService
import co.ralmeria.ioc.Utilities.Globals
import co.ralmeria.ioc.Utilities.Utilities
import co.ralmeria.ioc.ViewModels.AthletesViewModel
import co.ralmeria.ioc.ViewModels.ShowsMainViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.tasomaniac.android.widget.DelayedProgressDialog
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ss.com.bannerslider.Slider
import ss.com.bannerslider.event.OnSlideClickListener

class MainActivity : BaseActivity(),
    OnMapReadyCallback {
    /**
     * Null until onMapReady assigns the map delivered by the callback.
     */
    var gmap: GoogleMap? = null
    var circle: Circle? = null
    var markerInner:Marker?=null
    val markersArray: ArrayList<Marker> = ArrayList()

    var isPick = false

    lateinit var fareestimate_btn: Button
    lateinit var requestdriver_btn: Button
    lateinit var delayedProgressDialog: DelayedProgressDialog
    lateinit var showsViewModel:ShowsMainViewModel
    lateinit var adapter: Shows2Adapter
    lateinit var athletesViewModel: AthletesViewModel
    lateinit var categories_list: RecyclerView
    lateinit var slider: Slider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Any exception from initLocation is swallowed so the rest of the screen still builds.
        try {
            initLocation()
        }catch (e:Exception){}

        // Scopes the view model to this activity, so it is kept across configuration changes.
        showsViewModel= ViewModelProviders.of(this,null).get(ShowsMainViewModel::class.java)

        // Each emission builds a new adapter and layout manager and replaces the list's old ones;
        // a null emission makes it!! throw.
        showsViewModel.showsImp.observe(this, Observer {
            adapter = Shows2Adapter(this)
            adapter.setList(it!!.data)
            findViewById<RecyclerView>(R.id.shows_list).adapter=adapter
            var layoutManager=
                LinearLayoutManager(this);
            layoutManager.orientation=LinearLayoutManager.HORIZONTAL;
            findViewById<RecyclerView>(R.id.shows_list).layoutManager=layoutManager
        })

        val reg_btn=findViewById<CardView>(R.id.btn_examReg)
        reg_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent(this@MainActivity,PagerMainActivity::class.java)
                startActivity(intent)
            }
        })
        val leag_btn=findViewById<LinearLayout>(R.id.league_lin)
        leag_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent(this@MainActivity,PagerMainActivity::class.java)
                // Same target as the exam card, but with a page extra of 1 for PagerMainActivity
                // to read.
                intent.putExtra("page",1)
                startActivity(intent)
            }
        })

        val search_btn=findViewById<LinearLayout>(R.id.search_lin)
        search_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent(this@MainActivity,SeachActivity::class.java)
                startActivity(intent)
            }
        })
        val profile_btn=findViewById<CardView>(R.id.btn_examDates)
        profile_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // The presence of stored token data decides the route: with it the profile opens,
                // without it the login screen does.
                if(Utilities.getTokenData(this@MainActivity)!=null){
                    val intent=Intent(this@MainActivity,ProfileActivity::class.java)
                    startActivity(intent)
                }else{
                    val intent=Intent(this@MainActivity,LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        // Assigns the inherited notfcallBack field a callback that writes each reported count into
        // the badge text.
        notfcallBack = object : notfCallBack {
            override fun notfCount(count: Int) {
                findViewById<TextView>(R.id.notificationsbadge).setText(count.toString())
            }
        }

        // The request runs on a new thread and its results arrive on the main thread, so onNext
        // can touch the slider views directly.
        Utilities.liveAPI("").advertisement()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Subscriber<AdvsResponse>(){
                override fun onNext(resp: AdvsResponse) {
                    // Registers Picasso as the slider's image loader before the slider view is
                    // looked up and filled.
                    Slider.init(PicassoImageLoadingService(this@MainActivity))
                    slider = this@MainActivity.findViewById(R.id.banner_slider1);
                    // The adapter is attached 1500 ms after the response arrives; slides then
                    // advance every 2000 ms with animated indicators.
                    slider.postDelayed(Runnable {
                        val adapter = MainSliderAdapter(this@MainActivity)
                        adapter.setLst(resp.data)
                        slider.setAdapter(adapter)
                        slider.setInterval(2000)
                        slider.showIndicators()
                        slider.setAnimateIndicators(true)
                        slider.setOnSlideClickListener(object :OnSlideClickListener{
                            override fun onSlideClick(position: Int) {
                                // Any slide opens the link of the first advertisement
                                val intent =  Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://" + resp.data[0].link));
                                startActivity(intent);
                            }
                        })
                    },1500)

                }

                override fun onCompleted() {

                }

                // Failures are only printed, which leaves the slider without an adapter.
                override fun onError(error: Throwable) {
                    error.printStackTrace()
                }

            })

        // When offline, only the dialog is shown, so ri stays null and the location check is
        // skipped.
        val chk=Utilities.checkOnlineState(this)
        if(!chk){
            val dialog = NoInternetDialog(this, R.string.no_internet)
            dialog.show()
        }else {
            ri = Utilities.liveAPI("")
            if (!isLocationEnabled())
                showAlert()
        }

    }

    override fun onStart() {
        super.onStart()
        try {
            // Any exception from connecting the shared client is ignored.
            Globals.googleApiClient.connect()
        }catch (e:Exception){}
    }
    /**
     * Assigned in onCreate only when the device was online at that time.
     */
    var ri:retrofitApis?=null
    override fun onResume() {
        super.onResume()

    }
    override fun onMapReady(googleMap: GoogleMap?) {
        gmap = googleMap

        try {
            // Enabling the my-location layer throws SecurityException without location permission.
            // The catch below then skips every later step, including both listeners.
            gmap?.isMyLocationEnabled = true
            gmap?.setIndoorEnabled(true)
            gmap?.setBuildingsEnabled(true)

            var mUiSettings = gmap?.getUiSettings()
            mUiSettings?.isZoomControlsEnabled=true
            // A latitude of exactly 0.0 counts as no known position and leaves the camera where it
            // is. Any other value zooms to level 13 at Globals.lat and Globals.lng.
            if(Globals.lat==0.0){

            }else{
                gmap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(Globals.lat, Globals.lng), 13f
                    )
                )

            }
            gmap?.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                override fun onMarkerClick(arg0: Marker?): Boolean {
                    // Titles are parsed as integers, so a non-numeric or missing title gives null.
                    // Both branches return true, which consumes the click and suppresses the map's
                    // default marker behaviour.
                    var markerId = arg0?.title?.toIntOrNull()
                    if (markerId == null)
                        return true



                    return true

                }
            })

            gmap?.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                override fun onMapClick(arg0: LatLng) {
                    // Logs the tapped point as latitude and longitude joined by a hyphen, for
                    // example 36.84-2.46.
                    Log.d("arg0", "${arg0.latitude}" + "-" + "${arg0.longitude}")
                    var l1 = Location("")

                    l1.latitude = arg0.latitude
                    l1.longitude = arg0.longitude



                }
            })
        } catch (e: SecurityException) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }





}
