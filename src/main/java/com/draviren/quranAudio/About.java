/*
 * Runs the About screen. It applies the toolbar colour theme saved in preferences before the
 * activity is created. It then fills a vertical list with nine rows, such as version, changelog
 * and feedback, through AboutAdapter, and sends row clicks to a RowListener that holds this
 * activity. It also builds two strings of app version and device build details and keeps them in
 * public fields. The toolbar title shows only while the collapsing app bar is fully collapsed, and
 * the full-screen flag is read again on every resume.
 */
package com.draviren.quranAudio;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AboutAdapter;
import app.ui.NamedItem;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.draviren.quranAudio.extras.RedaLinearLayoutManager;

import java.util.ArrayList;

public class About extends AppCompatActivity {
    public SharedPreferences preferences;
    public TextView toolbarTitle;
    public Integer themeIndex = 0;
    public RecyclerView recyclerView;
    public RedaLinearLayoutManager layoutManager;
    public AppBarLayout appBarLayout;
    public AboutAdapter adapter;
    /**
     * Both version fields start as empty strings. If the package lookup fails, the info strings
     * and the version row then join "" instead of the text "null".
     */
    public String versionName = "", versionCode = "", deviceInfoText, deviceInfoHtml;
    public PackageInfo packageInfo;
    public PackageManager packageManager;
    public int tapCount;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // On a fresh install the key is unset and "Facebook" is used. A value that matches no case
        // goes to default and keeps the theme the activity already has.
        String theme = preferences.getString("THEME_PREF", "Facebook");

        // The theme must be set before super.onCreate and setContentView, so that every inflated
        // view and the toolbar pick up its colours.
        switch (theme) {
            case "DeepPurple":
                setTheme(R.style.RedaToolbarThemeDeepPurple);
                break;
            case "Indigo":
                setTheme(R.style.RedaToolbarThemeIndigo);
                break;
            case "Blue":
                setTheme(R.style.RedaToolbarThemeBlue);
                break;
            case "Dawn":
                setTheme(R.style.RedaToolbarThemeDawn);
                break;
            case "Teal":
                setTheme(R.style.RedaToolbarThemeTeal);
                break;
            case "Lime":
                setTheme(R.style.RedaToolbarThemeLime);
                break;
            case "Grey":
                setTheme(R.style.RedaToolbarThemeGrey);
                break;
            case "Orange":
                setTheme(R.style.RedaToolbarThemeOrange);
                break;
            case "Pink":
                setTheme(R.style.RedaToolbarThemePink);
                break;
            case "Brown":
                setTheme(R.style.RedaToolbarThemeBrown);
                break;

            case "Purple":
                setTheme(R.style.RedaToolbarThemePurple);
                break;
            case "Red":
                setTheme(R.style.RedaToolbarThemeRed);
                break;
            case "Green":
                setTheme(R.style.RedaToolbarThemeGreen);
                break;
            case "Violet":
                setTheme(R.style.RedaToolbarThemeViolet);
                break;

            case "BlueGrey":
                setTheme(R.style.RedaToolbarThemeBlueGrey);
                break;
            case "Facebook":
                setTheme(R.style.RedaToolbarThemeFacebook);
                break;
            default:
                break;
        }

        // Main.isRtl is a static flag read here. The layout direction is forced on the decor view
        // before any content is inflated.
        if (Main.isRtl)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        super.onCreate(savedInstanceState);


        setContentView(R.layout.about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is cleared so the only visible title is the custom
        // toolbarTitle view.
        getSupportActionBar().setTitle("");

        // Only left-to-right layouts swap the back arrow for a close icon. Right-to-left layouts
        // keep the default up indicator.
        if (!Main.isRtl)
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.about);
        // The title starts hidden. The app bar listener registered in onCreateOptionsMenu toggles
        // it.
        toolbarTitle.setVisibility(View.INVISIBLE);

        ImageView logo = findViewById(R.id.imageViewLogo);

        Glide.with(this)
                .load(R.drawable.logo_transparent)
                .into(logo);

        appBarLayout = findViewById(R.id.appBarLayout);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new RedaLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        packageManager = getPackageManager();
        try {


            // Flags 0 asks for basic package info only. versionCode is an int here and is turned
            // into text on the next lines.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);


        } catch (PackageManager.NameNotFoundException e) {
            // On failure the stack trace is printed and both version fields keep their
            // empty-string values.
            e.printStackTrace();
        }

        // An HTML block with an App Details section and a Phone Details section. For example,
        // versionName "2.0" and versionCode 7 give "<u><b>App Details</b><br></u><i>versionName:
        // </i><b>2.0</b><br><i>versionCode: </i><b>7</b>..." followed by the Build fields.
        deviceInfoHtml = "<u><b>App Details</b><br></u><i>versionName: </i><b>" + versionName + "</b>"
                + "<br><i>versionCode: </i><b>" + versionCode + "</b><br><br><u><b>Phone Details</b><br></u><i>manufacturer: </i><b>"
                + Build.MANUFACTURER + "</b><br><i>model/device: </i><b>" + Build.MODEL + "/" + Build.DEVICE + "</b><br><i>bootloader: </i><b>"
                + Build.BOOTLOADER + "</b><br><i>cpu_abi: </i><b>" + Build.CPU_ABI + "</b><br><i>sdk: </i><b>" + Build.VERSION.SDK_INT
                + "</b><br><i>release: </i><b>" + Build.VERSION.RELEASE + "</b>";

