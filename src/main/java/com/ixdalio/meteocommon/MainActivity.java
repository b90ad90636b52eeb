/*
 * The app's single screen. onCreate builds the ad slot first and then shows the home list.
 * setContent swaps what the content frame shows, destroying every SectionView and RadarView the
 * old content made before building new ones. The radar content runs one GetRadarTask per radar
 * type. A callback that arrives after its view was dropped does nothing. updateAd fills the ad
 * slot from the subclass's configurations unless an ads-free product is owned.
 */
package com.ixdalio.meteocommon;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdalio.android.TaskListener;
import com.ixdalio.android.ad.common.AdViewConfiguration;
import com.ixdalio.android.menu.MenuListItem;
import com.ixdalio.common.utils.AppUtils;
import com.ixdalio.meteocommon.model.MeteoAddress;
import com.ixdalio.meteocommon.model.Radar;
import com.ixdalio.meteocommon.tasks.GetRadarTask;
import com.ixdalio.meteocommon.views.PurchaseDialog;
import com.ixdalio.meteocommon.views.RadarView;
import com.ixdalio.meteocommon.views.SectionView;
import com.ixdalio.stubs.AdBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The app's screen: content 0 is the home list, content 1 the radars; the ad slot sits under them.
 */
public abstract class MainActivity extends BaseActivity {

    /**
     * Parallel to RADAR_TITLES: the same index gives a type and its title.
     */
    private static final String[] RADAR_TYPES = {"radar", "precipitation", "satellite"};
    private static final int[] RADAR_TITLES = {R.string.radar, R.string.precipitation, R.string.satellite};

    /**
     * Views made by the current content, kept so that setContent can destroy them and callbacks
     * can tell whether their view is still shown.
     */
    private final List<SectionView> sections = new ArrayList<>();
    private final List<RadarView> radarViews = new ArrayList<>();

    public abstract String getAppNameComplete();

    public abstract List<MenuListItem> getGoogleMenuItems();

    public abstract List<AdViewConfiguration> getAdmobExtraConfigurations();

    public abstract List<AdViewConfiguration> getLeadboltExtraConfigurations();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version code is read before anything builds request parameters from it.
        AppUtils.getInstance(getApplicationContext()).readVersionCode(getPackageName());
        setTitle(getAppNameComplete());
        setContentView(R.layout.activity_main);
        // The ad slot is filled before the content so the layout holds both from the start.
        updateAd();
        setContent(0);
    }

    /**
     * Replaces what the content frame shows, letting go of the radars it showed.
     */
    public void setContent(int content) {
        FrameLayout frame = findViewById(R.id.content);
        frame.removeAllViews();
        // The old views are destroyed and the lists cleared before the new content is built, so
        // late task callbacks find their view gone.
        for (SectionView section : sections) {
            section.destroy();
        }
        for (RadarView radarView : radarViews) {
            radarView.destroy();
        }
        sections.clear();
        radarViews.clear();
        frame.addView(content == 1 ? createRadarContent() : createHomeList());
    }

    private View createHomeList() {
        final List<MenuListItem> items = new ArrayList<>();
        // Built-in rows pass icon 0. Tapping the radar row swaps the content in place rather than
        // opening an activity.
        items.add(new MenuListItem(this, 0, R.string.radar) {
            @Override
            public void onClick() {
                setContent(1);
            }
        });
        items.add(new MenuListItem(this, 0, R.string.ads_free) {
            @Override
            public void onClick() {
                new PurchaseDialog(MainActivity.this).show();
            }
        });
        // The subclass's rows always follow the two built-in rows.
        items.addAll(getGoogleMenuItems());

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<MenuListItem>(this, android.R.layout.activity_list_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter fills text1 from the item's toString, so both the icon and the
                // text are set again from the item.
                View row = super.getView(position, convertView, parent);
                ((ImageView) row.findViewById(android.R.id.icon)).setImageResource(items.get(position).getIcon());
                ((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                items.get(position).onClick();
            }
        });
        return list;
    }

    /**
     * A section per radar type, each filled by its own task for the country.
     */
    private View createRadarContent() {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        MeteoAddress address = new MeteoAddress(0, Config.COUNTRY_ISO2);
        // The device's offset from UTC in hours, which the radar views get together with the UTC
        // frame times. An offset of 10800000 ms gives 3.0 and 19800000 ms gives 5.5. It is taken
        // once, when the content is built.
        final float utcOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;
        for (int i = 0; i < RADAR_TYPES.length; i++) {
            // i is passed to each SectionView along with the context.
            final SectionView section = new SectionView(this, i);
            final RadarView radarView = new RadarView(this);
            section.setTitle(RADAR_TITLES[i]);
            section.setContentView(radarView);
            // The radar animates only while its section is expanded.
            section.setOnExpandListener(new SectionView.OnExpandListener() {
                @Override
                public void onExpanded() {
                    radarView.resume();
                }

                @Override
                public void onCollapsed() {
                    radarView.pause();
                }
            });
            list.addView(section);
            sections.add(section);
            radarViews.add(radarView);
            new GetRadarTask(this, address, RADAR_TYPES[i], new TaskListener() {
                @Override
                public void onSucceed(Object result) {
                    // The user may have left the radar content before the task finished; then this
                    // view was already destroyed.
                    if (!radarViews.contains(radarView)) {
                        return;
                    }
                    if (result == null) {
                        // A null result means no radar came back, so the section shows its empty
                        // view in place of the radar.
                        section.setContentView(section.getEmptyView(null));
                    } else {
                        radarView.setRadar((Radar) result, true, utcOffset);
                        radarView.loop();
                    }
                }
            }).run(this);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        return scroll;
    }

    /**
     * The first ad configuration, AdMob's before Leadbolt's, that fits the screen's width; none
     * once the ads-free product is owned.
     */
    @Override
    protected void updateAd() {
        FrameLayout slot = findViewById(R.id.ad);
        slot.removeAllViews();
        if (isAdsFree()) {
            return;
        }
        // The order decides the choice: the first list's entries come first, then the second
        // list's in their own order.
        List<AdViewConfiguration> configurations = new ArrayList<>(getAdmobExtraConfigurations());
        configurations.addAll(getLeadboltExtraConfigurations());
        int screenWidth = getResources().getConfiguration().screenWidthDp;
        for (AdViewConfiguration configuration : configurations) {
            // The first configuration that fits wins, not the widest. On a 411 dp screen with the
            // 320, 468 and 728 entries in that order, the 320 banner is picked. If none fits, the
            // slot stays empty.
            if (configuration.getWidth() <= screenWidth) {
                slot.addView(new AdBanner(this, configuration));
                return;
            }
        }
    }
}
