/*
 * Fetches the start list for the competition id given at construction and publishes it to a
 * LiveData held by the view model. The request runs on a new thread without a token, and the
 * result is set on the main thread. Errors are only printed, and each call refreshes the same
 * LiveData.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.StartListResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartListViewModel extends ViewModel {

    private MutableLiveData<StartListResponse> startListResponseMutableLiveData = new MutableLiveData<>();

    Integer competitionId;

    /**
     * With only this constructor, the default ViewModelProvider factory cannot build the class, so
     * a custom factory must pass the id.
     */
    public StartListViewModel(Integer competitionId) {
        this.competitionId = competitionId;
    }

    public MutableLiveData<StartListResponse> getStartList() {
        Observable<StartListResponse> response = Utilities.liveAPI("").startlist(competitionId);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StartListResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StartListResponse mresponse) {
                        startListResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return startListResponseMutableLiveData;
    }
}
