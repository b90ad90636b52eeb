/*
 * Holds one static Context that the instance methods and the static file helpers all read, so
 * setContext or getInstance(Context) must run before anything else is used. It creates random
 * digit identifiers, stores them in shared preferences and caches them in static fields for the
 * life of the process. From the same context it also works out locale and language codes, the
 * package version code and whether a network is active, and it reads, writes and deletes files in
 * internal storage. All state is static, so every instance shares it.
 */
package com.ixdalio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.URLUtil;

import com.ixdalio.android.analytics.Analytics;
import com.ixdalio.android.util.PreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AppUtils {
    
	/**
	 * Cache for getUID. Once it is set, it is returned for the rest of the process, so later
	 * changes to the stored preference are not seen.
	 */
	private static String mUID;
	
	/**
	 * Cache for getSimSerialNumber, kept under the same rule as mUID.
	 */
	private static String mSimSerialNumber;
    
    /**
     * Shared by every instance and by the static helpers. setContext or a non-null argument to
     * getInstance(Context) replaces it, and clean sets it to null.
     */
    private static Context mContext; //TODO: clean memory leak!
    
    private static AppUtils mInstance;
    
    /**
     * Written only by readVersionCode. getVersionCode turns null into "".
     */
    private static String mCodeVersion;
    
	public static synchronized void setContext(Context context) {
		AppUtils.mContext = context;
	}
	
	public static synchronized void clean() {
		mContext = null;
	}
	
	@Deprecated
	public static AppUtils getInstance() {
		if (mInstance == null) {
			mInstance = new AppUtils();
		}
		return mInstance;
	}
	
	/**
	 * Creates the singleton lazily without synchronization. A null argument keeps the previously
	 * stored context.
	 */
	public static AppUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AppUtils();
		}
		if (context != null) {
			mContext = context;
		}
		return mInstance;
	}
	
	private AppUtils() {
				
	}
    
    public String getUID() {
        // A null from getInstanceUID (no context yet) is not cached, so a later call made after
        // the context is set tries again.
        if (mUID != null) {
            return mUID;
        }
        
        mUID = getInstanceUID();
        return mUID;
    }
	
	public String getInstanceUID() {
		if (mContext == null) {
			return null;
		}
		
		SharedPreferences preferences = PreferencesUtil.getPreferences(mContext);
		String uid = preferences.getString("instance_uid", null);
		
		// An empty stored value is treated as missing, so a new 16-digit id such as
		// "4096183725503317" is generated and saved.
		if (uid == null || uid.length() <= 0) {
			uid = getRandomDigitString(16);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("instance_uid", uid);
			// commit writes synchronously and returns false on failure. The failure is logged and
			// reported, then apply queues an asynchronous write. The new uid is returned either
			// way.
			if (!editor.commit()) {
				Log.e("EXAMPLECO", "AppUtils.getInstanceUID: Exception saving id");
				Analytics.getInstance(mContext).onError("uid_commit");
				editor.apply();
			}	
		}
		
		return uid;
	}
	
	/**
	 * Each digit is (int)(Math.random()*10), for example 0.73 gives 7, so leading zeros can occur.
	 * A length of zero or less gives "".
	 */
	public String getRandomDigitString(int length) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < length; i++) {
			b.append((int) (Math.random() * 10));
		}
		return b.toString();
	}

	public String getInstanceSimSerialNumber() {
		if (mContext == null) {
			return null;
		}
		
		SharedPreferences preferences = PreferencesUtil.getPreferences(mContext);
		String sim = preferences.getString("instance_sim", null);
		
		if (sim == null || sim.length() <= 0) {
			// Uses 20 digits instead of the 16 used for the uid, stored under a separate key.
			sim = getRandomDigitString(20);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("instance_sim", sim);
			if (!editor.commit()) {
				Log.e("EXAMPLECO", "AppUtils.getInstanceSimSerialNumber: Exception saving sim");
				Analytics.getInstance(mContext).onError("sim_commit");
				editor.apply();
			}
		}
		
		return sim;
	}
    
    public String getSimSerialNumber() {
        if (mSimSerialNumber != null) {
            return mSimSerialNumber;
        }
        
        mSimSerialNumber = getInstanceSimSerialNumber();
        return mSimSerialNumber;
	}

    public String getLocale() {
        String locale;
        // Any exception, including a null context, gives the fixed fallback. Locale.toString gives
        // values such as "tr_TR".
        try {
            locale = mContext.getResources().getConfiguration().locale
                    .toString();
        } catch (Exception exception) {
            locale = "de_CH";
        }
        return locale;
    }
    
    public String getIsoLanguage(String defaultValue) {
		if (mContext == null) {
			return defaultValue;
		}
		
		SharedPreferences preferences = PreferencesUtil.getPreferences(mContext);
		// A stored APP_LANG value takes priority over the device locale and is returned unchanged.
		String iso = preferences.getString("APP_LANG", null);
		
		if (iso == null) {
			try {
				// The locale's language code, cut to two letters. If the lookup throws, the default
				// is used.
				iso = mContext.getResources().getConfiguration().locale.getLanguage();
				try {
					if (iso.length() > 2) {
						iso = iso.substring(0, 2);
					}
				} catch (Exception ex) {
				}			
			} catch (Exception ex) {
				iso = defaultValue;
			}
			if (iso == null) {
				return defaultValue;
			}
		}
    	
    	return iso;
    }
    
    public String getIsoLanguage() {
    	return getIsoLanguage("de");
    }
    
    public String getIsoLanguageForData() {
    	// Only de, fr and it pass through. Any other code, such as "tr", becomes "de".
    	String iso = getIsoLanguage("de");
    	if (iso.equals("de") || iso.equals("fr") || iso.equals("it")) {
    		return iso;
    	}
    	return "de";
    }
    
    public String getVersionCode() {
        return mCodeVersion == null ? "" : mCodeVersion;
    }
    
    /**
     * Only NameNotFoundException is caught, so mContext must already be set. A versionCode of 1175
     * is stored as "1175".
     */
    public void readVersionCode(String packageName) {
		PackageInfo info;
		try {
			info = mContext.getPackageManager().getPackageInfo(packageName, 0);
			if (info != null) {
				mCodeVersion = String.valueOf(info.versionCode);
			}
		} catch (PackageManager.NameNotFoundException exception) {
			mCodeVersion = "";
		}
    }
    
    public static void deleteFile(String name) {
    	try {
	        // Builds the path in the app's internal files directory, adding a "/" if missing. A
	        // missing file and any exception are ignored without a signal.
	        String path = mContext.getFilesDir().getAbsolutePath();
	        if (!path.endsWith("/")){
	            path += "/";
	        }
	        File file = new File(path + name);
	        if (!file.exists()) {
	            return;
	        }
	        file.delete();
	    } catch (Exception exception) {
        }
    }
    
    public static void saveFile(String name, byte[] data) {
    	try {
	    	// MODE_PRIVATE replaces existing content, and try-with-resources closes the stream.
	    	// Exceptions are swallowed, so the caller cannot tell whether the write happened.
	    	try (FileOutputStream fileStream = mContext.openFileOutput(name, Context.MODE_PRIVATE)) {
	        	fileStream.write(data);
	        	fileStream.flush();
	        }
    	} catch (Exception exception) {
        }
    }

    public static byte[] loadFile(String name) {
    	FileInputStream fileStream = null;
    	byte[] data = null;
    	try {
	        String path = mContext.getFilesDir().getAbsolutePath();
	        if (!path.endsWith("/")){
	            path += "/";
	        }
	        File file = new File(path + name);
	        if (!file.exists()) {
	            return null;
	        }
	        int fileSize = (int) file.length();
	        fileStream = new FileInputStream(file);
	        data = new byte[fileSize];
	        int curSize = 0;
	        // read may return fewer bytes than requested, so the loop continues from curSize until
	        // fileSize bytes are filled.
	        curSize += fileStream.read(data, curSize, fileSize);
	        while (curSize < fileSize) {
	            curSize += fileStream.read(data, curSize, fileSize - curSize);
	        }
	        return data;
    	} catch (Exception exception) {
    		// whatever was read before the failure is returned
    		return data;
    	} finally {
    		// fileStream is still null when the file is missing or the path lookup threw. The
    		// exception close raises in that case is swallowed.
    		try {
				fileStream.close();
			} catch (Exception exception) {
			}
    	}
    }
    
	public boolean checkForValidConnection() {
		// Starts as true and only the explicit branches set it to false, so an exception such as a
		// null context returns true. Only an active Wi-Fi or mobile network counts, and only while
		// the background data setting is on.
		boolean connected = true;
		try {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (networkInfo != null && manager.getBackgroundDataSetting()) {
					int type = networkInfo.getType();
					if (type == ConnectivityManager.TYPE_WIFI) {
						connected = networkInfo.isConnected();
					} else if (type == ConnectivityManager.TYPE_MOBILE) {
						connected = networkInfo.isConnected();
					} else {
						connected = false;
					}
				} else {
					connected = false;
				}
			} else {
				connected = false;
			}
		} catch (Exception e) {
		}
		
		return connected;
	}
    
  	public static String URLDecode(String urlString) {
  		// Null input gives "". Otherwise the default-charset bytes are percent-decoded, for
  		// example "a%20b" becomes "a b". If decoding throws, the input is returned unchanged.
  		if (urlString == null) {
  			return "";
  		}
		try {
			urlString = new String(URLUtil.decode(urlString.getBytes()));
		} catch (Exception ex) {
		}
		return urlString;
 	}

}
