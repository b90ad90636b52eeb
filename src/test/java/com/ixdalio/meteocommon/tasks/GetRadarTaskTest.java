/*
 * Runs GetRadarTask against a local MeteoServer and checks what reaches its callback. The checks
 * are: a Radar whose frame files exist and whose times match those the server sent; the rows
 * RadarDao saves; null for a null type; the query URL; and the error dialog once the server is
 * gone. Every callback result is appended to results. load waits until one more result has
 * arrived, and waitFor keeps idling the main looper so that callbacks posted there can run.
 */
package com.ixdalio.meteocommon.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixdalio.meteo.MeteoActivity;
import com.ixdalio.meteocommon.Config;
import com.ixdalio.meteocommon.R;
import com.ixdalio.meteocommon.dao.RadarDao;
import com.ixdalio.meteocommon.model.MeteoAddress;
import com.ixdalio.meteocommon.model.Radar;
import com.ixdalio.stubs.MeteoServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GetRadarTaskTest {

    private final MeteoActivity activity = Robolectric.buildActivity(MeteoActivity.class).setup().get();
    private final MeteoServer server;
    private final List<Object> results = new ArrayList<>();

    public GetRadarTaskTest() throws Exception {
        server = new MeteoServer();
        Config.METEO_HOSTNAME = server.getHost();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void load(String type) {
        int before = results.size();
        // The count taken before the call lets a repeated load wait for its own result, not for an
        // earlier one.
        new GetRadarTask(activity, new MeteoAddress(0, "TR"), type, results::add).run(activity);
        waitFor(() -> results.size() > before);
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 seconds and idles the main looper each time. The final
        // assert fails the test on timeout instead of returning quietly.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void deliversRadarWithFramesOnDiskAtTheTimesSentAndSavesItsRows() {
        load("radar");
        // After two loads the table must still hold FRAME_COUNT rows, so a repeated load must not
        // add duplicate rows.
        load("radar");
        Radar radar = (Radar) results.get(1);
        assertEquals(MeteoServer.FRAME_COUNT, radar.getFrameCount());
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Ten minutes in milliseconds, the step between the server's frames.
        long step = 10 * 60 * 1000;
        for (int i = 0; i < radar.getFrameCount(); i++) {
            assertTrue(radar.getFrame(i).getFile().length() > 0);
            // Recomputes the time the server sent for frame i: the clock floored to a 10-minute
            // step, minus one step for each later frame. With 6 frames and the clock at 12:34 UTC,
            // frame 0 is 11:40 and frame 5 is 12:30.
            String sent = utc.format((System.currentTimeMillis() / step - (MeteoServer.FRAME_COUNT - 1 - i)) * step);
            // The frame's calendar is formatted in the default zone and compared with the UTC text
            // the server sent.
            assertEquals(sent, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(radar.getFrame(i).getCalendar().getTime()));
        }
        try (Cursor rows = new RadarDao(activity).getReadableDatabase().rawQuery(
                "SELECT file FROM " + RadarDao.TABLE + " WHERE type = ? AND address_id = ?", new String[]{"radar", "0"})) {
            assertEquals(MeteoServer.FRAME_COUNT, rows.getCount());
            rows.moveToFirst();
            assertEquals(radar.getFrame(0).getFile().getPath(), rows.getString(0));
        }
    }

    @Test
    public void queryCarriesShortTypeAndCountryOnlyWhenKnown() {
        String url = GetRadarTask.getProxyRadarNamesUrl(activity, "precipitation", new MeteoAddress(0, "TR"));
        // precipitation is sent as type=precip, the address's country TR is included, and version
        // carries the app's version code. lang is left open because it depends on the locale.
        assertTrue(url, url.startsWith("http://" + server.getHost() + "/proxy?cmd=mapradar&format=url&id=0&country=TR&type=precip&version=1175&lang="));
        // An address with a null country leaves the country parameter out entirely.
        assertFalse(GetRadarTask.getProxyRadarNamesUrl(activity, "satellite", new MeteoAddress(0, null)).contains("country="));
    }

    @Test
    public void nullTypeDeliversNull() {
        // With no type the task still calls back, with null, so load's wait ends.
        load(null);
        assertEquals(null, results.get(0));
    }

    @Test
    public void stoppedServerShowsErrorDialogWhoseOkGoesHome() {
        server.stop();
        // With the server stopped, clicking the Radar row starts a load that fails; the wait lasts
        // until an AlertDialog is the latest dialog.
        shadowOf((ListView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0)).performItemClick(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK puts the home ListView back as the content's first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0) instanceof ListView);
    }
}
