package com.meldatia.treecollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.PhotoAdapter;
import unnamed.SpacingDecoration;

/**
 * Lists the device's photos in a grid. Checked photos appear in the strip above it (PhotoAdapter
 * adds and removes them). The next button hands 3 to 7 checked photos to EditImageActivity.
 */
public class GalleryActivity extends Activity {

	/**
	 * The strip of checked thumbnails and the hint text. PhotoAdapter writes to both.
	 */
	public static ViewGroup photoContainer;
	public static TextView statusText;

	/**
	 * The checked photos, decoded, and their paths in the same order. EditImageActivity.onCreate
	 * puts them in slots 1 to n.
	 */
	public static ArrayList<Bitmap> scaledBitmaps = new ArrayList<Bitmap>();
	public static ArrayList<String> selectedPaths = new ArrayList<String>();

	RecyclerView photoGrid;
	PhotoAdapter photoAdapter;
	ArrayList<String> photoPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		photoContainer = findViewById(R.id.gallery_strip);
		statusText = findViewById(R.id.gallery_status);

		photoPaths = loadPhotoPaths();

		photoGrid = findViewById(R.id.gallery_grid);
		photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
		photoGrid.addItemDecoration(new SpacingDecoration(this));
		photoAdapter = new PhotoAdapter(this, photoPaths);
		photoGrid.setAdapter(photoAdapter);

		findViewById(R.id.gallery_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCollage();
			}
		});
	}

	/**
	 * Paths of the images in the media store, newest first.
	 */
	private ArrayList<String> loadPhotoPaths() {
		ArrayList<String> result = new ArrayList<String>();
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				result.add(cursor.getString(dataColumn));
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Fewer than 3 checked photos gets a request for more. Otherwise the checked photos and their
	 * paths, both in grid order as getSelectedBitmaps returns them, go to EditImageActivity.
	 */
	void openCollage() {
		ArrayList<Bitmap> bitmaps = photoAdapter.getSelectedBitmaps();
		if (bitmaps.size() < 3) {
			Toast.makeText(this, "Select at least 3 Photos", Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < photoPaths.size(); i++) {
			if (photoAdapter.checkedStates.get(i)) {
				paths.add(photoPaths.get(i));
			}
		}

		scaledBitmaps = bitmaps;
		selectedPaths = paths;
		startActivity(new Intent(this, EditImageActivity.class));
	}
}
