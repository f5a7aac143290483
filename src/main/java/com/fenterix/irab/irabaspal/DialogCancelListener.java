/*
 * Stateless dialog button handler that just cancels its dialog; the single INSTANCE is reused, as
 * for the exit dialog's "Tidak" button.
 */
package com.fenterix.irab.irabaspal;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    DialogCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
