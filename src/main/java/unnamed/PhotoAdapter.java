package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meldatia.treecollagemaker.GalleryActivity;
import com.meldatia.treecollagemaker.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid adapter over image paths. Checked rows are kept in checkedStates, keyed by adapter
 * position.
 */
public final class PhotoAdapter extends RecyclerView.Adapter {

	/**
	 * rotation and currentPath are static inputs read by decodeSampled. getSelectedBitmaps sets
	 * both before each decode, so that order must hold.
	 */
	public static  float rotation = 0;
	public static  String currentPath = null;
	static Bitmap decodedBitmap = null;
	static Bitmap resultBitmap = null;
	public static Bitmap lastBitmap = null;
	/*
	 * A class that simply represents the thumbnail being held in the adapter.
	 */
	public final class PhotoHolder extends RecyclerView.ViewHolder {
	
		public CheckBox checkBox;
	
		public ImageView thumbView;
	
		public PhotoHolder (View itemView) {
			super(itemView);
		
			checkBox = itemView.findViewById(R.id.check_box);
			thumbView = itemView.findViewById(R.id.thumbnail_image_view);
		}
	}

	/*Context reference
	 */
	Context context;

	private PhotoAdapter owner;

	/*Array that contains the list of paths to images,used by decode sampled bitmap to decode
	 * and help build in the main adapter.
	 */
	public static ArrayList<String> paths;

	public SparseBooleanArray checkedStates;

	int targetHeight;
	int targetWidth;
	int selectedCount = 0;


	/**
	 * Every thumbnail added to the photo container gets a fixed 150 by 150 pixel size.
	 */
	ViewGroup.LayoutParams thumbnailParams = new RecyclerView.LayoutParams(150, 150);

	/*Parametrised constructor for adapter
	 * @param receives current context
	 */
	public PhotoAdapter (Context context, ArrayList<String> paths) {
		this.context = context;
		this.checkedStates = new SparseBooleanArray();
		// Both lines write the same static field, so the caller's list is the one kept.
		// Constructing another adapter changes paths for every instance.
		PhotoAdapter.paths = new ArrayList<String>();
		this.paths = paths;
	}

	/*Method that reads the EXIF data of given image path
	      */
	private static float getExifRotation (String path) {
		// Returns only 0, 90, 180 or 270. Any other orientation value, a missing tag or a read
		// failure gives 0.
		float rotation = 0;
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotation;
	}

	/*Method that samples the image at currentPath down towards the target size,used to improve Memory performance
	 *@return the sampled and rotated image ready to be displayed, or null if the file is missing or memory runs out
	 */
	private Bitmap decodeSampled () {

		Bitmap scaledBitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(currentPath);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();

			int width = options.outWidth;
			int height = options.outHeight;

			int requestedWidth = targetWidth;
			int requestedHeight = targetHeight;

			int inSampleSize = 1;

			// Halves while one more halving stays above the target width. Example: 4000 wide with
			// target 500 gives 2000 (size 2), then 1000 (size 4). 500 is not above 500, so it
			// stops at sample size 4.
			while (width / 2 > requestedWidth) {
				width /= 2;
				height /= 2;
				inSampleSize *= 2;
			}

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = inSampleSize;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			FileInputStream pixelStream = new FileInputStream(currentPath);
			Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(pixelStream, null, options);
			pixelStream.close();
			// A file that is no picture decodes to null, which is returned as for a missing file.
			if (sampledSrcBitmap == null) {
				return null;
			}

			Matrix matrix = new Matrix();
			// width and height are the halved estimates, not the decoded bitmap's size. The matrix
			// brings them to the target, e.g. 1000 to 500 is a factor of 0.5.
			matrix.postScale((float) requestedWidth / width, (float) requestedHeight / height);
			// Rotation is applied after scaling, so for 90 or 270 the result's width and height
			// are swapped.
			matrix.postRotate(rotation);

			scaledBitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);

