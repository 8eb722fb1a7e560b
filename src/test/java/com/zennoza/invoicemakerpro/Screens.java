package com.zennoza.invoicemakerpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.yalantis.ucrop.UCropActivity;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: from the launcher, then into each screen the app starts.
 */
public final class Screens {

    private Screens() {
    }

    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The app saves its caches on a background thread; wait for what it has queued there.
            try {
                InvoiceApplication.GLOBAL_APP_CONTEXT.SQL_LITE_EXECUTOR.submit(() -> { }).get();
            } catch (InterruptedException | ExecutionException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** Reads a location once, as the app's single-value listeners do. */
    public static DataSnapshot read(DatabaseReference ref) {
        final DataSnapshot[] result = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                throw databaseError.toException();
            }
        });
        idle();
        return result[0];
    }

    /** A company made from a simple setup by the app's own code, active for the user. */
    public static String seedCompany(String uid, String name) {
        db().child("simple_setups").child(uid).child("step_one").child("company_name").setValue(name);
        Company company = InvoiceMakerService.turnSimpleSetupIntoFullCompany(
                RuntimeEnvironment.getApplication().getResources(), read(db().child("simple_setups").child(uid)));
        company.owner_user_id = uid;
        company.authorized_uids = new HashMap<>();
        company.authorized_uids.put(uid, true);
        DatabaseReference ref = db().child("companies").push();
        ref.setValue(company);
        ref.child("creation_date").setValue(ServerValue.TIMESTAMP);
        db().child("users").child(uid).child("companies").child(ref.getKey()).setValue(true);
        db().child("users").child(uid).child("active_company_id").setValue(ref.getKey());
        idle();
        return ref.getKey();
    }

    /** The server jobs of one type the app has queued, in queue order. */
    public static List<DataSnapshot> jobs(String type) {
        List<DataSnapshot> found = new ArrayList<>();
        for (DataSnapshot job : read(db().child("calculation_queue")).getChildren()) {
            if (type.equals(job.child("job_type").getValue())) {
                found.add(job);
            }
        }
        return found;
    }

    /** Types into a field and leaves it, which is when the app's screens save it. */
    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        idle();
    }

    public static String signInWithEmail(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** Starts the launcher and opens the screen it sends the user to. */
    public static Activity launchThenNext() {
        launch();
        return next();
    }

    public static Activity start(Intent intent) {
        // ButterKnife re-enables clicks from a posted task; a test that ends before it runs would
        // leave every later click ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next screen the app started, as Android would. */
    public static Activity next() {
        return start(nextIntent());
    }

    /** Opens a full-screen fragment over a screen, as the app does for a FragmentNeededEvent. */
    public static FragmentActivity open(Activity from, FragmentNeededEvent event) {
        return (FragmentActivity) start(SingleFragmentActivity.newInstanceIntent(from, event));
    }

    /** The next intent the app started, without opening it. */
    public static Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** The text a user sees on the screen, one visible view a line. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The user picks a picture in the gallery the screen opened; the crop screen returns it cropped. */
    public static void pickAndCrop(Activity screen, int width, int height) throws IOException {
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
