/*
 * Loads shows for observers. Each call sends an unauthenticated request on a new thread, delivers
 * the result on the main thread into a LiveData, and returns that LiveData at once, before any
 * data arrives. Important shows go into one field kept across calls, while each getShows call
 * makes its own LiveData. Errors are only printed, so observers then receive nothing.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.ShowsImpResponse;
import co.ralmeria.ioc.Responses.ShowsResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowsViewModel extends ViewModel {

    private MutableLiveData<ShowsImpResponse> showsImpResponseMutableLiveData = new MutableLiveData<>();

    public ShowsViewModel() {
    }

    public MutableLiveData<ShowsImpResponse> getImportantShows() {
        // Each call starts a new request, so calling again refreshes the same LiveData instead of
        // reusing an earlier result.
        Observable<ShowsImpResponse> response = Utilities.liveAPI("").importantshows();
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShowsImpResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ShowsImpResponse mresponse) {
                        // setValue is valid here only because observeOn moved delivery to the main
                        // thread.
                        showsImpResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return showsImpResponseMutableLiveData;
    }

    public MutableLiveData<ShowsResponse> getShows(int page) {
        // A fresh LiveData per call means results for different pages never overwrite each other.
        MutableLiveData<ShowsResponse> showsResponseMutableLiveData = new MutableLiveData<>();
        Observable<ShowsResponse> response = Utilities.liveAPI("").shows(page);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShowsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ShowsResponse mresponse) {
                        showsResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return showsResponseMutableLiveData;
    }
}
