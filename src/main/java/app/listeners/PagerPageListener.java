/*
 * Reacts to page changes in Main's ViewPager; only selection matters, and scroll events are
 * ignored. Page 0 sets the downloads menu icon to the cloud icon. Page 1 sets the headset icon,
 * posts a delayed callback, refreshes the downloads list and installs a tab listener that switches
 * Main's two content views. Other page positions change nothing.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

public class PagerPageListener implements ViewPager.OnPageChangeListener {

    public final Main main;

    public PagerPageListener(Main main) {
        this.main = main;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            // The menu or its item can be null, for example before the options menu exists. The
            // NullPointerException is swallowed and the icon stays as it was.
            try {
                main.menu.findItem(R.id.menu_downloads).setIcon(R.drawable.ic_cloud_download_white_24dp);
            } catch (NullPointerException ignored) {
            }

        } else if (position == 1) {
            try {
                main.menu.findItem(R.id.menu_downloads).setIcon(R.drawable.ic_headset_white_24dp);
                // Handler() binds to the calling thread's looper, here the UI thread, and the
                // runnable runs after 500 ms. It sits in the try, so it is not posted when setting
                // the icon throws.
                new Handler().postDelayed(new MainCallbackRunnable(this), 500);
            } catch (NullPointerException ignored) {
            }
            // Outside the try, so the list is refreshed even when the menu update failed.
            main.refreshDownloads();

            // Tab 0 shows firstTabContent and tab 1 shows secondTabContent. Reselection applies
            // the same, so the visible view always matches the current tab. The listener of an
            // earlier visit is dropped first, so one listener handles each tab change.
            main.tabLayout.clearOnTabSelectedListeners();
            main.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        main.secondTabContent.setVisibility(View.GONE);
                        main.firstTabContent.setVisibility(View.VISIBLE);
                    } else if (tab.getPosition() == 1) {
                        main.secondTabContent.setVisibility(View.VISIBLE);
                        main.firstTabContent.setVisibility(View.GONE);
                    }
                }

                // Nothing to do here, since the newly selected tab's callback sets both views.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        main.secondTabContent.setVisibility(View.GONE);
                        main.firstTabContent.setVisibility(View.VISIBLE);
                    } else if (tab.getPosition() == 1) {
                        main.secondTabContent.setVisibility(View.VISIBLE);
                        main.firstTabContent.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
