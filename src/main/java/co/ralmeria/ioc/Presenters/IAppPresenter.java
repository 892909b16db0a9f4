/*
 * Presenter contract to save a T, or to list T results with filters of type S through an
 * AppCallback.
 */
package co.ralmeria.ioc.Presenters;

import co.ralmeria.ioc.Interfaces.AppCallback;

public interface IAppPresenter<T,S> {
    public void save(T dataobj);
    public void list(T dataobj, S filters, AppCallback<T> callback);
}
