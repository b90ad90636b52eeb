/*
 * Shows an animated radar as a frame video with a background and foreground layer, a seek bar, a
 * time label and an optional play/pause button. init inflates a bordered or plain layout chosen by
 * the mode_country flag and wires the seek bar, frame-change and play/pause listeners to the
 * FrameVideoView. setRadar must be called before playback or seeking: it loads every frame file,
 * picks which controls show, and sets the label for frame 0. The label is the frame's time,
 * shifted by an optional UTC offset. After destroy the view is unusable.
 */
package com.ixdalio.meteocommon.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdalio.android.FrameVideoView;
import com.ixdalio.android.ImageUtil;
import com.ixdalio.android.popup.OnActionListener;
import com.ixdalio.android.util.ViewUtil;
import com.ixdalio.meteocommon.R;
import com.ixdalio.meteocommon.model.Radar;
import com.ixdalio.meteocommon.util.MeteoUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RadarView extends RelativeLayout {

    private static final boolean LOG = false;
    /**
     * Set to Integer.MAX_VALUE, so the frame loop in setRadar is bounded only by the radar's frame
     * count.
     */
    private static final int DEBUG_MAX_FRAME_COUNT = Integer.MAX_VALUE;

    private FrameVideoView videoView = null;
    private TextView progressText = null;
    private OnActionListener listener = null;
    private Radar radar = null;
    private boolean doOffset = false;
    private Float utcOffset = null;
    private boolean imageShadow = false;

    public RadarView(Context context) {
        super(context);
        init();
    }

    public RadarView(Context context, OnActionListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Country mode selects the bordered layout; both layouts must provide the video, seekbar
        // and progresstext ids used below.
        boolean isBordered = getResources().getBoolean(R.bool.mode_country);
        getResources().getBoolean(R.bool.isTablet);

        int layout;
        if (isBordered) {
            layout = R.layout.view_radarview_bordered;
        } else {
            layout = R.layout.view_radarview;
        }

        View view = inflater.inflate(layout, this, false);

        // center in parent
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // Centers the inflated layout inside this RelativeLayout whatever its size.
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(rlParams);

        addView(view);

        videoView = findViewById(R.id.video);
        videoView.setProgressBar(findViewById(R.id.seekbar));

        Log.d("CMWA", "TEST BEFORE PROGRESSBAR");

        ((SeekBar) findViewById(R.id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user move the video; progress set by the video itself is
                // ignored here. Example: progress 50 of max 100 with 10 frames gives fraction 0.5
                // and index 5; progress 100 gives 10, clamped to 9; with 0 frames the clamp yields
                // 0.
                if (fromUser) {
                    // Récupère le nombre d'images
                    int frameCount = videoView.getFrameCount();

                    // Calcul progression
                    float fraction = (float) progress/seekBar.getMax();

                    // Calcul index en fonction progression
                    int index = Math.max(0, Math.min((int)(frameCount*fraction), frameCount - 1));

                    // Changement video par rapport à la barre.
                    videoView.setFrame(index);
                    setProgressText(getProgressText(index));

                    Log.d("SeekBarChange", "Progress: " + progress + ", Fraction: " + fraction + ", Index de l'image: " + index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Optionnel
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Optionnel
            }
        });



        progressText = findViewById(R.id.progresstext);

        // Keeps the time label in step with playback as well as with seeking.
        videoView.setOnFrameChangedListener(new FrameVideoView.OnFrameChangedListener() {
            @Override
            public void onFrameChanged(int index) {
                setProgressText(getProgressText(index));
            }
        });

        // Check for controls
        if (ViewUtil.idExists(R.id.class, "play_pause")) {
            // The play/pause button exists only in layouts that declare it, so every access is
            // guarded by idExists.
            final ImageView playPauseView = view
                    .findViewById(R.id.play_pause);
            playPauseView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The action listener is told before playback toggles.
                    if (listener != null) {
                        listener.onAction();
                    }
                    onClickOnPlayPause();
                }
            });

            FrameVideoView.OnPlayPauseListener playPauseListener = new FrameVideoView.OnPlayPauseListener() {

                @Override
                public void onPlay() {

                    // While playing the button shows the pause icon and while paused the play
                    // icon, blue under the blue theme; imageShadow decides whether a shadowed
                    // bitmap is drawn instead.
                    int resource = MeteoUtil.isBlueTheme(getContext()) ? R.drawable.bt_pause_blue
                            : R.drawable.bt_pause;
                    if (imageShadow) {
                        setBackgroundResourceShadowed(playPauseView, resource);
                    } else {
                        playPauseView.setBackgroundResource(resource);
                    }
                }

                @Override
                public void onPause() {
                    int resource = MeteoUtil.isBlueTheme(getContext()) ? R.drawable.bt_play_blue
                            : R.drawable.bt_play;
                    if (imageShadow) {
                        setBackgroundResourceShadowed(playPauseView, resource);
                    } else {
                        playPauseView.setBackgroundResource(resource);
                    }
                }
            };
            videoView.setOnPlayPauseListener(playPauseListener);
        }

        videoView.setOnActionListener(listener);
    }

    /**
     * Decodes the icon and replaces the view's background with a shadowed copy from ImageUtil.
     */
    private void setBackgroundResourceShadowed(ImageView view, int resource) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
        Bitmap bitmapWithShadow = ImageUtil.createShadowBitmap(getContext(),
                bitmap);
        view.setBackgroundDrawable(new BitmapDrawable(getContext()
                .getResources(), bitmapWithShadow));
    }

    private void setProgressText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Bold & italic

        int textLength = ssb.length();

        // Both spans cover the whole text; INCLUSIVE_INCLUSIVE makes text inserted at either end
        // take the style too.
        ssb.setSpan(new StyleSpan(Typeface.ITALIC), 0, textLength,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, textLength,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        progressText.setText(ssb);
    }

    /**
     * @deprecated do not handle GMT offset
     */
    @Deprecated
    public void setRadar(Radar radar) {
        // Passes doOffset false, so labels show the raw frame time with no zone suffix.
        setRadar(radar, false, null);
    }

    public void setRadar(Radar radar, boolean doOffset, Float utcOffset) {
        this.radar = radar;
        this.doOffset = doOffset;
        this.utcOffset = utcOffset;
        // Stops playback and drops old frames before the new radar's layers and frames are loaded.
        videoView.pause();
        videoView.removeAllFrames();
        videoView.setBackgroundLayer(radar.getBackgroundDrawable());
        videoView.setFrame(0);

        int frameCount = radar.getFrameCount();
        // Disable play/pause button when only 1 frame
        if (ViewUtil.idExists(R.id.class, "play_pause")) {
            ImageView playPause = getChildAt(0).findViewById(
                    R.id.play_pause);
            // The button is made INVISIBLE rather than GONE for zero or one frame, so the layout
            // keeps its space.
            if (frameCount > 1) {
                playPause.setVisibility(View.VISIBLE);
            } else {
                playPause.setVisibility(View.INVISIBLE);
            }
        }

        // Frames are added in the radar's order, so seek bar index i maps to radar frame i.
        for (int i = 0; i < radar.getFrameCount()
                && i < DEBUG_MAX_FRAME_COUNT; i++) {
            videoView.addFrame(radar.getFrame(i).getFile());
            Log.d("DEBUGALEX", "Frame added: "+radar.getFrame(i).getFile());
        }
        videoView.setForegroundLayer(radar.getForegroundDrawable());

        ProgressBar seekbar = findViewById(R.id.seekbar);
        if (MeteoUtil.forceBlueTheme(getContext())) {
            seekbar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.progressbar_blue));
        }
        // The seek bar is hidden only for exactly one frame; with zero frames it stays visible.
        if (frameCount == 1) {
            seekbar.setVisibility(View.GONE);
        } else {
            seekbar.setVisibility(View.VISIBLE);
        }
        setProgressText(getProgressText(0));
    }

    private void onClickOnPlayPause() {
        videoView.toggle();
    }

    private String getProgressText(int index) {
        // An index past the last frame, including any index when the radar has no frames, yields
        // an empty label.
        if (radar.getFrameCount() > index) {
            // The frame's Calendar is cloned so adding the offset does not change the radar's
            // stored time.
            Calendar date = (Calendar) radar.getFrame(index).getCalendar()
                    .clone();

            String tzName = "";
            // With doOffset and no known offset the time stays in UTC and gets a " UTC" suffix; a
            // known offset is applied in whole minutes, e.g. 5.5 becomes 330 and -3.5 becomes
            // -210, with the fraction cut toward zero.
            if (doOffset) {
                if (utcOffset == null) {
                    tzName = " UTC";
                } else {
                    if (utcOffset != 0) {
                        date.add(Calendar.MINUTE, (int) (utcOffset * 60));
                    }
                }
            }

            if (date == null) {
                return "";
            }

            // Locale.US keeps the digits and names in the format string independent of the device
            // locale.
            SimpleDateFormat format = new SimpleDateFormat(getContext()
                    .getString(R.string.video_time_format), Locale.US);
            return format.format(date.getTime()) + tzName;
        }
        return "";
    }

    /**
     * Rewinds to the first frame before looping.
     */
    public void loop() {
        videoView.setFrame(0);
        videoView.loop();
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stop() {
        videoView.stop();
    }

    public void resume() {
        videoView.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback once the view leaves the window; after destroy there is nothing to stop.
        if (videoView != null) {
            videoView.pause();
        }
        super.onDetachedFromWindow();
    }

    /**
     * After destroy, the view and its fields are null, so any method that touches videoView or
     * radar throws, except onDetachedFromWindow.
     */
    public void destroy() {
        videoView.destroy();
        videoView = null;
        progressText = null;
        listener = null;
        radar = null;
        utcOffset = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@"
                + Integer.toHexString(hashCode());
    }

    public void setImageShadow(boolean imageShadow) {
        this.imageShadow = imageShadow;
    }

    /**
     * Stores the listener for the play/pause button and forwards it to the video view, which init
     * also does for the constructor's listener.
     */
    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
        videoView.setOnActionListener(listener);
    }
}
