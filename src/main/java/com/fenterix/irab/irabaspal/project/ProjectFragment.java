/*
 * Shows the stored projects in a RecyclerView, along with a banner ad and an add button.
 * onViewCreated binds the views, loads the ad and wires the button to open ProjectAddActivity for
 * a result, then calls initView. initView reads every row of tb_proyek, queries each project's
 * budget total and installs a new adapter. onActivityResult either appends a newly added project
 * in place or reruns initView to reload everything.
 */
package com.fenterix.irab.irabaspal.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenterix.irab.irabaspal.R;
import com.fenterix.irab.irabaspal.RabDatabaseHelper;
import com.fenterix.irab.irabaspal.project.projectlist.ProjectAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment representing a list of Items.
 */
public final class ProjectFragment extends Fragment {
    public static final Companion Companion = new Companion((byte) 0);
    private HashMap viewCache;
    private RecyclerView recyclerView;
    private AdView adView;
    private FloatingActionButton floatingActionButton;
    /**
     * Backing list for the adapter, replaced by a new list on each initView call.
     */
    private ArrayList<ProjectItem> projects;
    private ProjectAdapter adapter;
    private final String tag;

    public ProjectFragment() {
        this.tag = "####PROJECT FRAGMENT###";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_project, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.adView = view.findViewById(R.id.adViewlistproject);
        AdRequest adRequest = new AdRequest.Builder().build();
        // findViewById returns null when the layout has no view with that id, and the null checks
        // then skip the ad and the button.
        if (this.adView != null) {
            this.adView.loadAd(adRequest);
        }
        this.recyclerView = view.findViewById(R.id.recyclerproject);
        this.floatingActionButton = view.findViewById(R.id.floatingActionButton);
        if (this.floatingActionButton != null) {
            this.floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Request code 11 marks the add flow, and onActivityResult matches it to
                    // append the returned project.
                    ProjectFragment.this.startActivityForResult(new Intent(ProjectFragment.this.getContext(), ProjectAddActivity.class), 11);
                }
            });
        }
        // Runs after the views are found, so the adapter can be attached to recyclerView.
        initView();
    }

    private final void initView() {
        // A new list on every call, so reloading never duplicates rows.
        this.projects = new ArrayList<>();
        Context context = requireContext();
        RabDatabaseHelper rabDatabaseHelper = new RabDatabaseHelper(context);
        Log.d(tag, "initView: " + rabDatabaseHelper);
        // Columns are read by position (0 id, 1 title, 2 location), so the table's column order
        // matters.
        Cursor cursor = rabDatabaseHelper.getCursor("select * from tb_proyek");
        while (cursor.moveToNext()) {
            ProjectItem item = new ProjectItem();
            item.id = cursor.getString(0);
            item.title = cursor.getString(1);
            item.location = cursor.getString(2);
            // The budget is the sum of koefisien*vol_rab*hargasatuan over the project's v_rab
            // rows. For example, rows (2, 3, 1000) and (1, 5, 200) give 6000 + 1000 = 7000.
            // sqlEscapeString quotes the id, so 7 becomes '7'.
            item.budget = rabDatabaseHelper.queryFirstValue("select sum(koefisien*vol_rab*hargasatuan) as anggaran from v_rab where idproyek=" + DatabaseUtils.sqlEscapeString(String.valueOf(cursor.getString(0))));
            this.projects.add(item);
        }
        // Both are closed once every row has been copied into items and before the adapter is
        // built.
        cursor.close();
        rabDatabaseHelper.close();
        this.adapter = new ProjectAdapter(context, this.projects);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(tag, "onActivityResult: " + requestCode + "==>" + resultCode);
        // Results other than RESULT_OK, such as a cancelled add, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // The add screen returns the new row as extras. judul becomes the title,
                // defaulting to "incorrect data" when absent, and lokasi becomes the location,
                // defaulting to empty.
                ProjectItem item = new ProjectItem();
                Bundle extras = intent.getExtras();
                item.id = extras.getString("id");
                item.title = extras.getString("judul", "incorrect data");
                item.location = extras.getString("lokasi", "");
                // The budget starts at "0" instead of being queried; a later initView computes the
                // real sum.
                item.budget = "0";
                if (this.projects != null) {
                    this.projects.add(item);
                }
                if (this.adapter != null) {
                    // Appends to the list handed to the adapter and redraws it without rereading
                    // the database.
                    this.adapter.notifyDataSetChanged();
                }
                Log.d(tag, "onActivityResult: " + item.title);
            } else if (requestCode == 12) {
                Log.d(tag, "onActivityResult: CLOSE DETAIL");
                // Code 12 rebuilds the list and the adapter from the database, so changed projects
                // and budgets appear.
                initView();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        public static ProjectFragment newInstance() {
            ProjectFragment projectFragment = new ProjectFragment();
            projectFragment.setArguments(new Bundle());
            return projectFragment;
        }
    }
}
