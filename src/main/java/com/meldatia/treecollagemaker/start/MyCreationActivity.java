/*
 * Lists the picture files in the app's external-storage folder, sorts them newest first by
 * last-modified time, and shows them in a grid through an inner adapter. The adapter reads the
 * same path list that onCreate fills, so it must be filled before the adapter is set.
 */
package com.meldatia.treecollagemaker.start;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldatia.treecollagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AppConfig;
import com.bumptech.glide.Glide;

/**
 * Shows the pictures saved in the app's folder on external storage (named after
 * AppConfig.appTitle), newest first, or a message when there are none.
 */
public class MyCreationActivity extends Activity {

	/**
	 * This list is filled once in onCreate and read by PictureAdapter.
	 */
	ArrayList<String> picturePaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_my_creation);

		File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.appTitle);
		// listFiles returns null when the folder does not exist or is not a directory, which is
		// why the null check below leaves the list empty.
		File[] files = folder.listFiles();
		ArrayList<File> pictures = new ArrayList<>();
		if (files != null) {
			for (File file : files) {
				// The name is lower-cased so that extensions such as ".JPG" or ".Png" also match.
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					pictures.add(file);
				}
			}
		}
		Collections.sort(pictures, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Arguments are reversed for a descending sort. If a was modified at 100 and b at
				// 200, the result is positive, so a is placed after b.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File picture : pictures) {
			picturePaths.add(picture.getAbsolutePath());
		}

		GridView grid = findViewById(R.id.home_creation_grid);
		grid.setAdapter(new PictureAdapter());
		// The empty-folder message is made visible only when no picture matched. Otherwise it is
		// left as the layout declares it.
		if (picturePaths.isEmpty()) {
			findViewById(R.id.home_creation_empty).setVisibility(View.VISIBLE);
		}
	}

	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return picturePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return picturePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused rather than inflated again. The layout's root must be an
			// ImageView for this cast to work.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = (ImageView) LayoutInflater.from(MyCreationActivity.this).inflate(R.layout.home_creation_item, parent, false);
			}
			// Glide loads the file asynchronously and replaces whatever a recycled cell was
			// showing.
			Glide.with(MyCreationActivity.this).load(picturePaths.get(position)).into(image);
			return image;
		}
	}
}
