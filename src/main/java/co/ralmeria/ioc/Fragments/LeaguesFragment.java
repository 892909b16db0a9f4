/*
 * Shows a list of leagues loaded through SeasonsViewModel, with a delayed progress dialog covering
 * the wait. onCreate starts the progress dialog, and onCreateView inflates the layout and observes
 * two LiveData streams from the view model. The leagues stream dismisses the dialog and fills the
 * leagues RecyclerView. The seasons stream stores the first season in Globals.seasonModel. A host
 * activity that implements OnFragmentInteractionListener receives the Uri passed to
 * onButtonPressed.
 */
package co.ralmeria.ioc.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Adapters.LeaguesAdapter;
import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.Presenters.AppPresenter;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Responses.LeaguesResponse;
import co.ralmeria.ioc.Responses.SeasonsResponse;
import co.ralmeria.ioc.Utilities.Globals;
import co.ralmeria.ioc.ViewModels.SeasonsViewModel;

import com.tasomaniac.android.widget.DelayedProgressDialog;
import com.wang.avi.AVLoadingIndicatorView;

public class LeaguesFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    DelayedProgressDialog delayedProgressDialog;
    AppPresenter<ShowModel, ShowModel> presenter;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    SeasonsViewModel seasonsViewModel;
    Toolbar toolbar;
    TextView top_tv;
    ImageView currentleage_iv;
    LeaguesAdapter adapter;
    AVLoadingIndicatorView loader_view;

    public LeaguesFragment() {

    }

    /**
     * Stores both strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2, which the
     * framework keeps across fragment recreation.
     */
    public static LeaguesFragment newInstance(String param1, String param2) {
        LeaguesFragment fragment = new LeaguesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown in onCreate, before any view exists. The leagues observer dismisses it, and
        // onDestroy dismisses it as well, which covers the fragment ending before any leagues
        // arrive.
        delayedProgressDialog = DelayedProgressDialog.showDelayed(getActivity(), "Leagues", "Loading");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leagues_main, container, false);

        seasonsViewModel = ViewModelProviders.of(this, null).get(SeasonsViewModel.class);
        // Observed with the view lifecycle owner, so the callbacks stop when the view is destroyed
        // and are registered again on each onCreateView.
        seasonsViewModel.getLeagues().observe(getViewLifecycleOwner(), new Observer<LeaguesResponse>() {
            @Override
            public void onChanged(LeaguesResponse leaguesResponse) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        delayedProgressDialog.dismiss();
                        // Each update builds a new adapter and layout manager and attaches them to
                        // the leagues_list found in this call's rootView.
                        adapter = new LeaguesAdapter(getActivity());
                        adapter.setList(leaguesResponse.data);
                        RecyclerView rv = rootView.findViewById(R.id.leagues_list);
                        rv.setAdapter(adapter);
                        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                        llm.setOrientation(RecyclerView.VERTICAL);
                        rv.setLayoutManager(llm);
                    }
                });
            }
        });
        seasonsViewModel.getSeasons().observe(getViewLifecycleOwner(), new Observer<SeasonsResponse>() {
            @Override
            public void onChanged(SeasonsResponse seasonsResponse) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the first season of the response, so the list needs at least one
                        // entry or get(0) throws.
                        Globals.seasonModel = seasonsResponse.getSeasons().data.get(0);
                    }
                });

            }
        });
        return rootView;
    }

    /**
     * Forwards the uri to the host only when the host implements the listener; otherwise the call
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional: a host that does not implement the interface leaves mListener
        // null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delayedProgressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after it detaches.
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

}
