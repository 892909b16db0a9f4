/*
 * Lets a user ask for a password-reset email. The reset button checks that the email field is
 * filled and shows a progress dialog. It then sends the address through the web reset call on a
 * background thread and reports the outcome in a toast on the main thread. The Up button in the
 * action bar returns to the parent screen.
 */
package co.ralmeria.ioc;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import co.ralmeria.ioc.BaseActivites.BaseActivity;
import co.ralmeria.ioc.Interfaces.retrofitApis;
import co.ralmeria.ioc.Models.ForgotPassModel;
import co.ralmeria.ioc.Responses.ServiceResponse;
import co.ralmeria.ioc.Utilities.Utilities;

import com.tasomaniac.android.widget.DelayedProgressDialog;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPassActivity extends BaseActivity  {

    DelayedProgressDialog delayedProgressDialog;
    retrofitApis ri;
    Button button_reset;
    EditText email_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        button_reset=findViewById(R.id.button_reset);
        email_txt=findViewById(R.id.email_txt);

        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // An empty field only marks the error and stops, so no dialog is shown and no
                    // request is sent.
                    if (email_txt.getText().toString().isEmpty())
                    {
                        email_txt.setError(getResources().getString(R.string.required));
                        email_txt.setFocusable(true);
                        return;
                    }


                    // Kept in a field so the callbacks below can hide it when the request ends.
                    delayedProgressDialog= Utilities.showProgressPrettyDialog(ForgotPassActivity.this, getResources().getString(R.string.processing));

                    // Only the email is filled in; the other two fields of the request stay null.
                    ForgotPassModel forgotPassModel=new ForgotPassModel(email_txt.getText().toString(),null, null);

                    ri = Utilities.liveAPI("");

                    // The call runs on a new thread and its callbacks come back on the main
                    // thread, which the dialog and the toasts require.
                    ri.sendResetEmailWeb(forgotPassModel)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ServiceResponse>() {
                                @Override
                                public void onCompleted() {

                                }
                                @Override
                                public void onError(Throwable e) {

                                    if (e instanceof HttpException){
                                        HttpException error = (HttpException)e;
                                        Response response = error.response();
                                        ResponseBody responseBody = response.errorBody();

                                    }
                                    // Every error, whether an HTTP status or a network failure,
                                    // ends with the same email-not-found message.
                                    delayedProgressDialog.hide();
                                    Toast.makeText(getApplicationContext(), "Email not found", Toast.LENGTH_LONG).show();

                                }
                                @Override
                                public void onNext(ServiceResponse response) {

                                    // Any successful response counts as sent; its contents are not
                                    // checked.
                                    delayedProgressDialog.hide();
                                    Toast.makeText(getApplicationContext(), "Instructions has been sent to your email", Toast.LENGTH_LONG).show();

                                }
                            });

                }catch (Exception e){}




            }
        });



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; anything else goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
