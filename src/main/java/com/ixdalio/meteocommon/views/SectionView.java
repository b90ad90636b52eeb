/*
 * A collapsible section: a header with a title and a toggle icon above a content area that opens
 * and closes. Clicking the header animates the content open or shut, flips the icon, and saves the
 * new state in SharedPreferences under a key made from sectionId, so a section with the same id
 * reopens in that state; sections open by default. The OnExpandListener hears about header clicks
 * only. open and close change the state at once, with no animation and no saving. expand and
 * collapse are static height animations of 500 ms that any view can use.
 */
package com.ixdalio.meteocommon.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.android.util.PreferencesUtil;
import com.ixdalio.meteocommon.R;

public class SectionView extends FrameLayout {

    private static final boolean LOG = false;

    private int sectionId;
    private String title = null;
    /**
     * Mirrors whether the content area is shown; open, close and toggleVisibility keep it in step
     * with the icon.
     */
    private boolean opened = false;

    private OnExpandListener listener = null;

    public SectionView(Context context, int sectionId) {
        super(context);
        this.sectionId = sectionId;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup) layoutInflater.inflate(
                R.layout.view_expandable_layout, this, false);
        addView(view);

        view.findViewById(R.id.header).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The listener is called after the toggle, so opened already holds the new
                        // state.
                        toggleVisibility();
                        if (listener != null) {
                            if (opened) {
                                listener.onExpanded();
                            } else {
                                listener.onCollapsed();
                            }
                        }
                    }

                });

        // title is still null at this point, so the title text starts empty until setTitle is
        // called.
        setTitle(title);

        // Restores the saved state without animation.
        if (isSectionOpened(sectionId)) {
            open();
        } else {
            close();
        }
    }

    /**
     * Replaces whatever the content area held, so the section shows one content view at a time.
     */
    public void setContentView(View view) {
        ViewGroup expandableLayout = findViewById(R.id.expandable_layout);
        expandableLayout.removeAllViews();
        expandableLayout.addView(view);
    }

    public void setTitle(String title) {
        this.title = title;
        ((TextView) findViewById(R.id.section_title)).setText(title);
    }

    /**
     * Builds a centered white message for an empty section; a null text falls back to the
     * meteoTxt0 string.
     */
    public View getEmptyView(String text) {
        // write a message "no content"
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        if (text == null) {
            text = getResources().getString(R.string.meteoTxt0);
        }
        tv.setText(text);

        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimension.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_medium));

        return tv;
    }

    public void setTitle(int resid) {
        setTitle(getContext().getString(resid));
    }

    /**
     * Unlike open and close, this path animates and saves the new state.
     */
    private void toggleVisibility() {
        View expandableLayout = findViewById(R.id.expandable_layout);
        if (opened) {
            collapse(expandableLayout);
            findViewById(R.id.toggle_button)
                    .setBackgroundResource(R.drawable.bt_menu_down);
        } else {
            expand(expandableLayout);
            findViewById(R.id.toggle_button)
                    .setBackgroundResource(R.drawable.bt_menu_up);
        }
        opened = !opened;
        setSectionOpened(sectionId, opened);
    }

    /**
     * Sets the state at once without touching preferences; a later header click is what saves.
     */
    public void open() {
        findViewById(R.id.expandable_layout).setVisibility(VISIBLE);
        findViewById(R.id.toggle_button)
                .setBackgroundResource(R.drawable.bt_menu_up);
        opened = true;
        requestLayout();
    }

    public void close() {
        findViewById(R.id.expandable_layout).setVisibility(GONE);
        findViewById(R.id.toggle_button)
                .setBackgroundResource(R.drawable.bt_menu_down);
        opened = false;
        requestLayout();
    }

    /**
     * The key is pager_section_opened_ followed by the id, e.g. pager_section_opened_3; a missing
     * key counts as opened.
     */
    private boolean isSectionOpened(int section) {
        SharedPreferences settings = PreferencesUtil
                .getPreferences(getContext());
        return settings.getBoolean("pager_section_opened_" + section, true);
    }

    private void setSectionOpened(int section, boolean opened) {
        SharedPreferences settings = PreferencesUtil
                .getPreferences(getContext());
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean("pager_section_opened_" + section, opened);
        // commit writes at once and returns false if the write fails; only then is apply tried.
        if (!edit.commit()) {
            // Sets the preferences in a background thread
            edit.apply();
        }
    }

    /**
     * After destroy the child layout is gone, so open, close, setTitle and setContentView find no
     * views.
     */
    public void destroy() {
        // Release references and listeners
        listener = null;
        title = null;

        if (getChildCount() > 0) {
            getChildAt(0).findViewById(R.id.header).setOnClickListener(null);
            removeAllViews();
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@"
                + Integer.toHexString(hashCode()) + "=[" + sectionId + "/"
                + title + "/" + opened + "]";
    }

    /**
     * Expand view
     */
    public static void expand(final View v) {
        // The view is measured first so its full height is known before it is shrunk for the
        // animation.
        v.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The content starts almost flat and grows, becoming visible only after its height is cut.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // Height grows linearly, e.g. a 300 px target is 150 px halfway; at the end it
                // returns to WRAP_CONTENT so later content can resize it.
                v.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Collapse view
     */
    public static void collapse(final View v) {
        // Starts from the current measured height, e.g. 300 px shrinks to 225 px at a quarter of
        // the time.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // At the end the view is made GONE rather than set to height 0; expand sets the
                // height again on the next opening.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    public interface OnExpandListener {
        public void onExpanded();

        public void onCollapsed();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

}
