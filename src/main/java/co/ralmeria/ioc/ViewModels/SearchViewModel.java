/*
 * Sends a search query to the remote API on a background thread and publishes the response into a
 * LiveData. Each getSearch call starts a new request and returns the same LiveData. Results of
 * overlapping queries therefore land in the order they complete, not the order they were sent.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.SearchResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchViewModel extends ViewModel {

    private MutableLiveData<SearchResponse> searchResponseMutableLiveData = new MutableLiveData<>();
    Integer seasons;
    Integer league_id;
    Integer page;

    public MutableLiveData<SearchResponse> getSearch(String q) {
        this.page = page;
        this.league_id = league_id;
        this.seasons = seasons;

        // Only q is used to build the request, and it is forwarded unchanged.
        Observable<SearchResponse> response = Utilities.liveAPI("").search(q);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and nothing is published, so the last result stays
                        // visible.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponse mresponse) {
                        searchResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return searchResponseMutableLiveData;
    }
}
