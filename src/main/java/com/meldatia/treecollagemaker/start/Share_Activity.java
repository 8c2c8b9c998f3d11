/*
 * Displays the file at AppConfig.imagePath and, on a tap, sends that same path as an image stream
 * to whichever app the user picks.
 */
package com.meldatia.treecollagemaker.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldatia.treecollagemaker.R;

import java.io.File;

import unnamed.AppConfig;
import com.bumptech.glide.Glide;

/**
 * Shows the picture just saved (AppConfig.imagePath) and shares it through the system chooser.
 */
public class Share_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_share);

		ImageView image = findViewById(R.id.home_share_image);
		// The image is loaded by path. If nothing exists at that path, the view has nothing to
		// show.
		Glide.with(this).load(AppConfig.imagePath).into(image);

		findViewById(R.id.home_share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConfig.imagePath)));
				// The chooser lists every app that accepts an image ACTION_SEND, under the title
				// from resources.
				startActivity(Intent.createChooser(share, getString(R.string.home_share_title)));
			}
		});
	}
}
