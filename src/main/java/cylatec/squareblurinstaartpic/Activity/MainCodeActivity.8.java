package cylatec.squareblurinstaartpic.Activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import cylatec.squareblurinstaartpic.R;
import cylatec.squareblurinstaartpic.Pojo.TemplateInfo;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.MaskableFrameLayout;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;
import unnamed.BitmapUtils;
import unnamed.ContextColors;
import unnamed.ImageLoader;
import unnamed.ProgressDialogHelper;
import unnamed.StickerInfo;
import unnamed.StickerTouchListener;
import unnamed.StringHelper;
import unnamed.TemplateDatabaseHelper;
import unnamed.TextStickerInfo;

@SuppressLint("WrongConstant")
public class MainCodeActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener,
        TextAutoFitRelView.TouchActionListener, StickerResizableView.StickerActionListener,
        StickerTouchListener.DragCallback, StickerTouchListener.SelectionCallback {
	public RecyclerView blurList;
	public String colorType;
	public RecyclerView colorListView;
	public RelativeLayout backgroundLayer;
	public ImageView blurImage;
	public Bitmap shapeBitmap;
	public Uri cameraImageUri;
	public FilterAdapter filterAdapter;
	public RelativeLayout highlightLayout;
	public View dropView;
	public ImageView previewImage;
	public ImageView backgroundImage2;
	public LinearLayout adjustLayout;
	public RelativeLayout canvasLayer;
	public ImageButton closeButton;
	public ImageView controlsImage;
	public ImageView leftImage;
	public RelativeLayout canvasContainer;
	public RelativeLayout centerLayout;
	public ImageView logoImage;
	public RecyclerView bgColorRecycler;
	public ImageView rightImage;
	public RecyclerView colorList;
	public RelativeLayout effectPanel;
	public RelativeLayout canvasLayer2;
	public RecyclerView colorBgList;
	public boolean hasChanges = false;
	public boolean isDirty = false;
	public List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
	/**
	 * Default 4 means a bundled background image (see the mapping in onPostExecute).
	 */
	public int bgMode = 4;
	public int maxSeekValue = 100;
	public TemplateInfo selectedTemplate = null;
	public String[] filterNames = new String[]{"Normal", "Amaro", "Rise", "Hudson", "Xproii", "Sierra", "Lomo", "Earlybird", "Sutro", "Toaster", "Brannan", "Inkwell", "Walden", "Hefe", "Valencia", "Nashville", "I_1977", "Lordkelvin"};
	/**
	 * Keyed by the Integer tag of each background image view.
	 */
	public HashMap<Integer, Integer> bitmapIndexMap = new HashMap<Integer, Integer>();
	public int selectedIndex = 0;
	/**
	 * This value is 0xFF000000, opaque black.
	 */
	public int shadowColor = -16777216;
	public String bgHexColor = "";
	public String[] filterDrawableNames = new String[]{"f_normal", "f_amaro", "f_rise", "f_hudson", "f_xproii", "f_sierra", "f_lomo", "f_earlybird", "f_sutro", "f_toaster", "f_brannan", "f_inkwell", "f_walden", "f_hefe", "f_valencia", "f_nashville", "f_i_1977", "f_lordkelvin"};
	public int blurProgress = 0;

	/**
	 * Writes the thumbnail, the optional background photo and the tile bitmaps to disk off the
	 * main thread. It then records the template and one row per layer, text and sticker on the
	 * main thread.
	 */
	public class BlurTask extends AsyncTask {
		public String thumbPath;
		public String savedPhotoPath;
		public HashMap<Integer, String> tileUris = new HashMap<Integer, String>();
		public HashMap<Integer, Bitmap> tileBitmaps = new HashMap<Integer, Bitmap>();
		public Bitmap sourceBitmap;
		public Context context;

		/**
		 * The task takes over src: it is recycled in doInBackground.
		 */
		public BlurTask(Context ctx, Bitmap src, HashMap<Integer, Bitmap> hashMap) {
			this.sourceBitmap = src;
			this.tileBitmaps = hashMap;
			this.context = ctx;
		}

		@Override
		public void onPreExecute() {
			ProgressDialogHelper.show(this.context);
		}

		@Override
		public Object doInBackground(Object[] v) {
			if (this.isCancelled())
				return null;
			MainCodeActivity activity = MainCodeActivity.this;
			Bitmap src = this.sourceBitmap;
			Bitmap lastBitmap = BitmapUtils.lastBitmap;
			// The copy is the only bitmap used after this point, because the caller's source
			// bitmap is recycled on the next line and cannot be drawn again.
			Bitmap bm = src.copy(src.getConfig(), true);
			src.recycle();
			// The crop side is the smaller dimension. For example, 1080 wide by 1350 high is
			// cropped to 1080x1080 before being scaled to 300x300.
			int width = bm.getWidth();
			int height = bm.getHeight();
			// Square-cropped 300x300 thumbnail of the design
			this.thumbPath = activity.saveBitmapToDisk(Bitmap.createScaledBitmap(height > width ? BitmapUtils.cropToSize(bm, width, width) : BitmapUtils.cropToSize(bm, height, height), 300, 300, true));
			// The background photo is written only when the thumbnail was saved and bgMode is 1.
			// Otherwise savedPhotoPath stays null.
			if (this.thumbPath != null) {
				if (activity.bgMode == 1) {
					Bitmap background = activity.shapeBitmap;
					String absolutePath = BitmapUtils.getSaveDirectory(activity.getApplicationContext()).getAbsolutePath();
					File file = new File(absolutePath, StringHelper.concat("/", "Photo_").append(System.currentTimeMillis()).append(".png").toString());
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						FileOutputStream stream = new FileOutputStream(file);
						background.compress(Bitmap.CompressFormat.PNG, 100, stream);
						stream.flush();
						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The media scanner broadcast makes the new PNG visible to gallery apps.
					activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
					this.savedPhotoPath = file.getAbsolutePath();
				}
			}
			int i = 0;
			// Keys are read as 0..size()-1, so tileBitmaps must use contiguous integer keys from
			// 0. Key i pairs with background layer child i below.
			while (i < this.tileBitmaps.size()) {
				String path = MainCodeActivity.this.saveBitmapToDisk(this.tileBitmaps.get(i));
				this.tileUris.put(i, path);
				++i;
			}
			// The result is "success" whenever the early cancel check passes, and null otherwise.
			return "success";
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			ProgressDialogHelper.dismiss();
		}

		@Override
		public void onPostExecute(Object result) {
			String msg = (String) result;
			ProgressDialogHelper.dismiss();
			// The dialog is dismissed before the cancel check, so it never stays on screen after a
			// cancelled run.
			if (this.isCancelled()) {
				return;
			}
			// Nothing is stored unless a template is selected and the thumbnail was written. The
			// toast at the end is shown in both cases.
			if (MainCodeActivity.this.selectedTemplate != null && thumbPath != null) {
				TemplateInfo info = new TemplateInfo();
				info.setFrameUri("");
				info.setThumbUri(thumbPath);
				info.setTemp_Type("USER");
				info.setis_Square(MainCodeActivity.this.selectedTemplate.getis_Square());
				info.setTempWidth(canvasContainer.getWidth());
				info.setTempHeight(canvasContainer.getHeight());
				info.setTexture_prog(MainCodeActivity.this.maxSeekValue);
				// RES_ADDRESS holds the hex colour by default. Mode 1 replaces it with the saved
				// photo path.
				info.setRes_Address(MainCodeActivity.this.bgHexColor);
				info.setBlur_prog(MainCodeActivity.this.blurProgress);
				// bgMode maps 1 to USER_IMAGE, 2 to COLOR, 3 to TEXTURE and 4 to BG_IMAGE. Any
				// other value leaves the background type unset.
				if (MainCodeActivity.this.bgMode == 1) {
					info.setRes_Address(this.savedPhotoPath);
					info.set_bgType("USER_IMAGE");
				}
				if (MainCodeActivity.this.bgMode == 2) {
					info.set_bgType("COLOR");
				}
				if (MainCodeActivity.this.bgMode == 3) {
					info.set_bgType("TEXTURE");
				}
				if (MainCodeActivity.this.bgMode == 4) {
					info.set_bgType("BG_IMAGE");
				}
				Context applicationContext = MainCodeActivity.this.getApplicationContext();
				TemplateDatabaseHelper db = new TemplateDatabaseHelper(applicationContext);
				SQLiteDatabase writableDatabase = db.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("THUMB_URI", info.getThumbUri());
				values.put("FRAME_URI", info.getFrameUri());
				values.put("TYPE", info.getTemp_Type());
				values.put("RES_ADDRESS", info.getRes_Address());
				values.put("BG_TYPE", info.get_bgType());
				// Column names such as "WIDHT" must match the table schema exactly as spelled.
				values.put("WIDHT", info.getTempWidth());
				values.put("HEIGHT", info.getTempHeight());
				values.put("TEXTURE_PROGRESS", info.getTexture_prog());
				values.put("IS_SQUARE", info.getis_Square());
				values.put("BLUR_PROGRESS", info.getBlur_prog());
				// The new row id becomes the template id of every layer, text and sticker row
				// inserted below.
				long insert = writableDatabase.insert("TEMPLATES", null, values);
				writableDatabase.close();
				MainCodeActivity am = MainCodeActivity.this;
				HashMap<Integer, String> savedTileUris = this.tileUris;
				HashMap<Integer, Bitmap> strokeTextures = this.tileBitmaps;
				int count = am.backgroundLayer.getChildCount();
				for (int i = 0; i < count; ++i) {
					// Every child of backgroundLayer is cast to MaskableFrameLayout, and its first
					// child to ImageView.
					MaskableFrameLayout layer = (MaskableFrameLayout) am.backgroundLayer.getChildAt(i);
					StickerInfo si = layer.getmComponentInfo();
					si.templateId = (int) insert;
					long componentId = db.insertComponent(si);
					ImageView image = (ImageView) layer.getChildAt(0);
					Bitmap tileBitmap = strokeTextures.get(i);
					String tileUri = savedTileUris.get(i);
					if (tileBitmap != null) {
						// The image tag must be an Integer key present in bitmapIndexMap, or the
						// unboxing throws.
						int index = am.bitmapIndexMap.get((Integer) image.getTag()).intValue();
						StickerInfo photoInfo = new StickerInfo();
						// The photo row is linked to its mask component's id, not to the template
						// id.
						photoInfo.templateId = (int) componentId;
						photoInfo.positionX = image.getX();
						photoInfo.positionY = image.getY();
						// The stored size is the laid-out size times the scale. For example, 200
						// px at scale 1.5 is stored as 300.
						photoInfo.width = (int) (image.getWidth() * image.getScaleX());
						photoInfo.height = (int) (image.getHeight() * image.getScaleY());
						photoInfo.imagePath = tileUri;
						photoInfo.type = "IMAGE";
						photoInfo.locked = 0;
						photoInfo.opacity = 100;
						photoInfo.rotation = image.getRotation();
						photoInfo.rotationY = image.getRotationY();
						photoInfo.visible = 1;
						photoInfo.marginLeft = ((FrameLayout.LayoutParams) image.getLayoutParams()).leftMargin;
						photoInfo.marginTop = ((FrameLayout.LayoutParams) image.getLayoutParams()).topMargin;
						photoInfo.bgColorType = am.colorType;
						photoInfo.sourceKind = 2;
						photoInfo.bitmapIndex = index;
						db.insertComponent(photoInfo);
					}
				}
				MainCodeActivity am2 = MainCodeActivity.this;
				int childCount = am2.canvasLayer.getChildCount();
				for (int i = 0; i < childCount; ++i) {
					View child = am2.canvasLayer.getChildAt(i);
					if (child instanceof TextAutoFitRelView) {
						TextStickerInfo ti = ((TextAutoFitRelView) child).getTextInfo();
						ti.templateId = (int) insert;
						// The child index is kept as the order, so stacking order can be rebuilt
						// on load.
						ti.order = i;
						ti.type = "text";
						SQLiteDatabase db2 = db.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put("TEMPLATE_ID", ti.templateId);
						cv.put("TEXT", ti.text);
						cv.put("FONT_NAME", ti.fontName);
						cv.put("TEXT_COLOR", ti.textColor);
						cv.put("TEXT_ALPHA", ti.textAlpha);
						cv.put("SHADOW_COLOR", ti.shadowColor);
						cv.put("SHADOW_PROG", ti.shadowProgress);
						cv.put("BG_DRAWABLE", ti.bgDrawable);
						cv.put("BG_COLOR", ti.bgColor);
						cv.put("BG_ALPHA", ti.bgAlpha);
						cv.put("POS_X", ti.posX);
						cv.put("POS_Y", ti.posY);
						cv.put("WIDHT", ti.width);
						cv.put("HEIGHT", ti.height);
						cv.put("ROTATION", ti.rotation);
						cv.put("TYPE", ti.type);
						cv.put("ORDER_", ti.order);
						cv.put("IS_UNLOCKED", ti.isUnlocked);
						cv.put("TEXTURETEXT", ti.textureText);
						db2.insert("TEXT_INFO", null, cv);
						db2.close();
					} else {
						StickerInfo sticker = ((StickerResizableView) am2.canvasLayer.getChildAt(i)).getComponentInfo();
						sticker.templateId = (int) insert;
						sticker.type = "STICKER";
						sticker.order = i;
						db.insertComponent(sticker);
					}
				}
				db.close();
			}
			// A duration of 1 is Toast.LENGTH_LONG.
			Toast.makeText((Context) MainCodeActivity.this.getApplicationContext(), (CharSequence) MainCodeActivity.this.getString(R.string.design_save_success), (int) 1).show();
		}
	}

	public class FilterAdapter extends RecyclerView.Adapter {
		public int thumbPadding = 0;
		public Context context;

		public FilterAdapter(Context context) {
			this.context = context;
			// The 3 dp padding is converted to pixels. For example, density 2.0 gives 6 px.
			this.thumbPadding = (int) (MainCodeActivity.this.getApplicationContext().getResources().getDisplayMetrics().density * 3.0f);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new FilterViewHolder(StringHelper.inflate(parent, R.layout.item_filter, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			int thumbDrawableId;
			FilterViewHolder icdh = (FilterViewHolder) holder;
			// Holders are recycled, so the highlight is cleared before it is reapplied. Otherwise
			// it would stick to reused cards.
			icdh.filterCard.setCardBackgroundColor(0);
			icdh.filterCard.setContentPadding(0, 0, 0, 0);
			if (position == MainCodeActivity.this.selectedIndex) {
				icdh.filterCard.setCardBackgroundColor(ContextColors.getColor(MainCodeActivity.this.getApplicationContext(), R.color.colorAccent));
				CardView card = icdh.filterCard;
				int p = this.thumbPadding;
				card.setContentPadding(p, p, p, p);
			}
			// filterDrawableNames and filterNames are parallel arrays and must keep the same
			// length and order. getIdentifier returns 0 for a missing name.
			thumbDrawableId = MainCodeActivity.this.getApplicationContext().getResources().getIdentifier(MainCodeActivity.this.filterDrawableNames[position], "drawable", MainCodeActivity.this.getApplicationContext().getPackageName());
			ImageLoader.with(MainCodeActivity.this.getApplicationContext()).load(thumbDrawableId).thumbnail(0.01f).override(150, 150).centerCrop().into(icdh.filterImage);
			icdh.filterLabel.setText(MainCodeActivity.this.filterNames[position]);
			icdh.filterImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainCodeActivity.this.selectedIndex = position;
					// All items are rebound so the old card loses its highlight and the new one
					// gains it.
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return MainCodeActivity.this.filterNames.length;
		}

		public class FilterViewHolder extends RecyclerView.ViewHolder {
			public ImageView filterImage;
			public CardView filterCard;
			public TextView filterLabel;

			public FilterViewHolder(View v) {
				super(v);
				this.filterImage = (ImageView) v.findViewById(R.id.imageView1);
				this.filterCard = (CardView) v.findViewById(R.id.filter_rel);
				this.filterLabel = (TextView) v.findViewById(R.id.txt_effect);
			}
		}
	}
}
