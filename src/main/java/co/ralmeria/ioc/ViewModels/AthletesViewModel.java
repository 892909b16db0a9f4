/*
 * Fetches the athlete list from the remote API off the main thread and publishes each result into
 * one LiveData that lives as long as the ViewModel. Each getAthletes call starts a new request and
 * returns that same LiveData, so observers also receive every later result.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.AthletesResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AthletesViewModel extends ViewModel {

    private MutableLiveData<AthletesResponse> athletesResponseMutableLiveData = new MutableLiveData<>();

    public AthletesViewModel() {
    }

    public MutableLiveData<AthletesResponse> getAthletes() {
        Observable<AthletesResponse> response = Utilities.liveAPI("").athletes();
        // The request runs on a fresh thread and its result is delivered on the main thread, where
        // LiveData.setValue must be called.
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AthletesResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged; the LiveData keeps its previous value,
                        // or stays empty.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AthletesResponse mresponse) {
                        athletesResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return athletesResponseMutableLiveData;
    }
}
