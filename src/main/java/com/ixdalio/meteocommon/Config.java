/*
 * Static settings that other classes read directly, so they must be set before any meteo URI or
 * language is built.
 */
package com.ixdalio.meteocommon;

/**
 * The country settings of the app, set by the launcher activity before it starts.
 */
public class Config {

    /** Host, and port if any, of the meteo server. */
    public static String METEO_HOSTNAME;

    /**
     * Country code that MainActivity uses for the radar requests.
     */
    public static String COUNTRY_ISO2;

    /** A locale such as "tr_TR"; its language is the default one. */
    public static String DEFAULT_LANGUAGE;
}
