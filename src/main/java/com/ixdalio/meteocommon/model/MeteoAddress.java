/*
 * Immutable pair of a geoname id and a country code. RadarDao stores the id as address_id, and
 * MainActivity passes 0 with the configured country.
 */
package com.ixdalio.meteocommon.model;

/**
 * A place by its geoname id, in a country.
 */
public class MeteoAddress {

    private final long geonameid;
    private final String countryISO2;

    public MeteoAddress(long geonameid, String countryISO2) {
        this.geonameid = geonameid;
        this.countryISO2 = countryISO2;
    }

    public long getGeonameid() {
        return geonameid;
    }

    public String getCountryISO2() {
        return countryISO2;
    }
}
