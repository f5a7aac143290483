/*
 * A shared click listener that shows a long Snackbar on the clicked view.
 */
package com.fenterix.irab.irabaspal.volume;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class SnackbarListener implements View.OnClickListener {
        /**
         * One stateless instance serves every button using it.
         */
        public static final SnackbarListener INSTANCE = new SnackbarListener();

        @Override
        public final void onClick(View view) {
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
}
