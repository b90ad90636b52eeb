/*
 * Loads radar data for one address on a background thread and hands the result back on the main
 * thread. loadRadarWithNames builds the request URL with getProxyRadarNamesUrl, parses the JSON
 * response into a Radar, stamps it with the address and load time, and stores it through RadarDao
 * before calling the listener. run() is the usual entry point: it wraps the constructor's
 * TaskListener so a finished load reaches onSucceed. On an IOException an error dialog is shown
 * instead, and its OK button switches MainActivity back to content 0. Loads submitted through one
 * instance share its executor.
 */
package com.ixdalio.meteocommon.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.stream.JsonReader;
import com.ixdalio.android.TaskListener;
import com.ixdalio.android.util.NetworkUtil;
import com.ixdalio.meteocommon.MainActivity;
import com.ixdalio.meteocommon.R;
import com.ixdalio.meteocommon.dao.RadarDao;
import com.ixdalio.meteocommon.model.MeteoAddress;
import com.ixdalio.meteocommon.model.Radar;
import com.ixdalio.meteocommon.util.MeteoUtil;
import com.ixdalio.meteocommon.util.OnRadarLoadedListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GetRadarTask implements OnRadarLoadedListener {
    private static final boolean LOG = false;
    private MeteoAddress address;
    private String radarType;
    private Context context;
    /**
     * Receives the result only through run(); loadRadarWithNames reports to the callback it is
     * given instead.
     */
    private TaskListener listener;
    private ExecutorService executor;

    /**
     * Only stores its arguments and creates the executor; no request starts until run or
     * loadRadarWithNames is called.
     */
    public GetRadarTask(Context context, MeteoAddress address,
                        String radarType, TaskListener listener) {
        // A single-thread executor, so loads submitted through one task instance run one at a time
        // in submission order; its thread ends once it has been idle for a while.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        Log.d("DEBUGALEX", "GetRadarTask: context=" + context
                + " address=" + address +
                " radarType=" + radarType +
                " listener=" + listener);

        this.context = context;
        this.address = address;
        this.listener = listener;
        this.radarType = radarType;
    }
    private void doInBackGround() {
        if (executor.isShutdown()) return;
    }
    /**
     * onSucceed gets the loaded radar, or null when radarType is null or the parser returns none;
     * after an IOException onSucceed is not called and the error dialog is shown instead.
     */
    public void run(Activity activity) {
        loadRadarWithNames(context, activity, address, radarType, new OnRadarLoadedListener() {
            @Override
            public void onFrameLoaded(int frameIndex) {

            }

            @Override
            public void onRadarLoaded(Radar radar) {
                listener.onSucceed(radar);
            }
        });
    }

    // Loads the radar on a background thread and reports the result on the main thread
    public void loadRadarWithNames(Context context, final Activity activity, MeteoAddress address,
                                   final String radarType, final OnRadarLoadedListener listener) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInBackGround();
                // A null type cannot be mapped to a URL parameter, so the callback gets null right
                // away with no network access.
                if (radarType == null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.onRadarLoaded(null);
                        }
                    });
                    return;
                }
                try {
                    // getShortRadarTypeString throws IllegalStateException for any type other than
                    // radar, precipitation or satellite; that is not an IOException, so the catch
                    // below does not handle it.
                    String urlString = getProxyRadarNamesUrl(context, radarType,
                            address);
                    Log.d("DEBUGALEX", "GetRadarTask.loadRadarWithNames: URL="+urlString);
                    InputStream inputStream = NetworkUtil
                            .getInputStreamForUrl(urlString);
                    final Radar radar;
                    // try-with-resources closes the JsonReader, and with it the reader and the
                    // network stream, even when parsing throws.
                    try (JsonReader json = new JsonReader(new InputStreamReader(
                            inputStream, "UTF-8"))) {
                        radar = Radar.getRadarFromJsonReader(context,
                                json, radarType);
                    }
                    // Only a parsed radar gets the address, the current time and a save through
                    // RadarDao; a null result is still delivered below.
                    if (radar != null) {
                        radar.setAddress(address);
                        radar.setLoadDate(Calendar.getInstance());
                        RadarDao radarDao = new RadarDao(context);
                        radarDao.saveRadar(radar);
                    }
                    // radar is final so this Runnable can capture it, and posting to the main
                    // looper lets the callback touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.onRadarLoaded(radar);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("DEBUGALEX", "GetRadarTask.loadRadarWithNames: IOException="+e.toString());
                    Log.d("DEBUGALEX", "GetRadarTask.loadRadarWithNames: activity="+activity);
                    // The dialog has to be built on the main thread, and activity must be a
                    // MainActivity because the OK button casts it to call setContent(0).
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                            alert.setTitle(R.string.error)
                                    .setMessage(R.string.failed_page).setCancelable(false)

                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((MainActivity) activity).setContent(0);
                                            dialog.dismiss();

                                        }
                                    });
                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the query for the mapradar command and turns it into a full URI through MeteoUtil.
     * For type precipitation, geoname id 123 and country FR the query is
     * cmd=mapradar&format=url&id=123&country=FR&type=precip& followed by the checksum, version and
     * language parameters. Returns null when getMeteoURI gives no URI.
     */
    public static String getProxyRadarNamesUrl(Context context,
                                               String radarType, MeteoAddress address) {
        String typeStr = getShortRadarTypeString(radarType);
        String lang = MeteoUtil.getLanguage(context);

        String commonParams = MeteoUtil.getChecksumAppVersionLangParams(
                context, lang);
        StringBuilder params = new StringBuilder("cmd=mapradar&format=url&id=");
        params.append(address.getGeonameid());
        // The country parameter is left out when the address has no ISO2 code.
        if (address.getCountryISO2() != null) {
            params.append("&country=")
                    .append(address.getCountryISO2());
        }
        params.append("&type=").append(typeStr);
        params.append("&").append(commonParams);
        String paramsStr = params.toString();
        URI uri = MeteoUtil.getMeteoURI(paramsStr);
        if (uri == null)
            return null;

        // toASCIIString percent-encodes any non-ASCII characters, so the returned string is plain
        // ASCII.
        return uri.toASCIIString();
    }

    /**
     * Maps the long type name to the server's short code by exact, case-sensitive match; equals is
     * called on radarType, so it must not be null.
     */
    private static String getShortRadarTypeString(String radarType) {
        String shortType;
        if (radarType.equals("radar")) {
            shortType = "radar";
        } else if (radarType.equals("precipitation")) {
            shortType = "precip";
        } else if (radarType.equals("satellite")) {
            shortType = "sat";
        } else {
            throw new IllegalStateException("Illegal radar type: " + radarType);
        }
        return shortType;
    }

    @Override
    public void onFrameLoaded(int frameIndex) {

    }
    @Override
    public void onRadarLoaded(Radar radar) {

    }
}
