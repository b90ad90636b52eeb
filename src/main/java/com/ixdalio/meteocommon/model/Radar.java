/*
 * Builds a radar from a streaming JSON reader. Each frame's image is downloaded while it is parsed
 * and saved under a fixed name per type and index, so the next load of the same type overwrites
 * it. The background and foreground layers are fetched as Drawables only when at least one frame
 * was read. The caller sets the address and load date afterwards; RadarDao needs both.
 */
package com.ixdalio.meteocommon.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.stream.JsonReader;
import com.ixdalio.android.util.NetworkUtil;
import com.ixdalio.common.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A radar animation of one type: its frames, stored in the app's files, and its map layers.
 */
public class Radar {

    private final String type;
    private final List<Frame> frames = new ArrayList<>();
    private Drawable backgroundDrawable;
    private Drawable foregroundDrawable;
    /**
     * Null until setAddress; not part of the JSON.
     */
    private MeteoAddress address;
    private Calendar loadDate;

    private Radar(String type) {
        this.type = type;
    }

    /**
     * Reads {"background": url, "foreground": url, "frames": [{"time": "yyyy-MM-dd HH:mm", "url": url}]},
     * downloads the frames and layers, and returns null when there is no frame. Frame times are
     * UTC wall-clock times, read as they stand.
     */
    public static Radar getRadarFromJsonReader(Context context, JsonReader reader, String type)
            throws IOException {
        Radar radar = new Radar(type);
        String background = null;
        String foreground = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("background")) {
                background = reader.nextString();
            } else if (name.equals("foreground")) {
                foreground = reader.nextString();
            } else if (name.equals("frames")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    // Frames are downloaded as they are parsed, so the current list size is the
                    // index that names each file.
                    radar.frames.add(readFrame(context, reader, type, radar.frames.size()));
                }
                reader.endArray();
            } else {
                // Unknown keys are skipped, so extra fields in the answer do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (radar.frames.isEmpty()) {
            // An answer with no frames yields null before either layer is downloaded.
            return null;
        }
        radar.backgroundDrawable = downloadDrawable(background);
        radar.foregroundDrawable = downloadDrawable(foreground);
        return radar;
    }

    private static Frame readFrame(Context context, JsonReader reader, String type, int index)
            throws IOException {
        String time = null;
        String url = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("time")) {
                time = reader.nextString();
            } else if (name.equals("url")) {
                url = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The pattern carries no zone, so a "14:00" UTC time becomes 14:00 in the device's zone.
        // MainActivity passes the UTC offset along with the radar for that reason.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time));
        } catch (ParseException e) {
            // A bad time fails the whole radar, like a failed download.
            throw new IOException("Bad frame time: " + time, e);
        }
        // For example the frame at index 0 of type "radar" is saved as "radar_radar_0".
        String fileName = "radar_" + type + "_" + index;
        try (InputStream in = NetworkUtil.getInputStreamForUrl(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole body is copied into memory before saveFile writes it; try-with-resources
            // closes the stream even when a read fails.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            AppUtils.saveFile(fileName, out.toByteArray());
        }
        // The Frame points at that name in the app's files directory.
        return new Frame(new File(context.getFilesDir(), fileName), calendar);
    }

    /**
     * A missing URL gives a null layer rather than an error; a failed request throws IOException.
     */
    private static Drawable downloadDrawable(String url) throws IOException {
        if (url == null) {
            return null;
        }
        try (InputStream in = NetworkUtil.getInputStreamForUrl(url)) {
            return Drawable.createFromStream(in, url);
        }
    }

    public String getType() {
        return type;
    }

    public MeteoAddress getAddress() {
        return address;
    }

    public void setAddress(MeteoAddress address) {
        this.address = address;
    }

    public Calendar getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(Calendar loadDate) {
        this.loadDate = loadDate;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Frame getFrame(int index) {
        return frames.get(index);
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public Drawable getForegroundDrawable() {
        return foregroundDrawable;
    }

    /**
     * Built only by readFrame: an image file and the time it shows.
     */
    public static class Frame {

        private final File file;
        private final Calendar calendar;

        Frame(File file, Calendar calendar) {
            this.file = file;
            this.calendar = calendar;
        }

        public File getFile() {
            return file;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
