/*
 * Shows the ad-removal purchase offer, with a one-time price and a subscription price read from
 * the hosting BaseActivity. The content is built only when both prices are known; the trial line
 * shows either the trial duration or a no-trial text. The one-year and subscribe buttons start the
 * purchase flow for their product key and then close the activity and the dialog. cancel and
 * dismiss are overridden so each also calls activity.close().
 */
package com.ixdalio.meteocommon.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixdalio.meteocommon.BaseActivity;
import com.ixdalio.meteocommon.R;

public class PurchaseDialog extends Dialog {

    private BaseActivity activity;

    public PurchaseDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // The product keys otadsfree and subadsfree must match those passed to launchPurchaseFlow
        // below.
        String yearPrice = activity.getPrice("otadsfree");
        String subPrice = activity.getPrice("subadsfree");
        String trialDuration = activity.getTrialDuration("subadsfree");
        // Both prices are required; without either, no content is set and the dialog dismisses
        // itself, which through the override below also calls activity.close().
        if (yearPrice != null && subPrice != null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogContent = inflater.inflate(R.layout.dialog_purchase, null, false);
            ((TextView) dialogContent.findViewById(R.id.cost1)).setText(activity.getString(R.string.purchase_price_s, yearPrice));
            ((TextView) dialogContent.findViewById(R.id.cost2)).setText(activity.getString(R.string.purchase_price_s_per_year, subPrice));
            // A null trial duration means the subscription has no trial; only the other branch
            // sets the trial view visible explicitly.
            if (trialDuration == null) {
                ((TextView) dialogContent.findViewById(R.id.trial)).setText(activity.getString(R.string.purchase_no_trial));
            } else {
                dialogContent.findViewById(R.id.trial).setVisibility(View.VISIBLE);
                ((TextView) dialogContent.findViewById(R.id.trial)).setText(activity.getString(R.string.purchase_trial, trialDuration));
            }

            dialogContent.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            dialogContent.findViewById(R.id.button_oneyear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flow is started before the activity and dialog are closed; dismiss()
                    // itself calls activity.close() too.
                    activity.launchPurchaseFlow("otadsfree");
                    activity.close();
                    dismiss();
                }
            });

            dialogContent.findViewById(R.id.button_subscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.launchPurchaseFlow("subadsfree");
                    activity.close();
                    dismiss();
                }
            });
            // The no-title feature must be requested before setContentView, which Android requires
            // for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(dialogContent);
        } else {
            dismiss();
        }
    }

    /**
     * Calls activity.close() before the base cancel, so the close button, which calls cancel(),
     * closes the activity as well.
     */
    @Override
    public void cancel() {
        activity.close();
        super.cancel();
    }

    @Override
    public void dismiss() {
        activity.close();
        super.dismiss();
    }
}
