/*
 * Presenter holding an Android Context and the last object passed to save, with list delegating to
 * Utilities.liveAPI and click handling empty.
 */
package co.ralmeria.ioc.Presenters;

import android.content.Context;
import android.view.View;

import co.ralmeria.ioc.Interfaces.AppCallback;
import co.ralmeria.ioc.Utilities.Utilities;

public class AppPresenter<T,S> implements IAppPresenter<T,S>, View.OnClickListener {

    Context context;
    T model;

    public AppPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void save(T dataobj) {
        // Overwrites any previously saved object, and a null argument is stored as given.
        this.model = dataobj;
    }

    @Override
    public void list(T dataobj, S filters, AppCallback<T> callback)
    {
        Utilities.liveAPI("");
    }

}