        // The same fields with plain labels, but still separated by <br> tags. The text opens with
        // three line breaks and a dashed divider.
        deviceInfoText = "<br><br><br>-------<br>" + "versionName: " + versionName + " versionCode: " + versionCode
                + "<br>manufacturer: " + Build.MANUFACTURER + "<br>model/device: " + Build.MODEL + "/" + Build.DEVICE
                + "<br>bootloader: " + Build.BOOTLOADER + "<br>cpu_abi: " + Build.CPU_ABI + "<br>sdk: " + Build.VERSION.SDK_INT
                + "<br>release: " + Build.VERSION.RELEASE + "";

        // The order of the add calls is the order of the rows on screen.
        ArrayList<NamedItem> items = new ArrayList<>();

        // The row title is the version string resource followed directly by versionName, and the
        // subtitle is its resource followed by versionCode.
        items.add(new NamedItem(getString(R.string.version) + versionName, getString(R.string.version_sub_title) + versionCode, R.drawable.ic_polymer_grey_48dp));
        items.add(new NamedItem(getString(R.string.changelog), getString(R.string.changelog_sub_title), R.drawable.ic_format_align_justify_grey_48dp));

        items.add(new NamedItem(getString(R.string.send_feedback), getString(R.string.send_feedback_sub_title), R.drawable.ic_mail_grey_48dp));
        items.add(new NamedItem(getString(R.string.sources), getString(R.string.sources_sub_title), R.drawable.ic_local_library_grey_48dp));

        items.add(new NamedItem(getString(R.string.share_app), getString(R.string.share_app_sub_title), R.drawable.ic_share_grey_48dp));
        items.add(new NamedItem(getString(R.string.rate_app), getString(R.string.rate_app_sub_title), R.drawable.ic_star_half_grey_48dp));

        items.add(new NamedItem(getString(R.string.third_party_libs), getString(R.string.third_party_libs_sub_title), R.drawable.ic_code_grey_48dp));
        items.add(new NamedItem(getString(R.string.more_apps), getString(R.string.more_apps_sub_title), R.drawable.ic_apps_grey_48dp));
        items.add(new NamedItem(getString(R.string.developed_by), getString(R.string.developed_by_sub_title), R.drawable.ic_developer_mode_grey_48dp));


        // RowListener receives this activity, so row clicks can reach its public fields.
        adapter = new AboutAdapter(this, items, new RowListener(this));
        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Because the listener is registered here, the title does not toggle until the options
        // menu has been created.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {

                // The state is matched by its enum name. Only COLLAPSED shows the title; EXPANDED
                // and IDLE both hide it.
                if (state.name().equals("COLLAPSED")) {
                    Log.e("STATE", "collapsed");
                    toolbarTitle.setVisibility(View.VISIBLE);
                } else {
                    toolbarTitle.setVisibility(View.INVISIBLE);
                }


            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's up or close button. Finishing the activity
            // returns to the previous screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // The preference is read on each resume, so a change made on another screen takes effect
        // when the user comes back here. The flag is applied before super.onResume.
        if (preferences.getBoolean("FULLSCREEN", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onResume();
    }

    /** Hands the About screen to AboutItemClickListener, which acts on the tapped row. */
    public static class RowListener implements AboutAdapter.OnRowClickListener {
        public final About about;

        public RowListener(About about) {
            this.about = about;
        }
    }

    // Reports only changes between expanded, collapsed and in-between app bar states.
    public static abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * Starting at IDLE means the first callback at offset 0 reports EXPANDED. A first callback
         * in the middle of a scroll reports nothing, because the state is already IDLE.
         */
        public OffsetState state = OffsetState.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses. With a total scroll range of 300, offset -300 gives COLLAPSED, -120 gives
            // IDLE and 0 gives EXPANDED.
            if (verticalOffset == 0) {
                if (state != OffsetState.EXPANDED) {
                    onStateChanged(appBarLayout, OffsetState.EXPANDED);
                }
                state = OffsetState.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (state != OffsetState.COLLAPSED) {
                    onStateChanged(appBarLayout, OffsetState.COLLAPSED);
                }
                state = OffsetState.COLLAPSED;
            } else {
                if (state != OffsetState.IDLE) {
                    onStateChanged(appBarLayout, OffsetState.IDLE);
                }
                state = OffsetState.IDLE;
            }
        }

        /**
         * Called only when the computed state differs from the last one, never twice in a row for
         * the same state.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state);

        public enum OffsetState {
            EXPANDED,
            COLLAPSED,
            IDLE
        }
    }
}
