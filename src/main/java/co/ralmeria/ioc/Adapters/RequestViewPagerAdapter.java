/*
 * Supplies the five pages of the main pager: Shows, Leagues, Search, a blank page, and a last page
 * that is Login or Profile depending on whether a token is stored. getItem builds a new fragment
 * for a position, instantiateItem records each fragment the pager creates or restores in the
 * fragments array, and getItemPosition makes every page count as changed so that a refresh
 * rebuilds them.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import co.ralmeria.ioc.Fragments.LeaguesFragment;
import co.ralmeria.ioc.Fragments.SearchFragment;
import co.ralmeria.ioc.Fragments.ShowsFragment;
import co.ralmeria.ioc.Login2Fragment;
import co.ralmeria.ioc.ProfileFragment;
import co.ralmeria.ioc.Utilities.Utilities;

// RequestViewPagerAdapter.java - ViewPager adapter for main app navigation
// Pages: Shows, Leagues, Search, an empty page, and Profile or Login depending on the stored token

public class RequestViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so it is shared by every instance; it sets both getCount and the size of the
     * fragments array.
     */
    public static int totalPage = 5;
    /**
     * Indexed by page position and filled only through instantiateItem, so a slot stays null until
     * the pager has shown that page.
     */
    public Fragment[] fragments = new Fragment[totalPage];
    private Context _context;


    public RequestViewPagerAdapter(Context c, FragmentManager fm) {
        super(fm);
        this._context = c;
    }


    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 4 fall through the switch and get this plain Fragment.
        Fragment fragment = new Fragment();

        switch (position) {
            case 0:
                fragment = new ShowsFragment();
                break;
            case 1:
                fragment = new LeaguesFragment();
                break;
            case 2:
                fragment = new SearchFragment();
                break;
            case 3:
                fragment = new Fragment();
                break;
            case 4:
                String auth = Utilities.getSharedValue("token", _context);

                // A null or whitespace-only token is treated as logged out, so page 4 shows Login,
                // for example when the token is "  ".
                if (auth == null || auth.trim().isEmpty() ) {
                    fragment = new Login2Fragment();
                } else {
                    fragment = new ProfileFragment();

                }


                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return totalPage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state rather than one from
        // getItem, so keeping its return value keeps the array in step with what is on screen.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // save the appropriate reference depending on position
        fragments[position] = createdFragment;
        return createdFragment;
    }

    /**
     * Returning POSITION_NONE for every object makes notifyDataSetChanged recreate all pages,
     * which lets page 4 check the token again after a login or logout.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }

}
