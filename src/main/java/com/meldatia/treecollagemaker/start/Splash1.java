/*
 * Shows a start screen with a grid of promoted apps read from a JSON service and cached in default
 * SharedPreferences through Gson, so an offline start can show the last saved list. onCreate sets
 * up the native and interstitial ads, the storage permission request, the buttons and the grid,
 * then fetches, restores from preferences or rebinds the existing list. AppListLoadTask fills the
 * two static lists on the main thread after a background fetch and binds the first list to the
 * grid. NetworkChangeReceiver, registered in onCreate and unregistered in onDestroy, starts a
 * delayed retry when connectivity returns. The lists are static, so they outlive an activity
 * instance and a recreated screen rebinds them without a new fetch.
 */
package com.meldatia.treecollagemaker.start;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.meldatia.treecollagemaker.GalleryActivity;
import com.meldatia.treecollagemaker.R;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.JsonFetcher;
import unnamed.AppGridAdapter;

public class Splash1 extends Activity {

	/**
	 * Holds the first eight entries of the fetched data array and backs the grid; shared by every
	 * instance of this activity and cleared when a fetch begins.
	 */
	public static ArrayList<AppItem> mainApps = new ArrayList<>();
	/**
	 * Holds entries from index 8 onward, reshuffled after each add and saved under morePrefKey;
	 * not bound to a grid here.
	 */
	public static ArrayList<AppItem> moreApps = new ArrayList<>();

	// JSON Node names
	static String dataKey = "data";
	/**
	 * Keys read from each entry of the data array; getString throws JSONException when one is
	 * missing, which ends the parse loop at that entry.
	 */
	static String nameKey = "name";
	static String appLinkKey = "app_link";
	static String iconKey = "icon";
	static String accountLinkKey = "account_link";

	/**
	 * Preference keys for the cached lists; public so other classes can read them back through
	 * loadAppList.
	 */
	public static String mainPrefKey = "applistmain";
	public static String morePrefKey = "appgridback";

	boolean needsReload = false;
	/**
	 * Set only when a fetch returns a JSON object; the receiver's delayed check fetches only while
	 * this is false.
	 */
	boolean dataLoaded = false;

	private android.widget.GridView appGrid;
	private AppGridAdapter gridAdapter;
	BroadcastReceiver networkReceiver;
	private File tempPhotoFile;

	NativeAd nativeAd;
	private LinearLayout adContainer;


	/**
	 * Returns null when the key was never written, and also when the stored value is the JSON null
	 * literal, since Gson parses that to null.
	 */
	public static ArrayList<AppItem> loadAppList(Context context, String prefKey) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();

		ArrayList<AppItem> list;
		String json = prefs.getString(prefKey, null);
		Type type = new TypeToken<ArrayList<AppItem>>() {}.getType();
		if (json == null) {
			list = null;
		} else {
			list = gson.fromJson(json, type);
		}


