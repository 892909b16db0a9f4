/*
 * Search screen. A tap on the button checks that the field isn't empty, shows a progress dialog
 * and asks the view model for results. One observer per view puts each result into a new
 * SearchAdapter and closes the dialog. Observation is tied to the view's lifecycle, so results
 * stop arriving once the view is destroyed.
 */
package co.ralmeria.ioc.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Adapters.SearchAdapter;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Responses.SearchResponse;
import co.ralmeria.ioc.ViewModels.SearchViewModel;

import com.tasomaniac.android.widget.DelayedProgressDialog;

public class SearchFragment extends Fragment {

    SearchViewModel searchViewModel;
    DelayedProgressDialog delayedProgressDialog;
    EditText search_txt;
    RecyclerView search_list;

    public SearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model is returned across recreations of the
        // view.
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        search_txt = rootView.findViewById(R.id.search_txt);
        search_list = rootView.findViewById(R.id.search_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        search_list.setLayoutManager(layoutManager);

        Observer<SearchResponse> observer = new Observer<SearchResponse>() {
            @Override
            public void onChanged(SearchResponse resp) {
                // A fresh adapter per result replaces the list instead of adding to it.
                SearchAdapter adapter = new SearchAdapter(getActivity());
                adapter.setList(resp.data);
                search_list.setAdapter(adapter);
                // Kept in a field, so this observer, made before any tap, can close the dialog
                // that the latest tap opened.
                if (delayedProgressDialog != null) {
                    delayedProgressDialog.dismiss();
                }
            }
        };

        rootView.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_txt.setError(null);
                // Only length is checked, so text made only of spaces still searches.
                if (search_txt.getText().length() == 0) {
                    search_txt.setError("Required Search Data");
                    return;
                }
                delayedProgressDialog = DelayedProgressDialog.showDelayed(getActivity(), getResources().getString(R.string.searching), getResources().getString(R.string.searchingdrivers));
                delayedProgressDialog.show();
                // Each tap observes the result of a new getSearch call with the same observer.
                searchViewModel.getSearch(search_txt.getText().toString()).observe(getViewLifecycleOwner(), observer);
            }
        });
        return rootView;
    }
}
