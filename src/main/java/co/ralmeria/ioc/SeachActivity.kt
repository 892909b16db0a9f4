/*
 * Runs a search screen: tapping the search button checks that the text field is not empty, shows a
 * delayed progress dialog, asks SearchViewModel for results for the typed text and observes them.
 * Each emitted SearchResponse is put into a fresh SearchAdapter on a vertical RecyclerView list,
 * and the dialog is then dismissed.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Adapters.SearchAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Responses.SearchResponse
import co.ralmeria.ioc.ViewModels.SearchViewModel
import com.tasomaniac.android.widget.DelayedProgressDialog

class SeachActivity : BaseActivity() {

       lateinit var searchViewModel : SearchViewModel
           lateinit var delayedProgressDialog: DelayedProgressDialog


       override fun onCreate(savedInstanceState: Bundle?) {
           super.onCreate(savedInstanceState)
           setContentView(R.layout.activity_seach)

           // Passing null as the factory makes the provider use its default factory, so the view
           // model is kept by this activity's ViewModelStore across configuration changes.
           searchViewModel = ViewModelProviders.of(this, null).get(SearchViewModel::class.java)

           findViewById<ImageView> (R.id.search_btn).setOnClickListener {
               // Clears any earlier error first, so a valid retry does not keep showing the old
               // message.
               findViewById<EditText> (R.id.search_txt).setError(null)

               if(findViewById<EditText> (R.id.search_txt).text.length == 0){
                   findViewById<EditText> (R.id.search_txt).setError("Required Search Data")
                   return@setOnClickListener
               }

               // The field is assigned again on every click, and the observer below dismisses
               // whichever dialog it holds when a response arrives.
               delayedProgressDialog = DelayedProgressDialog.showDelayed(this, getResources().getString(R.string.searching),  resources.getString(R.string.searchingdrivers))
               delayedProgressDialog.show()
               var search = searchViewModel.getSearch(findViewById<EditText> (R.id.search_txt).text.toString())



               search.observe(this@SeachActivity, Observer<SearchResponse>{ resp ->

                  runOnUiThread {
                      var adapter = SearchAdapter(this@SeachActivity)
                      adapter.setList(resp?.data)
                      findViewById<RecyclerView> (R.id.search_list).setAdapter(adapter)
                      var layoutManager = LinearLayoutManager(this@SeachActivity);
                      layoutManager.orientation = LinearLayoutManager.VERTICAL
                      findViewById<RecyclerView> (R.id.search_list).setLayoutManager(layoutManager)
                      delayedProgressDialog.dismiss()
                  }
               })


           }
       }

   }
