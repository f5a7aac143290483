/*
 * Binds each ProjectItem of the given list to a row_project view with its title, location and
 * budget. The constructor keeps the caller's list itself, so later changes to that list show once
 * the adapter is told of them. A row tap starts ProjectDetail for that project's id through the
 * hosting activity.
 */
package com.fenterix.irab.irabaspal.project.projectlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenterix.irab.irabaspal.R;
import com.fenterix.irab.irabaspal.project.ProjectItem;
import com.fenterix.irab.irabaspal.project.detail.ProjectDetail;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per project. A tap opens ProjectDetail through the activity with request code 12, on
 * which MenuActivity reloads the Project tab.
 */
public final class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<ProjectItem> projects;

    /**
     * The context must be an Activity, because the row click casts it to start the detail screen
     * for a result.
     */
    public ProjectAdapter(Context context, ArrayList<ProjectItem> projects) {
        this.context = context;
        this.projects = projects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProjectItem item = projects.get(position);
        holder.titleText.setText(item.title);
        holder.locationText.setText(item.location);
        // A null or empty budget counts as 0; any other text is parsed as a double, so "1500000"
        // shows as "Rp 1,500,000.00".
        double budget = item.budget == null || item.budget.isEmpty() ? 0.0 : Double.parseDouble(item.budget);
        holder.budgetText.setText("Rp " + String.format(Locale.US, "%,.2f", budget));
        // A new listener is set on every bind, so a recycled row opens the project it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectDetail.class);
                intent.putExtra("id", item.id);
                ((Activity) context).startActivityForResult(intent, 12);
            }
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Looks the three text views up once per row view, so binding only sets text.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView locationText;
        final TextView budgetText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tJudul);
            locationText = itemView.findViewById(R.id.tLokasi);
            budgetText = itemView.findViewById(R.id.tAnggaran);
        }
    }
}
