/*
 * Base activity that reads the store products which remove ads, through Billing. Ads are off once
 * either the one-time product or the subscription is owned. The purchase dialog calls close when
 * it finishes, and close runs the subclass's updateAd, so the ad slot follows the latest
 * ownership.
 */
package com.ixdalio.meteocommon;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdalio.stubs.Billing;

/**
 * The app's activities' base: the ads-free products of the store.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String SKU_ONE_TIME = "otadsfree";
    public static final String SKU_SUBSCRIPTION = "subadsfree";

    /** The store's price of sku, or null for a product it doesn't know. */
    public String getPrice(String sku) {
        return Billing.getPrice(sku);
    }

    /** The free trial of sku, or null where there is none. */
    public String getTrialDuration(String sku) {
        return Billing.getTrialDuration(sku);
    }

    public void launchPurchaseFlow(String sku) {
        // Only the outcome is logged; the ad slot changes through close, not here.
        boolean paid = Billing.launchPurchaseFlow(sku);
        Log.i("Billing", "purchase flow " + sku + (paid ? ": paid" : ": unpaid"));
    }

    public boolean isAdsFree() {
        // Owning either product is enough.
        return Billing.isOwned(SKU_ONE_TIME) || Billing.isOwned(SKU_SUBSCRIPTION);
    }

    /**
     * The purchase dialog is gone: what depends on the purchase is shown anew.
     */
    public void close() {
        updateAd();
    }

    /** Shows the ad slot, or empties it once the ads-free product is owned. */
    protected abstract void updateAd();
}
