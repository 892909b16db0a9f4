/*
 * Loads a page of calendar entries for a season string and league from the remote API and
 * publishes it into a public LiveData. An empty season string short-circuits to an empty list. Any
 * other value starts a background request whose result is delivered on the main thread.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.CalendersResponse;
import co.ralmeria.ioc.Responses.DataResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CalendersViewModel extends ViewModel {

    public MutableLiveData<CalendersResponse> calendersResponseMutableLiveData = new MutableLiveData<>();
    /**
     * These hold the last arguments passed to getCalenders; each call overwrites them before the
     * request is built from them.
     */
    String seasons;
    Integer league_id;
    Integer page;

    public MutableLiveData<CalendersResponse> getCalenders(String seasons, Integer league_id, Integer page) {
        
        this.page = page;
        this.league_id = league_id;
        this.seasons = seasons;
        
        // no seasons selected: publish an empty list without calling the API
        if ("".equals(seasons)) {
            
            CalendersResponse mresponse = new CalendersResponse();
            mresponse.calenders = new DataResponse<>();
            mresponse.calenders.data = new ArrayList<>();

            // This value is set synchronously on the caller's thread, so for this path
            // getCalenders must be called from the main thread. Observers see the empty list
            // before the method returns.
            calendersResponseMutableLiveData.setValue(mresponse);
            return calendersResponseMutableLiveData;
        }

        // seasons must be non-null, because a null value passes the empty check above and then
        // fails at toString here.
        Observable<CalendersResponse> response = Utilities.liveAPI("").calenders(this.seasons.toString(),this.league_id, this.page);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CalendersResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error nothing is published, so observers keep showing the previous
                        // page.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CalendersResponse mresponse) {
                        calendersResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return calendersResponseMutableLiveData;
    }

}
