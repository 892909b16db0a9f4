/*
 * Hosts the request pages by inflating its layout, finding the ViewPager and giving it a
 * RequestViewPagerAdapter built on the child fragment manager, so the page fragments live under
 * this fragment. The pager field is public so tests can reach the adapter's pages.
 */
package co.ralmeria.ioc.Fragments.viewpagers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.ralmeria.ioc.Adapters.RequestViewPagerAdapter;
import co.ralmeria.ioc.R;

public class requestMainFragment extends Fragment {

    public ViewPager _mViewPager;

    public requestMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request_main, container, false);
        _mViewPager = rootView.findViewById(R.id.pager);
        _mViewPager.setAdapter(new RequestViewPagerAdapter(getActivity(), getChildFragmentManager()));
        return rootView;
    }
}