			decodedBitmap = scaledBitmap;


		} catch (IOException | OutOfMemoryError e) {
			scaledBitmap = null;
		}

		return scaledBitmap;
	}

	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {

			// The state is stored before the limit check, so the count on the next lines includes
			// this box.
			PhotoAdapter.this.checkedStates.put((Integer) buttonView.getTag(), isChecked);

			int position = (int) buttonView.getTag();

			if (isChecked) {
				owner = PhotoAdapter.this;
				owner.selectedCount++;

				// Getting the count decodes every checked image in full. More than 7 means this is
				// the eighth. Unchecking it re-enters this listener with isChecked false, which
				// undoes the selectedCount increment.
				if (getSelectedBitmaps().size() > 7) {
					buttonView.setChecked(false);
					checkedStates.delete((Integer) buttonView.getTag());
					Toast.makeText(context, "Do not Select More than 7 Photos", Toast.LENGTH_SHORT).show();
				} else {
					String path = paths.get(position);
					int tag = (int) buttonView.getTag();
					ImageView thumbnail = new ImageView(context);
					thumbnail.setBackgroundResource(R.drawable.frame_box_background);
					thumbnail.setPadding(5,5,5,5);
					Glide.with(context).load("file://" + path).into(thumbnail);
					// The tag is the adapter position, so unchecking can find this thumbnail with
					// findViewWithTag.
					thumbnail.setTag(new Integer(tag));
					GalleryActivity.photoContainer.addView(thumbnail, thumbnailParams);
					GalleryActivity.statusText.setText("Select 3-7 images ");
				}
			} else {
				GalleryActivity.photoContainer.removeView((ImageView) GalleryActivity.photoContainer.findViewWithTag((Integer) buttonView.getTag()));
				owner = PhotoAdapter.this;
				owner.selectedCount--;
				GalleryActivity.statusText.setText("Select 3-7 images");
			}
		}
	};

	/*Method that decodes every photo checked by the user,
	 * fitting each into 500x500 while keeping its aspect ratio
	 * @return A list of all the selected images from the recycler adapter by the user
	 */
	public final ArrayList<Bitmap> getSelectedBitmaps () {
		// Results follow grid order, not the order of checking. An entry is null when its file is
		// missing or memory runs out.
		ArrayList<Bitmap> result = new ArrayList<Bitmap>();

		for (int i = 0; i < paths.size(); i++) {
			if (checkedStates.get(i)) {
				currentPath = paths.get(i);
				rotation = getExifRotation(paths.get(i));

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(currentPath, options);
				// These are the raw stored dimensions, before EXIF rotation. Example: 4000x3000
				// gives a ratio of 1.333 and a target of 500x375. A square image takes the else
				// branch and gets 500x500.
				float aspectRatio = options.outWidth / (float) options.outHeight;
				float maxWidth = 500;
				float maxHeight = 500;

				float width;
				float height;

				if (aspectRatio > 1) {
					width = maxWidth;
					height = maxWidth / aspectRatio;
				} else {
					width = maxHeight * aspectRatio;
					height = maxHeight;
				}

				targetWidth = (int) width;
				targetHeight = (int) height;

				resultBitmap = decodeSampled();

				result.add(resultBitmap);
			}
		}
		return result;
	}

	/*Method that figures out the number of items loaded into the adapter
	*@return the number of image paths
	 */
	@Override
	public final int getItemCount () {
		return paths.size();
	}

	@Override
	public final long getItemId (int position) {
		// Item ids are the positions themselves.
		return position;
	}

	@Override
	public final void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {

		PhotoHolder photoHolder = (PhotoHolder) holder;

		String uri = "file://" + paths.get(position);
		Glide.with(context).load(uri).into(photoHolder.thumbView);
		// The tag must be set before the listener is attached again, because the listener reads
		// it.
		photoHolder.checkBox.setTag(position);
		// Detaching first keeps the restored check state of a recycled holder from firing
		// checkListener and adding or removing thumbnails.
		photoHolder.checkBox.setOnCheckedChangeListener(null);
		photoHolder.checkBox.setChecked(checkedStates.get(position));
		photoHolder.checkBox.setOnCheckedChangeListener(checkListener);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_layout, parent, false));
	}

}
