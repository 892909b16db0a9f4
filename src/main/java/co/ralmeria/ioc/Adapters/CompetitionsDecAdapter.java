/*
 * Lists a rider entry's competitions, each with a declare button, and keeps per-competition state
 * keyed by competition id so that rebinding reflects server replies. setList loads the rows and
 * seeds the declared set from each model's status. updateCompetitions later stores the reply text
 * for one id and moves that id into or out of the declared set. onBindViewHolder reads both
 * structures to pick the button label, the click handler and whether the answer line shows. The
 * positive declaration handler reads the entry given to setList for its horse id, so setList must
 * run before a declaration is confirmed.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.CompetitionModel;
import co.ralmeria.ioc.Models.ContributerModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Responses.SubmitDeclarationsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CompetitionsDecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, and read by the declaration click handlers for resources and stored
     * values.
     */
    public Context context;
    public ContributerModel entry;

    private List<CompetitionModel> competitionModels = new ArrayList<>();
    /**
     * Reply text per competition id; an id with no entry keeps that row's answer line hidden.
     */
    private HashMap<Integer, String> answers = new HashMap<>();
    /**
     * Ids that are offered as "Re-declare"; membership also decides which click handler a row
     * gets.
     */
    private HashSet<Integer> declared = new HashSet<>();

    public CompetitionsDecAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CompetitionModel> competitions, ContributerModel entry) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.competitionModels = competitions == null ? new ArrayList<CompetitionModel>() : competitions;
        this.entry = entry;
        for (CompetitionModel c : this.competitionModels) if ("declared".equals(c.status)) declared.add(c.getId());
        notifyDataSetChanged();
    }

    public void updateCompetitions(SubmitDeclarationsResponse response, int competitionId) {
        if (response == null) {
            return;
        }
        // Only competition_id errors count as a refusal; when there are several messages, only the
        // first is stored and shown.
        List<String> errors = response.errors == null ? null : response.errors.competition_id;
        if (errors != null && !errors.isEmpty()) {
            answers.put(competitionId, errors.get(0));
            declared.remove(competitionId);
        } else {
            answers.put(competitionId, response.message);
            declared.add(competitionId);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.competition_dec_view, parent, false);
        return new CompetitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CompetitionViewHolder showHolder = (CompetitionViewHolder) holder;
        CompetitionModel model = competitionModels.get(position);
        boolean isDeclared = declared.contains(model.getId());
        String answer = answers.get(model.getId());

        showHolder.compname_tv.setText(model.getName());
        showHolder.compdate_tv.setText(model.formatted_date);
        // With no answer the text is set to null, and the next step hides the view so the empty
        // line takes no space.
        showHolder.answer_tv.setText(answer);
        showHolder.answer_tv.setVisibility(answer == null ? View.GONE : View.VISIBLE);
        showHolder.declare_tv.setText(isDeclared ? "Re-declare" : "Declare");
        // A new listener is set on every bind because recycled holders would otherwise keep the
        // previous row's model.
        showHolder.declare_tv.setOnClickListener(isDeclared
                ? new DeclarationClickTwo(this, model)
                : new DeclarationClickOne(this, model));
    }

    @Override
    public int getItemCount() {
        return competitionModels.size();
    }

    private class CompetitionViewHolder extends RecyclerView.ViewHolder {

        TextView compname_tv;
        TextView compdate_tv;
        TextView answer_tv;
        TextView declare_tv;

        CompetitionViewHolder(View itemView) {
            super(itemView);
            compname_tv = itemView.findViewById(R.id.compname_tv);
            compdate_tv = itemView.findViewById(R.id.compdate_tv);
            answer_tv = itemView.findViewById(R.id.answer_tv);
            declare_tv = itemView.findViewById(R.id.declare_tv);
        }
    }
}
