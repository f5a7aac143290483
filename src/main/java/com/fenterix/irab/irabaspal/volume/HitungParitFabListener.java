/*
 * Holds one static stateless listener whose clicks pop up a long Snackbar with fixed text and an
 * "Action" label that has a null listener.
 */
package com.fenterix.irab.irabaspal.volume;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class HitungParitFabListener implements View.OnClickListener {
    public static final HitungParitFabListener instance = new HitungParitFabListener();

    @Override
    public final void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }
}
