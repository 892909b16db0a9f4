/*
 * Shows a dialog whose vertical RecyclerView lists shows decoded from the "shows" JSON argument.
 * onCreateDialog inflates the layout, parses the string with Gson into ShowsImpResponse and hands
 * its data to setList. It then wraps the view in a cancelable AlertDialog with no title, built
 * with the Context that onAttach saved.
 */
package co.ralmeria.ioc.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Adapters.ShowsAdapter;
import co.ralmeria.ioc.Models.ShowModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Responses.ShowsImpResponse;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ImportantsDialog extends DialogFragment {

    RecyclerView showsimp_list;
    LinearLayoutManager llm;
    ShowsAdapter adapter;
    Context context;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.bigimage_dialog, null);
        showsimp_list = view.findViewById(R.id.showsimp_list);

        Gson gson = new Gson();
        // Expects a "shows" argument holding JSON for ShowsImpResponse; its data list becomes the
        // adapter's contents.
        ShowsImpResponse showsResponse = gson.fromJson(getArguments().getString("shows"), ShowsImpResponse.class);
        setList(showsResponse.data);


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(true);

        AlertDialog imgDialog = alertDialog.create();
        imgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imgDialog.setView(view);
        return imgDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Relies on showsimp_list already being found, so it runs only after the layout is inflated in
     * onCreateDialog. Each call replaces the adapter and the layout manager.
     */
    public void setList(ArrayList<ShowModel> shows) {
        adapter = new ShowsAdapter(getActivity());
        adapter.setList(shows);
        showsimp_list.setAdapter(adapter);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        showsimp_list.setLayoutManager(llm);
    }
}
