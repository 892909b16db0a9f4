/*
 * Hosts the main pager screen and its toolbar notification badge. When started with a page extra,
 * it jumps the pager inside the hosted fragment to that page. When started with other extras, it
 * loads the important shows instead and, if there are any, shows them in a dialog. With no extras,
 * neither happens. In every case it then registers a callback that writes the notification count
 * into the toolbar badge.
 */
package co.ralmeria.ioc;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import co.ralmeria.ioc.Adapters.RequestViewPagerAdapter;
import co.ralmeria.ioc.BaseActivites.BaseActivity;
import co.ralmeria.ioc.Dialogs.ImportantsDialog;
import co.ralmeria.ioc.Fragments.viewpagers.requestMainFragment;
import co.ralmeria.ioc.Interfaces.notfCallBack;
import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.Responses.ShowsImpResponse;
import co.ralmeria.ioc.ViewModels.ShowsViewModel;

import com.google.gson.Gson;

public class PagerMainActivity extends BaseActivity {

    private requestMainFragment fragment;

    ImportantsDialog dialog;
    ShowsViewModel showsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_main);

        if (getIntent().getExtras() != null){

            if (getIntent().getExtras().get("page")!=null){

                FragmentManager fm = getSupportFragmentManager();
                // The fragment is looked up in the inflated layout, so setContentView must run
                // before this.
                fragment = (requestMainFragment) fm.findFragmentById(R.id.fragment);
                RequestViewPagerAdapter viewPagerAdapter =(RequestViewPagerAdapter) fragment._mViewPager.getAdapter();
                // getInt returns 0 when the page value is not an int, so such a value lands on the
                // first page.
                fragment._mViewPager.setCurrentItem(getIntent().getExtras().getInt("page"));
            }else {
                showsViewModel = ViewModelProviders.of(this).get(ShowsViewModel.class);
                showsViewModel.getImportantShows().observe(this, new Observer<ShowsImpResponse>() {
                    @Override
                    public void onChanged(ShowsImpResponse showsResponse) {

                        // Each show is marked important before the response is serialised, so the
                        // dialog receives the flag in its JSON.
                        for (ShowModel m : showsResponse.data){
                            m.setImp(1);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // An empty list shows no dialog.
                                if (showsResponse.data.size()>0) {
                                    dialog = new ImportantsDialog();
                                    dialog.setCancelable(true);
                                    Bundle b = new Bundle();
                                    // The whole response goes to the dialog as JSON under the key
                                    // shows.
                                    b.putString("shows", new Gson().toJson(showsResponse));
                                    dialog.setArguments(b);
                                    dialog.show(getSupportFragmentManager(), "");
                                }
                            }
                        });

                    }
                });
            }
        }


        Toolbar toolbar = findViewById(R.id.toolbar);

        RelativeLayout bell_lin_req = toolbar.findViewById(R.id.bell_lin);
        TextView notificationsbadge = toolbar.findViewById(R.id.notificationsbadge);

        // The count is written as plain decimal text, so a count of 0 shows as 0 rather than
        // hiding the badge.
        setNotfcallBack(new notfCallBack() {
            @Override
            public void notfCount(int count) {

                notificationsbadge.setText(Integer.toString(count));

            }
        });



    }

}
