/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It lists the two
 * ads-free products with their prices as the store shows them and the subscription's trial; every
 * purchase flow ends unpaid, and a product is owned only when a test's own call sets it.
 */
package com.ixdalio.stubs;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Billing {

    private static final Map<String, String> PRICES = Map.of("otadsfree", "₺149,99", "subadsfree", "₺59,99");
    private static final Map<String, String> TRIALS = Map.of("subadsfree", "7 days");
    private static final Set<String> owned = new HashSet<>();

    /** The store's price, or null for a product it doesn't know. */
    public static String getPrice(String sku) {
        return PRICES.get(sku);
    }

    /** The free trial, or null where there is none. */
    public static String getTrialDuration(String sku) {
        return TRIALS.get(sku);
    }

    /** Runs the purchase flow for sku; returns whether it was paid, which it never is. */
    public static boolean launchPurchaseFlow(String sku) {
        // The sku is ignored and no purchase screen opens, where a store's flow would show one for
        // that product.
        return false;
    }

    public static synchronized boolean isOwned(String sku) {
        return owned.contains(sku);
    }

    /** For tests only: what the store answers as owned. */
    public static synchronized void setOwned(String sku, boolean isOwned) {
        if (isOwned) {
            owned.add(sku);
        } else {
            owned.remove(sku);
        }
    }
}
