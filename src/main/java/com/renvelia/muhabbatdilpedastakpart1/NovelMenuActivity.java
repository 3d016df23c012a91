/*
 * Opens the reader for the "novel" asset folder, either at its saved position or at a page typed
 * into a dialog, and also links to settings, sharing and a promotional view. A splash is shown on
 * create with no interstitial after it. Activity starts go through adsHandler, so each one is
 * followed by an interstitial show attempt.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

public class NovelMenuActivity extends SaeedMarket
{
    private int totalPages;
    private String folderName="novel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // showSplash also resets the ad count, so the next load attempt may reach the network.
        adsHandler.showSplash(R.layout.activity_splash,false);

        setContentView(R.layout.activity_novel_menu);
        try {
            // Counts the files in the asset folder. If listing fails, totalPages stays 0, the hint
            // reads (7-6) and every page number is rejected.
            totalPages = getAssets().list(folderName).length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onButtonClick(View view){

        Intent intent = new Intent(NovelMenuActivity.this, NovelDisplayActivity.class);
        switch (view.getId()){
            case R.id.btnRead:
            {
                intent.putExtra("folder", folderName);
                // No alert extra is sent, so the reader offers to resume a saved position.
                adsHandler.startActivity(intent);
                break;
            }
            case R.id.btnGoto:{
                gotoPage();
                break;
            }
            case R.id.btnShare:{
                shareAppUrl();
                break;
            }
            case R.id.btnSetting:{
               adsHandler.startActivity( new Intent(NovelMenuActivity.this, NovelSettingActivity.class));
                break;
            }
            case R.id.btnLike:{
                promotionalAppView();
                break;
            }
        }
    }

    private void gotoPage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter Page no?");
        final EditText input = new EditText(this);
        // With N files the pages run from 7 to N + 6, the same range the reader displays.
        input.setHint("(7-" + (totalPages + 6) + ")");
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setRawInputType(Configuration.KEYBOARD_12KEY);
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String value = input.getText().toString();
                if ((value.length() > 0)) {
                    int pageNo;
                    try {
                        pageNo = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if ((pageNo >= 7) && (pageNo <= totalPages + 6)) {
                        Intent intent = new Intent(NovelMenuActivity.this, NovelDisplayActivity.class);
                        intent.putExtra("folder", folderName);
                        // Converts to the reader's 1-based offset: page 7 becomes 1, which the
                        // reader opens as its first page.
                        intent.putExtra("pageNo", pageNo - 6);
                        // A chosen page skips the resume prompt.
                        intent.putExtra("alert", false);
                        adsHandler.startActivity(intent);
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

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of closing the activity directly.
        showAppExitDialog();
    }
}
