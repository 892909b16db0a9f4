/*
 * Shows a statement with a running balance. setStatement takes the statement lines and computes,
 * once, the balance after each line as prizes minus amounts so far. onBindViewHolder then reads
 * the line and its precomputed balance by position.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.StatementModel;
import co.ralmeria.ioc.Models.StatementParticulars;
import co.ralmeria.ioc.R;

public class StatementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private StatementParticulars[] particulars = new StatementParticulars[0];
    /**
     * balances[i] belongs to particulars[i]; both arrays always have the same length.
     */
    private double[] balances = new double[0];

    public StatementsAdapter(Context context) {
        this.context = context;
    }

    public void setStatement(StatementModel statement) {
        // A statement without lines gives an empty array and no rows.
        particulars = statement.getStatements() == null ? new StatementParticulars[0] : statement.getStatements();
        balances = new double[particulars.length];
        // Starts at 0, so the first line's balance is its own prize minus amount.
        double balance = 0;
        for (int i = 0; i < particulars.length; i++) {
            // Lines (prize 100, amount 0), (0, 30) and (null, 20) give balances 100, 70 and 50.
            balance += orZero(particulars[i].getPrize()) - orZero(particulars[i].getAmount());
            balances[i] = balance;
        }
        notifyDataSetChanged();
    }

    /**
     * Null counts as 0 in the balance and shows as "0.0" on screen.
     */
    private static double orZero(Double value) {
        return value == null ? 0 : value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.statement_view, parent, false);
        return new StatementViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatementViewHolder statementHolder = (StatementViewHolder) holder;
        StatementParticulars entry = particulars[position];

        statementHolder.date_tv.setText(entry.getDate());
        statementHolder.description_tv.setText(entry.getDescription());
        statementHolder.prize_tv.setText(String.valueOf(orZero(entry.getPrize())));
        statementHolder.amount_tv.setText(String.valueOf(orZero(entry.getAmount())));
        // Read from the array, so rows bound in any scroll order show the same balance.
        statementHolder.balance_tv.setText(String.valueOf(balances[position]));
    }

    @Override
    public int getItemCount() {
        return particulars.length;
    }

    private class StatementViewHolder extends RecyclerView.ViewHolder {

        TextView date_tv;
        TextView description_tv;
        TextView prize_tv;
        TextView amount_tv;
        TextView balance_tv;

        StatementViewHolder(View itemView) {
            super(itemView);
            date_tv = itemView.findViewById(R.id.date_tv);
            description_tv = itemView.findViewById(R.id.description_tv);
            prize_tv = itemView.findViewById(R.id.prize_tv);
            amount_tv = itemView.findViewById(R.id.amount_tv);
            balance_tv = itemView.findViewById(R.id.balance_tv);
        }
    }
}
