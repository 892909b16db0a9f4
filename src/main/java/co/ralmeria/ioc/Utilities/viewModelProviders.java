package co.ralmeria.ioc.Utilities;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStores;

import co.ralmeria.ioc.Applications.onlineApp;

public class viewModelProviders {
    @MainThread
    @NonNull
    public ViewModelProvider of(@NonNull AppCompatActivity activity,
            @Nullable ViewModelProvider.Factory factory) {
        onlineApp application = (onlineApp) activity.getApplication();
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return new ViewModelProvider(ViewModelStores.of(activity), factory);
    }
}
