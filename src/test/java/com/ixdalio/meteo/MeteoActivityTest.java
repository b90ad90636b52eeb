/*
 * Checks MeteoActivity as a user meets it. The tests cover the title and the fixed order of the
 * home rows, and the store pages that the app rows open. They also cover the ad slot and how it
 * empties once the ads-free product is owned. Finally they cover the purchase dialog with its
 * prices, and a PurchaseDialog that closes its activity when no price is known. The helpers
 * re-read the home list and the ad slot on every call, because the views under the content and ad
 * frames can be replaced.
 */
package com.ixdalio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.android.menu.MenuListItem;
import com.ixdalio.meteocommon.views.PurchaseDialog;
import com.ixdalio.stubs.Billing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeteoActivityTest {

    private final MeteoActivity activity = Robolectric.buildActivity(MeteoActivity.class).setup().get();

    @After
    public void notOwned() {
        // Billing keeps owned products in a static set that outlives one test, so a product left
        // owned would empty the ad slot in later tests.
        Billing.setOwned("otadsfree", false);
    }

    private ListView home() {
        return (ListView) ((ViewGroup) activity.findViewById(com.ixdalio.meteocommon.R.id.content)).getChildAt(0);
    }

    private View adSlot() {
        // The ad slot's only child, or null once the slot has been emptied.
        return ((ViewGroup) activity.findViewById(com.ixdalio.meteocommon.R.id.ad)).getChildAt(0);
    }

    @Test
    public void startShowsTitleAndHomeListInOrder() {
        assertEquals("Meteo – Weather in Turkey", activity.getTitle().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home().getAdapter().getCount(); i++) {
            // getTitle gives a string resource id, resolved here to compare the English labels.
            titles.add(activity.getString(((MenuListItem) home().getAdapter().getItem(i)).getTitle()));
        }
        assertEquals(Arrays.asList("Radar", "Ads free", "Horoscope", "Elle Horoscope", "Daily Horoscope",
                "Germany Meteo", "Netherlands Meteo", "Swiss Meteo", "All our apps"), titles);
    }

    @Test
    public void appsOpenTheirStorePageAndLastItemTheDeveloperPage() {
        // Position 2 is the first app row, Horoscope. Its click starts a VIEW intent for the store
        // page of that app's package.
        shadowOf(home()).performItemClick(2);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixdalio.horoscope", store.getDataString());

        // Position 8, the last row, opens the developer page instead of an app page.
        shadowOf(home()).performItemClick(8);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adSlotShowsFirstAdmobConfigurationThatFitsUntilAdsFreeIsOwned() {
        // The banner's text is its ad unit id, so this shows which configuration was chosen for
        // this screen.
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2", ((TextView) adSlot()).getText().toString());

        Billing.setOwned("otadsfree", true);
        // Once ownership is set, close leaves the slot with no child.
        activity.close();
        assertNull(adSlot());
    }

    @Test
    public void adsFreeItemOpensPurchaseDialogWhoseSubscriptionEndsUnpaid() {
        // Position 1, Ads free, shows a PurchaseDialog instead of starting an activity.
        shadowOf(home()).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PurchaseDialog && dialog.isShowing());
        // The texts join Billing's prices and trial with the app's labels: otadsfree for the
        // one-time cost, subadsfree for the subscription and its trial.
        assertEquals("Once, forever: ₺149,99", text(dialog, com.ixdalio.meteocommon.R.id.cost1));
        assertEquals("Subscription: ₺59,99 per year", text(dialog, com.ixdalio.meteocommon.R.id.cost2));
        assertEquals("Free trial: 7 days", text(dialog, com.ixdalio.meteocommon.R.id.trial));

        // Subscribing dismisses the dialog and logs the flow's result under the Billing tag. The
        // flow returns unpaid, so the ad slot still holds its banner.
        dialog.findViewById(com.ixdalio.meteocommon.R.id.button_subscribe).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("purchase flow subadsfree: unpaid", ShadowLog.getLogsForTag("Billing").get(0).msg);
        assertTrue(adSlot() != null);
    }

    @Test
    public void purchaseDialogWithNoPriceDismissesItself() {
        NoPriceActivity noPrice = Robolectric.buildActivity(NoPriceActivity.class).setup().get();
        // Reset after setup so only the closes caused by the dialog's constructor are counted.
        noPrice.closed = 0;
        PurchaseDialog dialog = new PurchaseDialog(noPrice);
        // When getPrice returns null, the constructor calls close at least once and the dialog
        // never gets its cost views.
        assertTrue(noPrice.closed > 0);
        assertNull(dialog.findViewById(com.ixdalio.meteocommon.R.id.cost1));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Public and static so it can be built like any activity. It knows no price for any product,
     * and it counts calls to close while still running the real close.
     */
    public static class NoPriceActivity extends MeteoActivity {
        int closed;

        @Override
        public String getPrice(String sku) {
            return null;
        }

        @Override
        public void close() {
            closed++;
            super.close();
        }
    }
}
