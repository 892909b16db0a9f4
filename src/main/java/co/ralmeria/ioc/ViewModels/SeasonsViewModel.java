/*
 * Loads leagues and seasons from the remote API into LiveData that lives as long as the ViewModel.
 * getLeagues fills its own LiveData, while getSeasons and getLeagueSeasons both write the single
 * public seasons LiveData. Whichever of those two responses completes last is what observers see.
 * Each method starts a new request on a fresh thread, delivers on the main thread and returns the
 * same LiveData instance on every call.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.LeaguesResponse;
import co.ralmeria.ioc.Responses.SeasonsResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SeasonsViewModel extends ViewModel {

    private MutableLiveData<LeaguesResponse> leaguesResponseMutableLiveData = new MutableLiveData<>();
    /**
     * This field is shared by getSeasons and getLeagueSeasons, so an observer cannot tell which
     * call produced the current value.
     */
    public MutableLiveData<SeasonsResponse> seasonsResponseMutableLiveData = new MutableLiveData<>();

    public SeasonsViewModel() {
    }

    public MutableLiveData<LeaguesResponse> getLeagues() {
        Observable<LeaguesResponse> response = Utilities.liveAPI("").leagues();
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LeaguesResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, and the previous leagues value stays in place.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LeaguesResponse mresponse) {
                        leaguesResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return leaguesResponseMutableLiveData;
    }

    public MutableLiveData<SeasonsResponse> getSeasons() {
        Observable<SeasonsResponse> response = Utilities.liveAPI("").seasons();
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SeasonsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SeasonsResponse mresponse) {
                        seasonsResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return seasonsResponseMutableLiveData;
    }
    /**
     * This differs from getSeasons only in the API method called and the leagueId it passes. Its
     * result replaces whatever getSeasons last published, and the reverse holds too.
     */
    public MutableLiveData<SeasonsResponse> getLeagueSeasons(int leagueId) {
        Observable<SeasonsResponse> response = Utilities.liveAPI("").getLeagueSeasons(leagueId);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SeasonsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SeasonsResponse mresponse) {
                        // This overwrites any value set by getSeasons, because both methods target
                        // the same LiveData.
                        seasonsResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return seasonsResponseMutableLiveData;
    }
}
