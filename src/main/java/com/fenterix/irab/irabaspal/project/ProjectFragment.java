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

import androidx.fragment.app.d;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenterix.irab.irabaspal.R;
import com.fenterix.irab.irabaspal.RabDatabaseHelper;
import com.fenterix.irab.irabaspal.project.projectlist.ProjectAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment representing a list of Items.
 */
public final class ProjectFragment extends d {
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
    public final void a(Bundle bundle) {
        super.a(bundle);
    }

    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_project, viewGroup, false);
    }

    @Override
    public final void a(View view, Bundle bundle) {
        super.a(view, bundle);
        this.adView = (AdView) view.findViewById(R.id.adViewlistproject);
        d_2 adRequest = new d_2.a_2().a();
        AdView adView = this.adView;
        if (adView != null) {
            adView.a(adRequest);
        }
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerproject);
        this.floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        FloatingActionButton floatingActionButton = this.floatingActionButton;
        if (floatingActionButton != null) {
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProjectFragment.this.a(new Intent(ProjectFragment.this.o(), ProjectAddActivity.class));
                }
            });
        }
        initView();
    }

    private final void initView() {
        this.projects = new ArrayList<>();
        Context context = p();
        RabDatabaseHelper rabDatabaseHelper = new RabDatabaseHelper(context);
        Log.d(n(), "initView: " + rabDatabaseHelper);
        Cursor cursor = rabDatabaseHelper.query("select * from tb_proyek");
        while (true) {
            if (!cursor.moveToNext()) {
                break;
            }
            ProjectItem item = new ProjectItem();
            item.id = cursor.getString(0);
            item.title = cursor.getString(1);
            item.location = cursor.getString(2);
            item.budget = rabDatabaseHelper.querySingleValue("select sum(koefisien*vol_rab*hargasatuan) as anggaran from v_rab where idproyek=" + DatabaseUtils.sqlEscapeString(String.valueOf(cursor.getString(0))));
            ArrayList<ProjectItem> arrayList = this.projects;
            arrayList.add(item);
        }
        cursor.close();
        rabDatabaseHelper.close();
        Context context2 = p();
        ArrayList<ProjectItem> arrayList2 = this.projects;
        this.adapter = new ProjectAdapter(context2, arrayList2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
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
    public final void a(int requestCode, int resultCode, Intent intent) {
        super.a(requestCode, resultCode, intent);
        Log.d(n(), "onActivityResult: " + requestCode + "==>" + resultCode);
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
                    adapter.b();
                }
                String logTag = n();
                StringBuilder sb = new StringBuilder("onActivityResult: ");
                String str = item.title;
                Log.d(logTag, sb.append(str).toString());
            } else if (requestCode == 12) {
                Log.d(n(), "onActivityResult: CLOSE DETAIL");
                initView();
            }
        }
    }

    @Override
    public final void k() {
        super.k();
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
            projectFragment.e(new Bundle());
            return projectFragment;
        }
    }
}
