package com.fenterix.irab.irabaspal.project;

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
        this.adView = (AdView) view.findViewById(R.id.adViewlistproject);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = this.adView;
        if (adView != null) {
            adView.loadAd(adRequest);
        }
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerproject);
        this.floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        FloatingActionButton floatingActionButton = this.floatingActionButton;
        if (floatingActionButton != null) {
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProjectFragment.this.startActivityForResult(new Intent(ProjectFragment.this.getContext(), ProjectAddActivity.class), 11);
                }
            });
        }
        initView();
    }

    private final void initView() {
        this.projects = new ArrayList<>();
        Context context = requireContext();
        RabDatabaseHelper rabDatabaseHelper = new RabDatabaseHelper(context);
        Log.d(tag, "initView: " + rabDatabaseHelper);
        Cursor cursor = rabDatabaseHelper.getCursor("select * from tb_proyek");
        while (true) {
            if (!cursor.moveToNext()) {
                break;
            }
            ProjectItem item = new ProjectItem();
            item.id = cursor.getString(0);
            item.title = cursor.getString(1);
            item.location = cursor.getString(2);
            item.budget = rabDatabaseHelper.queryFirstValue("select sum(koefisien*vol_rab*hargasatuan) as anggaran from v_rab where idproyek=" + DatabaseUtils.sqlEscapeString(String.valueOf(cursor.getString(0))));
            ArrayList<ProjectItem> arrayList = this.projects;
            arrayList.add(item);
        }
        cursor.close();
        rabDatabaseHelper.close();
        Context context2 = requireContext();
        ArrayList<ProjectItem> arrayList2 = this.projects;
        this.adapter = new ProjectAdapter(context2, arrayList2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context2);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(this.adapter);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(tag, "onActivityResult: " + requestCode + "==>" + resultCode);
        if (resultCode == -1) {
            if (requestCode == 11) {
                ProjectItem item = new ProjectItem();
                Bundle extras = intent.getExtras();
                item.id = extras.getString("id");
                Bundle extras2 = intent.getExtras();
                item.title = extras2.getString("judul", "incorrect data");
                Bundle extras3 = intent.getExtras();
                item.location = extras3.getString("lokasi", "");
                item.budget = "0";
                ArrayList<ProjectItem> arrayList = this.projects;
                if (arrayList != null) {
                    arrayList.add(item);
                }
                ProjectAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                String logTag = tag;
                StringBuilder sb = new StringBuilder("onActivityResult: ");
                String str = item.title;
                Log.d(logTag, sb.append(str).toString());
            } else if (requestCode == 12) {
                Log.d(tag, "onActivityResult: CLOSE DETAIL");
                initView();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static ProjectFragment newInstance() {
            ProjectFragment projectFragment = new ProjectFragment();
            projectFragment.setArguments(new Bundle());
            return projectFragment;
        }
    }
}
