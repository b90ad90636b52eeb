/*
 * Runs the whole app once and prints what a user would see instead of asserting it. The radar
 * section's progress is found by polling: the main looper is idled in a loop until three
 * frame-time labels have text or 20 seconds pass. collect finds views by id through the whole
 * tree, and write renders a decor view at its current size into a PNG file.
 */
package com.ixdalio.meteo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.meteocommon.R;
import com.ixdalio.stubs.MeteoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would: the meteo server stand-in on loopback, MeteoActivity from the
 * manifest, its home list, its radars, and SpikeActivity. Prints what they show and writes
 * target/home.png, target/radar.png and target/spike.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppExample {

    @Test
    public void start() throws Exception {
        MeteoServer server = new MeteoServer();
        MeteoActivity activity = Robolectric.buildActivity(MeteoActivity.class).setup().get();
        // The host is set after the activity starts but before the first row is clicked, so the
        // radar load that the click starts uses the local server.
        com.ixdalio.meteocommon.Config.METEO_HOSTNAME = server.getHost();
        System.out.println("Title: " + activity.getTitle());
        // The home list is taken as the first child of the content frame; the cast fails if
        // another view is there.
        ListView home = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            // A fresh row is asked for each position (null convertView) only to read its text1
            // label.
            View row = home.getAdapter().getView(i, null, home);
            System.out.println("Home " + i + ": " + ((TextView) row.findViewById(android.R.id.text1)).getText());
        }
        System.out.println("Ad slot: " + text(activity.findViewById(R.id.ad)));
        write(activity.getWindow().getDecorView(), "target/home.png");

        shadowOf(home).performItemClick(0);
        List<TextView> times = new ArrayList<>();
        // The radars load while this thread sleeps. Each pass sleeps 100 ms, then runs the main
        // looper's pending messages so that results reach the views, then recounts the
        // progresstext labels. Labels with empty text don't count, and the loop ends at three
        // labels or after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; times.size() < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            times.clear();
            collect(activity.findViewById(R.id.content), R.id.progresstext, times);
            times.removeIf(t -> t.getText().length() == 0);
        }
        List<TextView> titles = new ArrayList<>();
        collect(activity.findViewById(R.id.content), R.id.section_title, titles);
        for (int i = 0; i < titles.size(); i++) {
            // Titles and times are paired by their position in the view tree; a section with no
            // time yet prints a dash.
            System.out.println("Section: " + titles.get(i).getText() + ", frame time: " + (i < times.size() ? times.get(i).getText() : "-"));
        }
        write(activity.getWindow().getDecorView(), "target/radar.png");
        // The server stops after the radar picture is written, so SpikeActivity runs without it.
        server.stop();

        SpikeActivity spike = Robolectric.buildActivity(SpikeActivity.class).setup().get();
        View root = spike.findViewById(com.ixdalio.meteo.R.id.root);
        System.out.println("Spike root padding: left=" + root.getPaddingLeft() + " top=" + root.getPaddingTop()
                + " right=" + root.getPaddingRight() + " bottom=" + root.getPaddingBottom());
        write(spike.getWindow().getDecorView(), "target/spike.png");
    }

    /**
     * Walks depth-first, parent before children, so found keeps the order of the layout.
     */
    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id) {
            found.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static String text(View slot) {
        List<TextView> found = new ArrayList<>();
        // Collects the views under the slot that have no id. The slot itself has an id, so the
        // first match is its unnamed child, printed as text, or none when the slot is empty.
        collect(slot, View.NO_ID, found);
        return found.isEmpty() ? "none" : found.get(0).getText().toString();
    }

    private static void write(View view, String path) throws Exception {
        // The view must already have a nonzero size. It is measured again with EXACTLY specs and
        // laid out at that same size, so the drawing uses a fresh layout without resizing.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getWidth(), view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