		return list;
	}

	/**
	 * Writes the list as a JSON string with commit, so the write finishes before the method
	 * returns.
	 */
	static void saveAppList(Context context, ArrayList<AppItem> appIcons, String prefKey) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		Gson gson = new Gson();

		String json;

		// A null list is stored as the JSON null literal, not removed. Reading it back goes
		// through Gson rather than the missing-key path.
		if (appIcons == null) {

			StringWriter stringWriter = new StringWriter();

			try {

				JsonWriter jsonWriter = gson.newJsonWriter(stringWriter);
				gson.toJson(JsonNull.INSTANCE, jsonWriter);
				json = stringWriter.toString();
				editor.putString(prefKey, json);
				editor.commit();

				return;
			} catch (IOException e) {
				throw new JsonIOException(e);
			}

		} else {

			StringWriter stringWriter = new StringWriter();
			try {

				JsonWriter jsonWriter = gson.newJsonWriter(stringWriter);
				gson.toJson(appIcons, appIcons.getClass(), jsonWriter);
				json = stringWriter.toString();

			} catch (IOException e) {
				throw new JsonIOException(e);
			}
		}
		editor.putString(prefKey, json);
		editor.commit();
	}

	/**
	 * True only when an active network exists and is connected or connecting; a null active
	 * network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}


	/**
	 * doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the main
	 * thread, so the static lists and the grid are only changed there.
	 */
	class AppListLoadTask extends AsyncTask
	{
		String url = "";
		Context context;
		JSONArray items = new JSONArray();
		AppListLoadTask(String url, Context context){
			this.url = url;
			this.context = context;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Until onPostExecute runs, a grid bound to mainApps sees an empty list.
			mainApps.clear();
			moreApps.clear();

		}
		protected Object doInBackground(Object[] params) {

			JsonFetcher jsonFetcher = new JsonFetcher();
			return JsonFetcher.fetchJson(url);

		}
		protected void onPostExecute(Object o) {

			// A null result means the fetch failed: parsing is skipped and dataLoaded stays as it
			// was.
			JSONObject json = (JSONObject) o;
			if(json != null){
				dataLoaded = true;
				try {

					items = json.getJSONArray(dataKey);
					// The network receiver's check may start a fetch while this one still runs,
					// so the lists are emptied again here, where the entries are added.
					mainApps.clear();
					moreApps.clear();
					for(int i=0;i<items.length();i++){
						AppItem item = new AppItem();

						JSONObject entry = items.getJSONObject(i);
						String name = entry.getString(nameKey);
						String appLink = entry.getString(appLinkKey);
						String accountLink = entry.getString(accountLinkKey);
						String imageLink  = entry.getString(iconKey);

						item.name = name;
						item.linkUrl = appLink;
						item.accountUrl = accountLink;
						item.iconUrl = imageLink;
						// Entries are split by position: with 12 entries, indexes 0–7 go to
						// mainApps and 8–11 to moreApps. The list is saved after every add, so if
						// a later entry throws, the preferences keep the entries added before it.
						if(i<8){
							mainApps.add(item);
							saveAppList(context, mainApps, mainPrefKey);
						}else
						if(i>7){
							moreApps.add(item);
							// Shuffling after every add still leaves moreApps in a random order
							// once the loop ends.
							Collections.shuffle(moreApps);
							saveAppList(context, moreApps, morePrefKey);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Runs even when the fetch or parse failed, binding whatever mainApps holds at that
			// point, which may be empty.
			bindAdapter(context);

		}

	}

	/**
	 * Builds a new adapter over the static mainApps; appGrid must already be set by onCreate, or
	 * this throws.
	 */
	final void bindAdapter(Context context)
	{

		this.gridAdapter = new AppGridAdapter(context,mainApps);
		appGrid.setAdapter(this.gridAdapter);

	}
	@Override
	public void onBackPressed() {
		// Opens the exit screen and shows the interstitial only if it has finished loading; super
		// is not called, so this activity is not finished here.
		startActivity(new Intent(Splash1.this, Exit_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		if (AppConfig.interstitialAd.isLoaded()) {
			AppConfig.interstitialAd.show();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.spl_screen);


		adContainer = findViewById(R.id.adsId);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);



		nativeAd = new NativeAd(this, AppConfig.nativeAdPlacementId);
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load
			}

			@Override
			public void onAdLoaded(Ad ad) {

				// The native ad is rendered and added to its container only after it loads; on
				// error nothing is added.
				View adView = NativeAdView.render(Splash1.this, nativeAd, NativeAdView.Type.HEIGHT_300);


				LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);

				nativeAdContainer.addView(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
			}
		});

		nativeAd.loadAd();


		AppConfig.loadInterstitialAd(Splash1.this, AppConfig.interstitialAdUnitId);


		SpannableString text = new SpannableString("Privacy Policy");
		text.setSpan(new UnderlineSpan(), 0, text.length(), 0);


		int readExtPerm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeExtPerm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

		boolean grantPerm = false;
		// Both storage permissions must be granted; if either is missing, both are requested, and
		// onRequestPermissionsResult does nothing with the answer.
		if (readExtPerm == PackageManager.PERMISSION_GRANTED && writeExtPerm == PackageManager.PERMISSION_GRANTED)
		{
			grantPerm = true;
		}


		if(!grantPerm)
		{
			ActivityCompat.requestPermissions(Splash1.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
		needsReload = true;
		appGrid = (android.widget.GridView) findViewById(R.id.appList);
		appGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				// A tapped item opens its linkUrl with ACTION_VIEW; any failure, such as a null
				// link or no handling app, is swallowed.
				if(isNetworkAvailable(Splash1.this)) {
					try{
						Uri uri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).linkUrl.toString());
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

						startActivity(intent);
					}
					catch(Exception e)
					{

					}


				}
				else
				{
					android.widget.Toast.makeText(Splash1.this, "start Internet Connection", android.widget.Toast.LENGTH_SHORT).show();
				}

			}
		});
		// An empty list online starts a fetch; offline it falls back to the cached list; a filled
		// list from an earlier instance is just rebound.
		if (mainApps.size() == 0) {
			if (isNetworkAvailable(this)) {
				new AppListLoadTask(AppConfig.servicesUrl, this).execute();
			} else {

				dataLoaded = false;

				// The cached list is bound directly and not copied into mainApps, so mainApps
				// stays empty and the receiver's retry can still fetch.
				if (loadAppList(this, mainPrefKey) != null) {
					AppGridAdapter gridAdapterBack = new AppGridAdapter(this, loadAppList(this, mainPrefKey));
					appGrid.setAdapter(gridAdapterBack);
				}
			}
		} else {
			bindAdapter(this);
		}
		networkReceiver = new NetworkChangeReceiver();
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);


		View view = findViewById(R.id.start);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						GalleryActivity.class);
				// Flag for clearing activity back stack
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		findViewById(R.id.btnmycreation).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				Intent newActivity=new Intent(Splash1.this.getApplicationContext(), MyCreationActivity.class);
				startActivity(newActivity);
				if (AppConfig.interstitialAd.isLoaded()) {
					AppConfig.interstitialAd.show();
				}
			}
		});
		findViewById(R.id.adsId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable(Splash1.this)) {
					// Tries the store app's market URI first and falls back to the web store page
					// when no activity handles it.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

					intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY |  Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
						startActivity(intent);

					} catch (ActivityNotFoundException e){
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
					}
				}
				else
				{
					android.widget.Toast.makeText(Splash1.this.getApplicationContext(), "No Internet Conection Available", android.widget.Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Uses external storage only when its state is mounted, otherwise the app's private files
		// directory.
		if ("mounted".equals( Environment.getExternalStorageState() ))
		{
			tempPhotoFile = new File( Environment.getExternalStorageDirectory(), "temp_photo.jpg" );
		}
		else
		{
			tempPhotoFile = new File( getFilesDir(), "temp_photo.jpg" );
		}



		final ImageView menuButton = (ImageView)findViewById(R.id.menushow);

		findViewById(R.id.menushow).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(Splash1.this, menuButton);
				//Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {

						switch (item.getItemId()) {
							case R.id.rate_app:
								if(AppConfig.isNetworkAvailable(Splash1.this)) {
									try {
										// Uses the first main app's accountUrl; when mainApps is
										// empty, the IndexOutOfBoundsException is caught and
										// nothing happens.
										Uri uri = Uri.parse(mainApps.get(0).accountUrl.toString());
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

										startActivity(intent);
									} catch (Exception e) {

									}
								}
								else
								{
									Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
								}
								break;

							case R.id.dev:

								if(AppConfig.isNetworkAvailable(Splash1.this)) {
									try {
										Uri uri = Uri.parse(AppConfig.developerSiteUrl);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										try {
											startActivity(intent);
										} catch (android.content.ActivityNotFoundException anfe) {

											Toast.makeText(getApplicationContext(),
													" Unable to find market app",
													Toast.LENGTH_SHORT).show();


										}
									} catch (Exception e) {

									}
								}
								else
								{
									Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
								}
								break;

						}
						// Returns true for every item, so every click counts as handled, including
						// ids not listed in the switch.
						return true;

					}
				});
				popup.show(); //showing popup menu
			}
		});





	}


	protected void onDestroy()
	{
		// Matches the registration in onCreate; unregistering a receiver that was never registered
		// would throw.
		unregisterReceiver(networkReceiver);
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}



	/**
	 * Reacts to Wi-Fi state and connectivity broadcasts by scheduling a fetch or a rebind once a
	 * network is usable.
	 */
	public final class NetworkChangeReceiver extends BroadcastReceiver
	{
		boolean firstEvent = true;
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			Log.d("Network Available ", "Flag No 11");
			if(firstEvent)
			{
				firstEvent = false;
				needsReload = true;
				Log.d("Network Available ", "Flag No 22");
			}

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Devices without Wi-Fi or mobile radio report null for that type
			if((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable()))
			{
				Log.d("Network Available ", "Flag No 1");
				if(isNetworkAvailable(context))
				{
					Log.d("Network Available ", "Flag No 2");
					// The Handler is created in onReceive, which runs on the main thread, so the
					// retry runs there 4000 ms later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							if(!dataLoaded)
							{
								if(isNetworkAvailable(context))
								{
									try {
										// A filled static list is rebound without a new request;
										// otherwise a new fetch starts.
										if (mainApps.size() == 0) {
											new AppListLoadTask(AppConfig.servicesUrl, context).execute();
										} else {
											bindAdapter(context);
										}
									} catch (Exception e) {

									}
								}
							}


						}
					}, 4000);

					needsReload = false;
					// dataLoaded is reset right after posting, so the delayed check fetches unless
					// a fetch sets it to true within the 4-second window.
					dataLoaded = false;

				}
			}
		}
	}

}
