/*
 * Supplies a pager with one MagnifyImageView per file in an asset folder. Glide loads each image
 * from its asset path, and the color settings tint it. Page views are built on demand and removed
 * when the pager drops them, and each view serves as its own page key.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class NovelPagerAdapter extends PagerAdapter {

    private Context mContext;
    private boolean nightModeEnabled;
    private String folderName;
    private ArrayList<String> files;
    private int textColor ;
    public NovelPagerAdapter(Context context,String folderName, boolean nightModeEnabled) {
        mContext = context;
        this.nightModeEnabled = nightModeEnabled;
        this.folderName=folderName;
        try {
            files= new ArrayList<>(Arrays.asList(mContext.getAssets().list(folderName)));
            // Reversed so that the first listed file sits at the highest index, where the reader
            // places its first page.
            Collections.reverse(files);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public View instantiateItem(ViewGroup collection, int position) {

        MagnifyImageView imageView= new MagnifyImageView(collection.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String imageName= "file:///android_asset/".concat(folderName).concat("/").concat(files.get(position));
        // The launcher icon shows until the image has loaded.
        Glide.with(mContext).load(imageName) .placeholder(R.mipmap.ic_launcher).into(imageView);
        // Night mode tints every page white. Otherwise pages are tinted with textColor unless it
        // is black, which leaves them as stored. SRC_ATOP recolors only the opaque pixels.
        if (nightModeEnabled) {
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }else{
            if (textColor != Color.BLACK) {
                imageView.setColorFilter(textColor,PorterDuff.Mode.SRC_ATOP);
            }
        }
        collection.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity comparison matches each page to
        // its view.
        return view == object;
    }
}
