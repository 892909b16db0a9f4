/*
 * Shows list with paging. The view starts empty, page 1 is requested at once, and the scroll
 * listener requests each following page as the end nears. Each page's LiveData is observed for the
 * view's lifetime. Every response hides the progress bar and appends its shows to the one adapter.
 */
package co.ralmeria.ioc.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Adapters.ShowsAdapter;
import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Responses.ShowsResponse;
import co.ralmeria.ioc.Utilities.EndlessRecyclerOnScrollListener;
import co.ralmeria.ioc.ViewModels.ShowsViewModel;

import java.util.ArrayList;

public class ShowsFragment extends Fragment {

    ShowsViewModel showsViewModel;
    ShowsAdapter adapter;
    ProgressBar progress_bar;

    public ShowsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment and kept across recreations of its view.
        showsViewModel = ViewModelProviders.of(this).get(ShowsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shows, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        progress_bar = rootView.findViewById(R.id.progress_bar);
        adapter = new ShowsAdapter(getActivity());
        // Starts empty so that pages can be appended with addAll.
        adapter.setList(new ArrayList<ShowModel>());
        RecyclerView rv = rootView.findViewById(R.id.shows_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setAdapter(adapter);
        // The listener counts from 1 and increments before calling, so its first request is page
        // 2, after page 1 is loaded below.
        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);
            }
        });
        loadPage(1);
    }

    void loadPage(int page) {
        progress_bar.setVisibility(View.VISIBLE);
        // Pages are appended in the order their responses arrive, not by page number.
        showsViewModel.getShows(page).observe(getViewLifecycleOwner(), new Observer<ShowsResponse>() {
            @Override
            public void onChanged(ShowsResponse showsResponse) {
                progress_bar.setVisibility(View.GONE);
                // A response without data only hides the progress bar.
                if (showsResponse.data != null) {
                    adapter.addAll(showsResponse.data);
                }
            }
        });
    }
}
