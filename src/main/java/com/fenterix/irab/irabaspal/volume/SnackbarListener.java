package com.fenterix.irab.irabaspal.volume;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class SnackbarListener implements View.OnClickListener {
        /**
         * Holds no state, so one shared instance serves every click.
         */
        public static final SnackbarListener INSTANCE = new SnackbarListener();

        @Override
        public final void onClick(View view) {
            // Duration 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(view, (CharSequence)"Replace with your own action", 0).setAction((CharSequence)"Action", (View.OnClickListener)null).show();
        }
}
