/*
 * Plays decoded image files as an animation on the main thread. Callers add frames, set the
 * background and foreground layers, then call start or loop. A self-reposting Runnable on a
 * main-looper Handler steps the frame index until the end, wrapping round when looping. Each step
 * moves the optional progress bar, notifies the frame listener and redraws. The play and pause
 * listeners hear every change of state, and destroy drops all listeners and frames.
 */
package com.ixdalio.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.ixdalio.android.popup.OnActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays image frames like a video, between a background and a foreground layer. Playback advances
 * on the main thread; a tap toggles it.
 */
public class FrameVideoView extends View {

    /**
     * Delay in milliseconds between two frames, so playback runs at two frames a second.
     */
    private static final long FRAME_DURATION = 500;

    /**
     * Kept in the order added. An entry is null where BitmapFactory could not decode the file, and
     * onMeasure and onDraw both allow for that.
     */
    private final List<Bitmap> frames = new ArrayList<>();
    /**
     * Bound to the main looper, so advance and every listener call it makes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect bounds = new Rect();
    private Drawable backgroundLayer;
    private Drawable foregroundLayer;
    private int frame = 0;
    private boolean playing = false;
    private boolean looping = false;
    /**
     * Whether playback was on at the most recent pause call; resume reads it, and a second pause
     * in a row sets it back to false.
     */
    private boolean wasPlaying = false;
    private ProgressBar progressBar;
    private OnFrameChangedListener frameChangedListener;
    private OnPlayPauseListener playPauseListener;
    private OnActionListener actionListener;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // With 3 frames at index 1 it steps to 2; at index 2 it wraps to 0 when looping, or
            // else pauses and posts nothing more.
            if (frame + 1 < frames.size()) {
                setFrame(frame + 1);
            } else if (looping) {
                setFrame(0);
            } else {
                pause();
                return;
            }
            // Reposting itself keeps exactly one pending callback while playing, which pause
            // removes with removeCallbacks.
            handler.postDelayed(this, FRAME_DURATION);
        }
    };

    public FrameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });
    }

    public void addFrame(File file) {
        frames.add(BitmapFactory.decodeFile(file.getAbsolutePath()));
        // The first frame sets the measured height, so layout is run again.
        requestLayout();
        invalidate();
    }

    public void removeAllFrames() {
        frames.clear();
        invalidate();
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * Shows frame index, moves the progress bar to that frame's share and tells the listener.
     */
    public void setFrame(int index) {
        frame = index;
        if (progressBar != null) {
            int last = frames.size() - 1;
            // The bar's share runs from 0 at the first frame to getMax at the last: with max 100
            // and 5 frames (last 4), index 2 gives 200 / 4 = 50. A single frame gives 0, avoiding
            // a division by zero.
            progressBar.setProgress(last > 0 ? index * progressBar.getMax() / last : 0);
        }
        if (frameChangedListener != null) {
            frameChangedListener.onFrameChanged(index);
        }
        invalidate();
    }

    public void setBackgroundLayer(Drawable drawable) {
        backgroundLayer = drawable;
        invalidate();
    }

    public void setForegroundLayer(Drawable drawable) {
        foregroundLayer = drawable;
        invalidate();
    }

    /** Plays up to the last frame. */
    public void start() {
        play(false);
    }

    /** Plays round and round. */
    public void loop() {
        play(true);
    }

    private void play(boolean loop) {
        looping = loop;
        // looping is stored before this check, so calling loop while a start run plays switches it
        // to wrap-around without posting a second callback. With fewer than two frames nothing
        // ever starts.
        if (playing || frames.size() < 2) {
            return;
        }
        playing = true;
        handler.postDelayed(advance, FRAME_DURATION);
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    public void pause() {
        wasPlaying = playing;
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(advance);
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    /** Pauses and goes back to the first frame. */
    public void stop() {
        pause();
        setFrame(0);
    }

    /** Plays again if it was playing before the last pause. */
    public void resume() {
        if (wasPlaying) {
            play(looping);
        }
    }

    public void toggle() {
        if (playing) {
            pause();
        } else {
            play(looping);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops without telling the listeners, which it lets go, and frees the frames. */
    public void destroy() {
        // The progress bar and listeners are cleared before stop, so its pause and setFrame(0)
        // reach none of them.
        progressBar = null;
        frameChangedListener = null;
        playPauseListener = null;
        actionListener = null;
        stop();
        frames.clear();
        backgroundLayer = null;
        foregroundLayer = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Bitmap first = frames.isEmpty() ? null : frames.get(0);
        // Keeps the first frame's aspect ratio at the offered width: a 400x300 frame at width 1080
        // gives 1080 * 300 / 400 = 810. With no frame, or one that failed to decode, the view is
        // square.
        int height = first == null || first.getWidth() == 0 ? width : width * first.getHeight() / first.getWidth();
        // resolveSize keeps the wanted height within what the parent's height spec allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All three layers share the view's full bounds, so the frame is stretched to them.
        bounds.set(0, 0, getWidth(), getHeight());
        if (backgroundLayer != null) {
            backgroundLayer.setBounds(bounds);
            backgroundLayer.draw(canvas);
        }
        // The index check covers removeAllFrames, which empties the list without resetting frame.
        if (frame < frames.size() && frames.get(frame) != null) {
            canvas.drawBitmap(frames.get(frame), null, bounds, null);
        }
        if (foregroundLayer != null) {
            foregroundLayer.setBounds(bounds);
            foregroundLayer.draw(canvas);
        }
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOnFrameChangedListener(OnFrameChangedListener listener) {
        this.frameChangedListener = listener;
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public interface OnFrameChangedListener {
        void onFrameChanged(int index);
    }

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();
    }
}
