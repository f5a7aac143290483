/*
 * Single shared click handler with no state; each click shows a long Snackbar with a fixed message
 * and an "Action" label carrying a null listener.
 */
package com.fenterix.irab.irabaspal.volume;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class SandsheetFabClickListener implements View.OnClickListener {
    public static final SandsheetFabClickListener INSTANCE = new SandsheetFabClickListener();

    @Override
    public final void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    SandsheetFabClickListener() {
    }
}
