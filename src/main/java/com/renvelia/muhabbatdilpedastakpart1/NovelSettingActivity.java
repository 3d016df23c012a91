/*
 * A settings screen that writes straight into the shared preferences the base activity opened.
 * onCreate loads the switch from night_mode and hands each spinner to initColorChoice with its
 * colour array, key and default. That method selects the entry whose colour equals the stored one,
 * and on each later choice it stores that entry's colour.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

/**
 * Chooses night mode and the reader's background and text colours. Each change is saved at once.
 */
public class NovelSettingActivity extends SaeedMarket
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first, because it sets sharedPreferences, which every line below uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_setting);

        Switch nightMode = findViewById(R.id.swNightMode);
        nightMode.setChecked(sharedPreferences.getBoolean("night_mode", false));
        nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean("night_mode", isChecked).apply();
            }
        });
        // White and black are used only when nothing has been stored under the key yet.
        initColorChoice(findViewById(R.id.spBgColor), R.array.bg_color_values, "bg_color", Color.WHITE);
        initColorChoice(findViewById(R.id.spTextColor), R.array.text_color_values, "text_color", Color.BLACK);
    }

    private void initColorChoice(Spinner spinner, int valuesId, final String key, int defaultColor) {
        final TypedArray values = getResources().obtainTypedArray(valuesId);
        int savedColor = sharedPreferences.getInt(key, defaultColor);
        // There is no break: with duplicate colours the last match is selected, and with no match
        // the spinner keeps its current selection.
        for (int i = 0; i < values.length(); i++) {
            if (values.getColor(i, 0) == savedColor) {
                spinner.setSelection(i);
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the colour itself, not the position, so code reading the key
                // does not need this array.
                sharedPreferences.edit().putInt(key, values.getColor(position, 0)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
