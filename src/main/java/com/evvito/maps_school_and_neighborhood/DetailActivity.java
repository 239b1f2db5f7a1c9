/*
 * Shows an item's final screen. The item code comes from the launching intent's "Muiqtfa" extra,
 * and the title joins the item title prefix with that code. The image is a bitmap read from the
 * app's assets through ImageProgressActivity's static loader.
 */
package com.evvito.maps_school_and_neighborhood;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Last screen of an item: shows its title and its series 4 asset image.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * imagePrefix is the fixed series digit put in front of the code in the asset name; for code
     * "5" the name ends in "45.jpg".
     */
    String imagePrefix = "4", imageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // As on the loading screens, a missing extra gives the text "null" and no bitmap.
        imageCode = getIntent().getStringExtra("Muiqtfa");
        TextView detailText = findViewById(R.id.detailText);
        detailText.setText(getString(R.string.itemTitlePrefix) + " # " + imageCode);
        ImageView imageView = findViewById(R.id.detailImage);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(ImageProgressActivity.loadAssetBitmap(this, "rbka5aweo4tsts5ep/bmbx0wov" + imagePrefix + imageCode + ".jpg"));
    }
}
