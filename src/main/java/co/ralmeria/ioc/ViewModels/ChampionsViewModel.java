/*
 * Fetches champions and points standings for a season and league from the remote API, each into
 * its own LiveData. getChampions and getPoints are independent of each other. Each call starts a
 * new request on a fresh thread, delivers the result on the main thread and returns the same
 * LiveData instance, so repeated calls feed the same observers. Failures are only logged.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.ChampionsResponse;
import co.ralmeria.ioc.Responses.DataObjResponse;
import co.ralmeria.ioc.Responses.PointsResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChampionsViewModel extends ViewModel {


    /**
     * Both LiveData fields live as long as the ViewModel, so observers keep them across
     * configuration changes and receive every later fetch.
     */
    private MutableLiveData<ChampionsResponse> championsResponseMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<DataObjResponse<PointsResponse>> pointsResponseMutableLiveData = new MutableLiveData<>();

    public ChampionsViewModel() {
    }

    public MutableLiveData<ChampionsResponse> getChampions(Integer seasonId,Integer leagueId) {
        Observable<ChampionsResponse> response = Utilities.liveAPI("").champions(seasonId,leagueId);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChampionsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ChampionsResponse mresponse) {
                        championsResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return championsResponseMutableLiveData;
    }

    public MutableLiveData<DataObjResponse<PointsResponse>> getPoints(Integer seasonId,Integer leagueId) {
        // The arguments are passed to points as leagueId then seasonId, the reverse of this
        // method's parameter order.
        Observable<DataObjResponse<PointsResponse>> response = Utilities.liveAPI("").points(leagueId, seasonId);
        response
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataObjResponse<PointsResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DataObjResponse<PointsResponse> response) {
                        // This runs on the main thread because of observeOn, which setValue
                        // requires.
                        pointsResponseMutableLiveData.setValue(response);
                    }
                });
        return pointsResponseMutableLiveData;
    }
}
