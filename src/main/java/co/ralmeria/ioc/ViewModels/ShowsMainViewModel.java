package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.ShowsImpResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowsMainViewModel extends ViewModel {

    private MutableLiveData<ShowsImpResponse> showsImpResponseMutableLiveData = new MutableLiveData<>();

    public ShowsMainViewModel() {
    }

    public MutableLiveData<ShowsImpResponse> getShowsImp() {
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
                        showsImpResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return showsImpResponseMutableLiveData;
    }
}
