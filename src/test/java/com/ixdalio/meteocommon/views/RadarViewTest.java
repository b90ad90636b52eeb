/*
 * Drives a RadarView built on a started MeteoActivity. The tests cover its frame-time label, seek
 * bar and play/pause button, looped and single-run playback, its tap listener, and detaching after
 * destroy. A last test covers SectionView's collapsing header. radar(n) builds frames from JSON
 * whose URLs point at a short-lived MeteoServer. Playback time is advanced through the main
 * looper's clock, not by sleeping.
 */
package com.ixdalio.meteocommon.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.stream.JsonReader;
import com.ixdalio.android.popup.OnActionListener;
import com.ixdalio.android.util.PreferencesUtil;
import com.ixdalio.meteo.MeteoActivity;
import com.ixdalio.meteocommon.R;
import com.ixdalio.meteocommon.model.Radar;
import com.ixdalio.stubs.MeteoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RadarViewTest {

    private final MeteoActivity activity = Robolectric.buildActivity(MeteoActivity.class).setup().get();
    private final RadarView view = new RadarView(activity);

    private Radar radar(int frames) throws Exception {
        MeteoServer server = new MeteoServer();
        // Frame i is sent at hour 1i:00, so frames run 10:00, 11:00, 12:00 and so on; the single
        // digit keeps this valid only up to 10 frames.
        StringBuilder json = new StringBuilder("{\"frames\":[");
        for (int i = 0; i < frames; i++) {
            json.append(i > 0 ? "," : "").append("{\"time\":\"2026-12-15 1").append(i)
                    .append(":00\",\"url\":\"http://").append(server.getHost()).append("/image?type=radar&frame=").append(i).append("\"}");
        }
        try {
            // The server is stopped as soon as the radar is returned, so it is only needed while
            // getRadarFromJsonReader runs.
            return Radar.getRadarFromJsonReader(activity, new JsonReader(new StringReader(json + "]}")), "radar");
        } finally {
            server.stop();
        }
    }

    private String label() {
        return ((TextView) view.findViewById(R.id.progresstext)).getText().toString();
    }

    private int playPauseIcon() {
        // Reads the resource id the button's background was created from, which tells bt_play from
        // bt_pause.
        return shadowOf(view.findViewById(R.id.play_pause).getBackground()).getCreatedFromResId();
    }

    private static void play(long millis) {
        // Advances the paused main looper's clock, running any frame changes due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsShiftedFrameTimeFollowsSeekAndTogglesPlayPause() throws Exception {
        // The 3f offset shifts every label by three hours: frame 0, sent at 10:00, shows 13:00.
        view.setRadar(radar(3), true, 3f);
        assertEquals("15.12. 13:00", label());

        SeekBar seekBar = view.findViewById(R.id.seekbar);
        // The listener is called directly with fromUser set to true. Progress 70 selects the last
        // of three frames, 12:00, which shows as 15:00 with the offset.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 70, true);
        assertEquals("15.12. 15:00", label());

        view.findViewById(R.id.play_pause).performClick();
        assertTrue(view.isPlaying());
        assertEquals(R.drawable.bt_pause, playPauseIcon());
        view.findViewById(R.id.play_pause).performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.bt_play, playPauseIcon());
    }

    @Test
    public void frameTimeIsLabelledUtcWithoutOffsetAndOneFrameHidesControls() throws Exception {
        // Without an offset the sent time gets a UTC suffix. One frame leaves nothing to play, so
        // the button turns invisible but keeps its space, while the seek bar is gone.
        view.setRadar(radar(1), true, null);
        assertEquals("15.12. 10:00 UTC", label());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.play_pause).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.seekbar).getVisibility());
    }

    @Test
    public void loopWrapsToFirstFrameAndStartStopsAtLast() throws Exception {
        view.setRadar(radar(3), false, null);
        // After 1500 ms of looping from frame 0 the label is back at frame 0, so playback passed
        // the last frame and wrapped around.
        view.loop();
        play(1500);
        assertEquals("15.12. 10:00", label());
        assertTrue(view.isPlaying());

        view.stop();
        // stop followed by start plays once. After 2000 ms it rests on the last frame, 12:00, no
        // longer playing and showing the play icon.
        view.start();
        play(2000);
        assertEquals("15.12. 12:00", label());
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.bt_play, playPauseIcon());
    }

    @Test
    public void listenerSetLaterHearsTapsOnTheRadar() {
        final boolean[] heard = {false};
        view.setOnActionListener(new OnActionListener() {
            @Override
            public void onAction() {
                heard[0] = true;
            }
        });
        // The listener is set after the view is built and still hears clicks on the video view.
        view.findViewById(R.id.video).performClick();
        assertTrue(heard[0]);
    }

    @Test
    public void viewDestroyedBeforeItLeavesTheWindowDetachesQuietly() {
        FrameLayout content = activity.findViewById(R.id.content);
        content.addView(view);
        // destroy runs while the view is still attached; removing it afterwards must not throw,
        // and leaves it detached.
        view.destroy();
        content.removeView(view);
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void headerTapClosesSectionAndNewSectionStartsClosed() {
        final boolean[] collapsed = {false};
        // Section 7's open state is stored under pager_section_opened_7, so both SectionViews must
        // use the same id.
        SectionView section = new SectionView(activity, 7);
        section.setOnExpandListener(new SectionView.OnExpandListener() {
            @Override
            public void onExpanded() {
            }

            @Override
            public void onCollapsed() {
                collapsed[0] = true;
            }
        });
        // A header tap collapses a section that starts expanded and saves false. A second
        // SectionView with the same id then starts with its content GONE.
        section.findViewById(R.id.header).performClick();
        assertTrue(collapsed[0]);
        assertFalse(PreferencesUtil.getPreferences(activity).getBoolean("pager_section_opened_7", true));
        assertEquals(View.GONE, new SectionView(activity, 7).findViewById(R.id.expandable_layout).getVisibility());
    }
}
