/*
 * Drives the same search layout with a view model it creates itself. The search field is cached in
 * a nullable field, and each button tap with non-empty text requests results and observes them.
 * Every response rebuilds the list's adapter and vertical layout manager, and no progress
 * indicator is shown.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Adapters.SearchAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Responses.SearchResponse
import co.ralmeria.ioc.ViewModels.SearchViewModel

class SearchActivity : BaseActivity() {

    var  searchViewModel : SearchViewModel? = null
    var search_txt : EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seach)

        search_txt = findViewById(R.id.search_txt)

        // Because it is built with its constructor rather than through a ViewModelProvider, the
        // framework does not retain it, and a new one is made on each onCreate.
        searchViewModel = SearchViewModel()

        findViewById<ImageView>(R.id.search_btn).setOnClickListener {
            search_txt!!.setError(null)

            if(search_txt!!.text.toString().length == 0){
                search_txt!!.setError("Required Search Data")
                return@setOnClickListener
            }

            var search = searchViewModel!!.getSearch(search_txt!!.text.toString())
            // Each tap observes the object returned for that tap, tied to this activity's
            // lifecycle.
            search.observe(this@SearchActivity, Observer<SearchResponse>{ resp ->

                runOnUiThread {
                    var adapter = SearchAdapter(this@SearchActivity)
                    adapter.setList(resp!!.data)
                    var searchList = findViewById<RecyclerView>(R.id.search_list)
                    searchList.setAdapter(adapter)
                    var layoutManager = LinearLayoutManager(this@SearchActivity);
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    searchList.setLayoutManager(layoutManager)
                }
            })


        }
    }

}
