package com.meldatia.treecollagemaker.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.meldatia.treecollagemaker.R;

import java.util.ArrayList;

import unnamed.AppGridAdapter;
import unnamed.AppItem;

/**
 * The exit screen. It shows the "more apps" list that Splash1 fetched, or the stored copy when the
 * in-memory list is empty, and asks whether to leave the app.
 */
public class Exit_Activity extends Activity {

	ArrayList<AppItem> apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_exit);

		apps = Splash1.moreApps;
		if (apps.size() == 0) {
			// A missing key, or a stored null list, reads back as null.
			ArrayList<AppItem> stored = Splash1.loadAppList(this, Splash1.morePrefKey);
			apps = stored != null ? stored : new ArrayList<AppItem>();
		}

		GridView grid = findViewById(R.id.home_more_apps_grid);
		grid.setAdapter(new AppGridAdapter(this, apps));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Splash1.isNetworkAvailable(Exit_Activity.this)) {
					try {
						Uri uri = Uri.parse(apps.get(position).linkUrl);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(Exit_Activity.this, "start Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

		findViewById(R.id.home_exit_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and the home screen below it: the app is left.
				finishAffinity();
			}
		});
		findViewById(R.id.home_exit_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home screen is still below this one.
				finish();
			}
		});
	}
}
