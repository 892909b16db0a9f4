/*
 * Fetches notifications dated from a stored "since" day and exposes them through LiveData. On the
 * first call with no stored value, today's date in yyyy-MM-dd form is saved and used. Later calls
 * reuse that saved date, because this class writes it only when it is empty. Each call issues a
 * new request into the same LiveData instance.
 */
package co.ralmeria.ioc.ViewModels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.ralmeria.ioc.Responses.NotificationsResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotifcationsViewModel extends ViewModel {

    private MutableLiveData<NotificationsResponse> notificationsResponseMutableLiveData = new MutableLiveData<>();

    /**
     * The context is used only to read and write the "since" shared value.
     */
    Context _context;
    public NotifcationsViewModel(Context context) {
        _context = context;
    }

    public MutableLiveData<NotificationsResponse> notifications() {
        String since = Utilities.getSharedValue("since", _context);

        // first run: start from today and remember it
        if(since == null || since.isEmpty()) {
            // Formats today with the same yyyy-MM-dd pattern as Globals.format, using the default
            // locale.
            since = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Utilities.setSharedValue("since", since, _context);
        }

        
        // The API receives the stored first-run date rather than the time of the last fetch, so it
        // can match the same range again on each call.
        Observable<NotificationsResponse> response = Utilities.liveAPI("").notifications(since);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NotificationsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, so observers see no update when the request
                        // fails.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(NotificationsResponse mresponse) {
                        // This runs on the main thread because of observeOn, which setValue
                        // requires.
                        notificationsResponseMutableLiveData.setValue(mresponse);
                    }
                });
        return notificationsResponseMutableLiveData;
    }
}
