/*
 * Exposes the inherited important-shows request under the name getShowsImp, returning the same
 * LiveData.
 */
package co.ralmeria.ioc.ViewModels;

import androidx.lifecycle.MutableLiveData;

import co.ralmeria.ioc.Responses.ShowsImpResponse;

public class ShowsMainViewModel extends ShowsViewModel {

    public MutableLiveData<ShowsImpResponse> getShowsImp() {
        return getImportantShows();
    }
}
