package com.galbevan.operator;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;

import stub.server.StubServer;

/**
 * Steps the job tests share: a logged-in start on a fresh stand-in store, the latest toast's text, local dates and
 * the time picker.
 */
public final class TestSteps {

    public static final String MOBILE = "13800000001";

    private TestSteps() {
    }

    /** The stand-in server started with its seed store, and the app logged in as the seed user. */
    public static void loggedIn() {
        StubServer.ensureStarted();
        StubServer.reset();
        logIn();
    }

    /** Logs the seed user in on the server and records the login the way the login screen does. */
    public static void logIn() {
        VelvovanApplication.getInstance().userId = StubServer.login(MOBILE);
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "LOGIN_STATE", true);
    }

    /** Text of the latest toast: ToastUtils puts it in its own toast_tips view, a plain toast holds it itself. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView tips = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_tips);
        return tips != null ? tips.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Local midnight of today + offset days. */
    public static long day(int offset) {
        return LocalDate.now().plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Opens the time picker behind a text view, sets its wheels to millis and confirms. */
    public static void pickTime(Activity a, int id, long millis) {
        a.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        picker.getWheels().initWheels(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        picker.findViewById(R.id.picker_confirm).performClick();
    }

    /** Opens the options picker behind a text view, turns its wheel to item and confirms. */
    public static void pickOption(Activity a, int id, int item) {
        a.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.getOptionsWheel().setCurrentItem(item);
        picker.findViewById(R.id.picker_confirm).performClick();
    }

    /** Taps the error view that a failed load shows: the view around its reload text takes the tap. */
    public static void tapRetry(Activity a) {
        View error = a.findViewById(R.id.tv_reload);
        while (!error.hasOnClickListeners()) {
            error = (View) error.getParent();
        }
        error.performClick();
    }
}
