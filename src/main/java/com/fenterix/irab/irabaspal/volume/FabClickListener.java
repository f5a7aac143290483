/*
 * Stateless click handler, shared through INSTANCE, that shows a long Snackbar with a fixed
 * message and an "Action" label whose listener is null.
 */
package com.fenterix.irab.irabaspal.volume;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class FabClickListener implements View.OnClickListener {
    public static final FabClickListener INSTANCE = new FabClickListener();

    @Override
    public final void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    FabClickListener() {
    }
}
