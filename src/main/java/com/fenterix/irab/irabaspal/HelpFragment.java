/*
 * Fragment that only inflates the help layout and clears its view cache when its view is
 * destroyed.
 */
package com.fenterix.irab.irabaspal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Fragment that shows the help layout.
 */
public final class HelpFragment extends Fragment {

    /**
     * Nothing in this class assigns viewCache, so it can stay null.
     */
    private HashMap viewCache;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The null check lets onDestroyView run when viewCache was never created.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

}
