/*
 * Shows a title-less, non-cancelable dialog with an error text taken from a string resource,
 * closed by hiding it from its OK button or the back key.
 */
package co.ralmeria.ioc.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import co.ralmeria.ioc.R;

public class NoInternetDialog extends Dialog {

    private Button btnNoInternetError;
    private TextView tvNoInternetDialog;
    private String error = "";

    public NoInternetDialog(Context context, int resError) {
        super(context);
        // The text is read once at construction, so resError must name a string resource.
        error = context.getResources().getString(resError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nointernet);
        // A transparent window background lets only the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);


        tvNoInternetDialog = findViewById(R.id.tv_error);
        tvNoInternetDialog.setText(error);
        btnNoInternetError = findViewById(R.id.btn_ok);
        btnNoInternetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                // hide() keeps the dialog so it can be shown again.
                hide();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Because the dialog is non-cancelable, super does not close it; this hide() does.
        hide();
    }
}
