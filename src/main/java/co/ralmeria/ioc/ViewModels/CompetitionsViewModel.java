/*
 * Loads the competitions of one show from the API and publishes the response through LiveData.
 * Each getCompetitions call starts a new request and returns the same LiveData instance, which
 * stays empty until a response arrives.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.CompetitionsResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompetitionsViewModel extends ViewModel {

    /**
     * A single instance is shared by every call, so observers stay attached across repeated
     * fetches.
     */
    private MutableLiveData<CompetitionsResponse> competitionsResponseMutableLiveData = new MutableLiveData<>();

    Integer showId;

    /**
     * Because the only constructor takes an argument, the default ViewModelProvider factory cannot
     * create this class, and a custom factory must supply showId.
     */
    public CompetitionsViewModel(Integer showId) {
        this.showId = showId;
    }

    public MutableLiveData<CompetitionsResponse> getCompetitions() {
        Observable<CompetitionsResponse> response = Utilities.liveAPI("").showcompetitions(showId);
        // The request runs on a new thread, and results are delivered on the main thread because
        // setValue may only be called there.
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompetitionsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, so the LiveData keeps its previous value or
                        // stays empty.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CompetitionsResponse mresponse) {
                        competitionsResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return competitionsResponseMutableLiveData;
    }
}
