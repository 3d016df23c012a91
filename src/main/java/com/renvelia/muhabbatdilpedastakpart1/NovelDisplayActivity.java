/*
 * Shows the page images of one asset folder in a pager, with a tappable page counter, a tinted
 * watermark and a banner ad. Colors come from saved preferences, and night mode overrides them.
 * Every page change saves the pager position under the folder name. A later launch with the
 * default alert flag offers to resume from that position, while a launch with alert false opens
 * the page given by the pageNo extra. Tapping the counter opens a dialog for jumping to a typed
 * page number.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

public class NovelDisplayActivity extends SaeedMarket{
    private SaeedViewPager psPager;
    private String folderName;
    private int lastPageIndex;
    private TextView textViewCounter;
    private AppCompatImageView ivWatermark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_novel_show);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hideActionBar();

        folderName = getIntent().getStringExtra("folder");

        ivWatermark= findViewById(R.id.ivWatermark);



        textViewCounter = findViewById(R.id.tvCounter);
        textViewCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage();
            }
        });

        psPager = findViewById(R.id.pager);
        // Night mode forces a black background and ignores the saved bg_color.
        boolean nightModeEnabled = sharedPreferences.getBoolean("night_mode",false);
        findViewById(R.id.rootLayout).setBackgroundColor(nightModeEnabled?Color.BLACK:sharedPreferences.getInt("bg_color", Color.WHITE));
        // The counter is white on black by day and black on white in night mode.
        textViewCounter.setTextColor(nightModeEnabled?Color.BLACK: Color.WHITE);
        textViewCounter.setBackgroundColor(nightModeEnabled?Color.WHITE:Color.BLACK);

        // The watermark tint follows the same mode: the light color on the black night background,
        // the dark one otherwise.
        int color = nightModeEnabled? getResources().getColor(R.color.lightWatermark):getResources().getColor(R.color.darkWatermark);
        ivWatermark.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        NovelPagerAdapter psadapter = new NovelPagerAdapter(this, folderName, nightModeEnabled);
        // Set before setAdapter, since the adapter reads the color each time it builds a page.
        psadapter.setTextColor(sharedPreferences.getInt("text_color",Color.BLACK));
        psPager.setAdapter(psadapter);
        psPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are stored in reverse order; displayed numbering starts at 7
                textViewCounter.setText("" + (lastPageIndex - position + 7));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Keyed by folder name, so each folder keeps its own position. The value is the
                // raw pager index, not the displayed number.
                editor.putInt(folderName, position);
                editor.apply();
                editor.commit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With 120 images the last index is 119, and displayed pages run from 7 to 126.
        lastPageIndex = psPager.getAdapter().getCount() - 1;

        int currentPageNo = lastPageIndex;
        // A missing extra counts as true, so the menu's Read button, which sends none, gets the
        // resume check.
        if (getIntent().getBooleanExtra("alert", true)) {
            // The default of lastPageIndex means the first page. The resume prompt appears only
            // when a different position was saved.
            currentPageNo = sharedPreferences.getInt(folderName, lastPageIndex);
            if (currentPageNo != lastPageIndex)
                alertDialogStartOrResume();
        } else {
            // pageNo is a 1-based offset from the first page. For example, menu page 10 arrives as
            // 4, gives index lastPageIndex - 3, and is displayed as 10.
            currentPageNo = lastPageIndex - (getIntent().getIntExtra("pageNo", lastPageIndex) - 1);
        }

        psPager.setCurrentItem(currentPageNo);
        // The pager reports no page change for index 0, where it starts, so the last page needs
        // its counter set here.
        textViewCounter.setText("" + (lastPageIndex - currentPageNo + 7));

        // The banner goes into adLayout, using the placement id from the string resources.
        adsHandler.showBanner(findViewById(R.id.adLayout), getString(R.string.facebook_banner_id));

    }


    private void gotoPage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter Page no?");
        final EditText input = new EditText(this);
        // The hint shows the same range the counter can display.
        input.setHint("(7-" + (lastPageIndex + 7) + ")");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setRawInputType(Configuration.KEYBOARD_12KEY);
        // Prefilled with the current page number, so pressing Ok without edits stays on the same
        // page.
        input.setText(textViewCounter.getText());
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String value = input.getText().toString();
                // Empty input is ignored, and non-numeric input returns without moving.
                if ((value.length() > 0)) {
                    int pageNo;
                    try {
                        pageNo = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Accepts pages 7 to lastPageIndex + 7 inclusive. Other values are ignored
                    // without feedback.
                    if ((pageNo >= 7) && (pageNo <= (lastPageIndex + 7))) {
                        // This inverts the counter formula, so page 7 maps to index lastPageIndex.
                        psPager.setCurrentItem(lastPageIndex - (pageNo - 7));
                    }
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
            }
        });

        alert.show();
    }

    private void alertDialogStartOrResume() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Index lastPageIndex holds the first page, so Start over jumps there.
                        // Resume leaves the pager at the saved index set in onCreate.
                        psPager.setCurrentItem(lastPageIndex);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(NovelDisplayActivity.this);
        builder.setMessage("Read from begining or resume?").setPositiveButton("Start over", dialogClickListener)
                .setNegativeButton("Resume", dialogClickListener).show();

    }
}
