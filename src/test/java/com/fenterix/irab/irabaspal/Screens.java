package com.fenterix.irab.irabaspal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Steps the tests share: running the screens as the app chains them, and seeding projects. */
final class Screens {
    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RabDatabaseHelper db() {
        return new RabDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Adds a project row and returns its id. */
    static String project(String title, String location) {
        RabDatabaseHelper db = db();
        db.getWritableDatabase().execSQL("insert into tb_proyek (proyek, lokasi) values (?, ?)", new Object[]{title, location});
        return db.queryFirstValue("select max(idproyek) from tb_proyek");
    }

    /** The list of that id, laid out so that its rows are bound. */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    static void type(Activity activity, int inputLayoutId, String text) {
        ((TextInputLayout) activity.findViewById(inputLayoutId)).getEditText().setText(text);
    }

    static String error(Activity activity, int inputLayoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(inputLayoutId)).getEditText().getError();
        return error == null ? null : error.toString();
    }

    /**
     * Builds the screen the caller just started for a result, of the expected class, types the
     * values into the given fields (id, text, id, text ...), presses save_hitung and, if the
     * screen finished, hands its result back to the caller.
     */
    static <T extends Activity> T saveIn(Activity caller, Class<T> screen, Object... fields) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, request.intent).setup().get();
        for (int i = 0; i < fields.length; i += 2) {
            type(activity, (Integer) fields[i], (String) fields[i + 1]);
        }
        shadowOf(activity).clickMenuItem(R.id.save_hitung);
        if (activity.isFinishing()) {
            shadowOf(caller).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            idle();
        }
        return activity;
    }
}
