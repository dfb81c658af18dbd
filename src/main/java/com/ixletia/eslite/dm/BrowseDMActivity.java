/*
 * Shows the downloaded pages of one DM, passed in as JSON extras, in a CoverFlow with a page
 * counter and a thumbnail gallery that slides up, and lets the user delete the DM. onCreate parses
 * the DM and matches its image URLs against the files in its folder on external storage to build
 * fileNameList, which both adapters and every click handler read by position. The footer bar and
 * the mask toggle the gallery through openBotGallery and closeBotGallery, which share isAnimation
 * and botGalleryIsOpen so only one slide runs at a time. Tapping the centred page opens
 * ImageViewListActivity, and the index it returns reselects that page. Deleting sets a
 * RESULT_DELETE result carrying the DM id, starts a server delete task and a folder delete task,
 * and drops the DM from DMDownloadedPageFragment's shared list.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.ImageViewListActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customView.CoverFlow;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BrowseDMActivity extends BaseActivity implements
		BaseActivity.OptionItemListener {

	/**
	 * Extra key under which the id of the deleted DM is returned to the caller together with
	 * RESULT_DELETE.
	 */
	public static final String KEY_DELETE_DM_ID = "key_delete_dm_id";

	private static final String TAG = "BrowseDMActivity";

	/**
	 * Result code set once the user confirms deletion; its Intent carries the id under
	 * KEY_DELETE_DM_ID.
	 */
	public static final int RESULT_DELETE = 999;

	private TextView tv_dm_title;
	private CoverFlow cf_dm;
	private TextView tv_dm_page_number;
	private LinearLayout ll_bot;
	private FrameLayout fl_mask;
	private ImageView iv_footer_bar;
	private Gallery gallery_footer;

	private DM mDM;

	private int scrrenWidth;
	/**
	 * Size of each CoverFlow page in px: five eighths of the screen width, with height = width *
	 * 62 / 45 in integer division. On a 720 px screen this gives 450 x 620.
	 */
	private int coverflowItemWidth;
	private int coverflowItemHeight;
	/**
	 * Thumbnail width is a fifth of the screen width, and the thumbnail image height uses the same
	 * 62/45 ratio as the CoverFlow pages.
	 */
	private int botGalleryItemWidth;
	private int botGalleryIVHeight;
	private int botGalleryTVHeight;
	/**
	 * Set to true at the start of an open and to false at the start of a close; footer() reads it
	 * to choose the direction.
	 */
	private boolean botGalleryIsOpen = false;
	/**
	 * True while a slide animation runs. Open and close return at once while it is set, so
	 * repeated taps are ignored.
	 */
	private boolean isAnimation = false;
	/**
	 * Full height of one thumbnail cell: image height plus the 30 dp label plus 20 dp. It is both
	 * how far ll_bot is pushed below the bottom edge and how far the animations move it.
	 */
	private int botGalleryItemHeight = 0;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions prefetchOptions;
	private LayoutInflater inflater;
	/**
	 * Main-thread Handler, used only by delayFinish.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Names of the page files present in dmPath, in page order. Both adapters take their count
	 * from it and index it by position, so it must be filled before either adapter is attached.
	 */
	private ArrayList<String> fileNameList;
	private CoverFlowAdapter adapter;
	private FooterGalleryAdapter footer_adapter;

	private String dmPath;

	private BrowseDMActivity mActivity;

	/**
	 * Position of this DM in downloadedDMList, or -1 when no entry there has the same Dm_ID.
	 */
	private int dmIndex;

	/**
	 * Request code for ImageViewListActivity; onActivityResult acts only on results with this
	 * code.
	 */
	private int IMAGE_INDEX = 1;

	private static final float BOT_GALLERY_TV_HEIGHT_IN_DP = 30;
	private static final float BOT_GALLERY_VERTICAL_IN_DP = 20;

	private ArrayList<DM> downloadedDMList;

	@Override
	protected int getContentView() {
		return R.layout.browse_dm_activity;
	}

	/**
	 * Every finish, including back navigation, plays the slide-right exit transition.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter,
				R.anim.slide_right_exit);
	}

	/**
	 * Bound to the footer bar by the generated view injector. It toggles the thumbnail gallery;
	 * while a slide is running, open and close ignore the call.
	 */
	@OnClick(R.id.iv_footer_bar)
	void footer() {
		if (botGalleryIsOpen) {
			closeBotGallery(false);
		} else {
			openBotGallery();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		Gson gson = new Gson();
		inflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Options for visible pages and thumbnails: a stub drawable while loading, views reset
		// first so a recycled view never shows an earlier page, memory caching, and RGB_565
		// bitmaps at two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_square_small_with_border)
				.resetViewBeforeLoading().delayBeforeLoading(0)
				.cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same decoding as options but with no stub, because these loads have no view; they only
		// warm the memory cache for neighbouring pages.
		prefetchOptions = new DisplayImageOptions.Builder()
				.delayBeforeLoading(0).cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		scrrenWidth = Utility.getScreenWidth(mActivity);
		coverflowItemWidth = scrrenWidth * 5 / 8;
		coverflowItemHeight = coverflowItemWidth * 62 / 45;

		botGalleryItemWidth = scrrenWidth / 5;
		botGalleryIVHeight = botGalleryItemWidth * 62 / 45;
		botGalleryTVHeight = Utility.dp2px(mActivity,
				BOT_GALLERY_TV_HEIGHT_IN_DP);
		// On a 720 px screen thumbnails are 144 px wide and their images 144 * 62 / 45 = 198 px
		// tall, so a cell is 198 px plus the px values of 30 dp and 20 dp.
		botGalleryItemHeight = botGalleryIVHeight + botGalleryTVHeight
				+ Utility.dp2px(mActivity, BOT_GALLERY_VERTICAL_IN_DP);

		tv_dm_title = (TextView) findViewById(R.id.tv_dm_title);
		cf_dm = (CoverFlow) findViewById(R.id.cf_dm);
		cf_dm.setMaxZoom(0);
		tv_dm_page_number = (TextView) findViewById(R.id.tv_dm_page_number);
		ll_bot = (LinearLayout) findViewById(R.id.ll_bot);
		iv_footer_bar = (ImageView) findViewById(R.id.iv_footer_bar);
		gallery_footer = (Gallery) findViewById(R.id.gallery_footer);
		fl_mask = (FrameLayout) findViewById(R.id.fl_mask);

		// Tapping the dimmed mask outside the gallery closes it without the CoverFlow fade.
		fl_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBotGallery(false);
			}
		});

		// Returning false means this listener consumes no touches on ll_bot, so normal touch
		// handling continues.
		ll_bot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Routes option-menu selections to onOptionItemSelected below.
		setOptionItemListener((BaseActivity.OptionItemListener) this);

		Bundle bundle = getIntent().getExtras();
		// Without extras there is no DM to show, so the activity backs out and nothing else is set
		// up.
		if (bundle == null) {
			onBackPressed();
		} else {
			String DMJSONStr = bundle.getString("DMJSONStr");
			String DownloadedDMListJSONStr = bundle
					.getString("key_downloaded_dm_list_json_str");
			Type type = new TypeToken<DM>() {
			}.getType();
			// If Gson cannot parse the DM string, onCreate ends here and the CoverFlow and gallery
			// get no adapters or listeners.
			try{
				mDM = (DM) gson.fromJson(DMJSONStr, type);
			} catch (Exception e){
				return;
			}
			
			if (mDM != null) {
				// Pages live under the app's external files folder, then the dm_path string
				// resource, then the DM id. If the folder is missing, the name array stays empty,
				// and so does fileNameList.
				dmPath = mActivity.getExternalFilesDir("")
						+ getString(R.string.dm_path) + mDM.Dm_ID + "/";
				File dir = new File(dmPath);
				String[] imageFileNameArray = {};
				if (dir.isDirectory()) {
					imageFileNameArray = dir.list();
				}
				// keep only the downloaded files, in the DM's page order
				fileNameList = new ArrayList<String>();
				// Each image URL is cut down by Utility.getSuffixString with "/" and kept only if
				// a file on disk has exactly that name. A URL listed twice yields the name twice.
				for (ImgUrl imgUrl : mDM.DMImageList) {
					String filenameFromUrl = Utility.getSuffixString(
							imgUrl.Image_Url, "/");
					for (String filename : imageFileNameArray) {
						if (filenameFromUrl.equals(filename)) {
							fileNameList.add(filename);
						}
					}
				}

				adapter = new CoverFlowAdapter();
				cf_dm.setAdapter(adapter);
				cf_dm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The page counter is 1-based: position 0 of 12 pages shows "1 / 12".
						tv_dm_page_number.setText(String.format("%d / %d",
								position + 1, fileNameList.size()));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				cf_dm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only a tap on the page that is already selected opens the full-screen
						// viewer; other taps do nothing in this handler.
						if (cf_dm.getSelectedItemPosition() == position) {
							Intent i = new Intent(mActivity,
									ImageViewListActivity.class);
							Bundle b = new Bundle();
							List<String> preUriPathList = new ArrayList<String>();
							// The viewer gets every page as a file URI in a JSON list, plus the
							// tapped index. It later returns an "index" extra, which
							// onActivityResult reads.
							for (int j = 0; j < fileNameList.size(); j++) {
								String preUriPath = "file://" + dmPath
										+ fileNameList.get(j);
								preUriPathList.add(preUriPath);
							}
							b.putString("key_uri", new Gson().toJson(preUriPathList));
							b.putInt("index", position);
							i.putExtras(b);
							mActivity.startActivityForResult(i, IMAGE_INDEX);
							mActivity.overridePendingTransition(
									R.anim.slide_in, R.anim.slide_out);
						}
					}
				});

				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ll_bot
						.getLayoutParams();
				// Starts ll_bot shifted down by one thumbnail cell, so the gallery stays hidden
				// until openBotGallery lifts it.
				rlp.bottomMargin = -botGalleryItemHeight;

				// The gap between thumbnails is a twentieth of the screen width, e.g. 36 px on a
				// 720 px screen.
				gallery_footer.setSpacing(Utility.getScreenWidth(mActivity) / 20);
				footer_adapter = new FooterGalleryAdapter();
				gallery_footer.setAdapter(footer_adapter);
				gallery_footer
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Jumps the CoverFlow to the chosen page, then closes with the
								// fade, so the CoverFlow is held invisible during the slide and
								// faded back in afterwards.
								cf_dm.setSelection(position, true);
								closeBotGallery(true);
							}
						});

				ViewGroup.LayoutParams lp = gallery_footer.getLayoutParams();
				// The gallery is exactly one cell tall, so the hidden amount and the slide
				// distance both equal its height.
				lp.height = botGalleryItemHeight;

				tv_dm_title.setText(mDM.Main_Name);
				
				downloadedDMList = Utility.loadDMDetailListFromString(DownloadedDMListJSONStr,gson);
				
				// If no entry matches, dmIndex stays -1 and the delete result carries an empty id;
				// if several entries match, the last match wins.
				dmIndex = -1;
				for(DM dm : downloadedDMList){
					if(dm.Dm_ID.equals(mDM.Dm_ID)){
						dmIndex = downloadedDMList.lastIndexOf(dm);
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		// Reports the screen name "DM Detail" to the application's tracker on each start.
		super.onStart();

		((MyApplication) getApplication())
				.sendTrackerScreen("DM Detail");

	}

	/**
	 * Slides ll_bot back down and fades the mask out. With fadeInCF the CoverFlow is held at alpha
	 * 0 through the 300 ms slide and then faded in over another 300 ms, 600 ms in all; otherwise
	 * the slide and mask fade run together for 300 ms.
	 */
	private void closeBotGallery(final boolean fadeInCF) {
		if (!isAnimation) {
			isAnimation = true;
			// Cleared as the close begins, not when it ends, so a tap during the close already
			// sees the gallery as closed; isAnimation still makes that tap ignored.
			botGalleryIsOpen = false;
			AnimatorSet preSet;
			AnimatorSet postSet;
			AnimatorSet set = new AnimatorSet();

			if (fadeInCF) {
				preSet = new AnimatorSet();
				// Below API 11, the end of openBotGallery set bottomMargin to 0, so the close
				// translates from 0 down by one cell. From API 11 on, the margin stays negative
				// and the view moves from -height back to 0.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					preSet.playTogether(
							ObjectAnimator.ofFloat(ll_bot, "translationY", 0,
									botGalleryItemHeight),
							ObjectAnimator.ofFloat(fl_mask, "alpha", 1.0f,
									0.0f), ObjectAnimator.ofFloat(cf_dm,
									"alpha", 0.0f, 0.0f));
				} else {
					preSet.playTogether(
							ObjectAnimator.ofFloat(ll_bot, "translationY",
									-botGalleryItemHeight, 0),
							ObjectAnimator.ofFloat(fl_mask, "alpha", 1.0f,
									0.0f), ObjectAnimator.ofFloat(cf_dm,
									"alpha", 0.0f, 0.0f));
				}

				postSet = new AnimatorSet();
				postSet.playTogether(ObjectAnimator.ofFloat(cf_dm, "alpha",
						0.0f, 1.0f));

				set.playSequentially(preSet, postSet);
				preSet.setDuration(300);
				postSet.setDuration(300);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					set.playTogether(
							ObjectAnimator.ofFloat(ll_bot, "translationY", 0,
									botGalleryItemHeight),
							ObjectAnimator.ofFloat(fl_mask, "alpha", 1.0f,
									0.0f));
				} else {
					set.playTogether(
							ObjectAnimator.ofFloat(ll_bot, "translationY",
									-botGalleryItemHeight, 0),
							ObjectAnimator.ofFloat(fl_mask, "alpha", 1.0f,
									0.0f));
				}

				set.setDuration(300);
			}

			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The mask becomes GONE so it stops catching taps. Below API 11 the margin
					// returns to -height, undoing the 0 set when opening.
					fl_mask.setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ll_bot
								.getLayoutParams();
						rlp.bottomMargin = -botGalleryItemHeight;
					}

					ll_bot.clearAnimation();
					fl_mask.clearAnimation();
					// Clearing the flag here, after the animation, is what lets the next open or
					// close start.
					isAnimation = false;
					iv_footer_bar.setImageResource(R.drawable.dm_detail_footerbar);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		}
	}

	/**
	 * Shows the mask, lines the gallery up on the current CoverFlow page without animation, then
	 * over 300 ms lifts ll_bot by one cell while fading the mask in.
	 */
	private void openBotGallery() {
		if (!isAnimation) {
			isAnimation = true;
			botGalleryIsOpen = true;
			fl_mask.setVisibility(View.VISIBLE);
			gallery_footer
					.setSelection(cf_dm.getSelectedItemPosition(), false);
			AnimatorSet set = new AnimatorSet();

			set.playTogether(
					ObjectAnimator.ofFloat(ll_bot, "translationY", 0,
							-botGalleryItemHeight),
					ObjectAnimator.ofFloat(fl_mask, "alpha", 0.0f, 1.0f));

			set.setDuration(300);

			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@SuppressWarnings({ "deprecation" })
				@Override
				public void onAnimationEnd(Animator animation) {
					isAnimation = false;
					// Below API 11 the end position is made a real layout change: the margin
					// becomes 0 so the gallery stays in place. closeBotGallery depends on this
					// when it picks its start values.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ll_bot
								.getLayoutParams();
						rlp.bottomMargin = 0;
					}
					ll_bot.clearAnimation();
					iv_footer_bar
							.setImageResource(R.drawable.dm_detail_footerbar_down_arrow);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		}
	}

	public void delayFinish() {
		// Finishes after GlobalConstant.Dialog_Dismiss_time milliseconds on the main thread,
		// replaying the slide-right transition.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mActivity.finish();
				mActivity.overridePendingTransition(
						R.anim.slide_right_enter, R.anim.slide_right_exit);
			}
		}, GlobalConstant.Dialog_Dismiss_time);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.delete, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onOptionItemSelected(MenuItem item) {
		// Only option_delete is handled, and it asks for confirmation before anything is removed.
		switch (item.getItemId()) {
		case R.id.option_delete: {
			final AlertDialog dialog = new AlertDialog.Builder(mActivity)
					.setTitle(R.string.app_name)
					.setMessage(R.string.delete_dm_dialog_msg)
					.setCancelable(true)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int which) {
									// On confirm: hide the pages, set RESULT_DELETE with the DM
									// id, start the server delete and the folder delete in the
									// background, then drop the DM from the shared downloaded
									// list. The activity is not finished in this handler.
									dialog.dismiss();
									// remove ui
									tv_dm_title.setVisibility(View.GONE);
									cf_dm.setVisibility(View.GONE);
									tv_dm_page_number.setVisibility(View.GONE);
									// remove folder
									String dmid = "";

									// With dmIndex at -1 the id stays empty, and that empty id is
									// both returned to the caller and sent to the server.
									if (dmIndex != -1) {
										dmid = downloadedDMList.get(dmIndex).Dm_ID;
									}
									Intent i = new Intent();
									Bundle b = new Bundle();
									b.putString(KEY_DELETE_DM_ID, dmid);
									i.putExtras(b);
									mActivity.setResult(RESULT_DELETE, i);
									AsyncTask<Object, Void, Integer> deleteDmGarner = new deleteDm(
											mActivity, dmid);
									// From API 11 on, both tasks go to the thread pool, so they
									// can run in parallel instead of one after the other on
									// AsyncTask's default serial executor.
									if (Build.VERSION.SDK_INT < 11)
										deleteDmGarner.execute();
									else
										deleteDmGarner
												.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

									DMDeleteDirTask deleteDirTask = new DMDeleteDirTask(
											dmPath, mActivity);
									if (Build.VERSION.SDK_INT < 11)
										deleteDirTask.execute();
									else
										deleteDirTask
												.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

									removeDm();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();

			dialog.setCanceledOnTouchOutside(false);

			// The dialog's buttons exist only after show, so their text colour is set in the show
			// listener.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onShow(DialogInterface dialogInterface) {

					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
							getResources().getColor(R.color.alert_button));
					dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
							getResources().getColor(R.color.alert_button));
				}
			});
			dialog.show();
		}
			break;
		}
	}

	/**
	 * Server-side delete of one DM. sendRequest sends a GarnerDesc with the device GUID, the DM
	 * class type, the delete action and the id, and returns the response's RC, or 112 when no
	 * response is parsed. processResponse and onPreExecute do nothing here.
	 */
	public class deleteDm extends EsliteSOAPTask {
		SOAPTask.GarnerDesc desc;
		SOAPTask.GarnerDesc ResDesc;
		private String guid;
		private String dmId;
		private Activity activity;

		deleteDm(Activity activity, String dmId) {
			super(activity);
			this.activity = activity;

			// The GUID is read on the thread that builds the task, not in the background.
			guid = AppHelper.getGUID(activity);
			this.dmId = dmId;
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_DM, SOAPTask.GarnerDesc.CLASS_ACTION_DELETE, dmId);
			ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(
					activity, desc);
			if (ResDesc != null)
				return ResDesc.RC;
			return 112;
		}

		@Override
		protected void processResponse(int resultCode) {
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Drops entries from the shared downloaded list whose Dm_ID equals this DM's. Exceptions are
	 * printed and swallowed. With dmIndex at -1, get(-1) throws and nothing is removed.
	 */
	private void removeDm() {
		try {
			// The loop walks backwards so that removing index i does not shift the entries still
			// to be checked.
			for (int i = DMDownloadedPageFragment.dmList.size() - 1; i >= 0; i--) {
				if (DMDownloadedPageFragment.dmList.get(i).Dm_ID
						.equals(downloadedDMList.get(dmIndex).Dm_ID))
					DMDownloadedPageFragment.dmList.remove(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One item per entry in fileNameList. getItem returns null and getItemId returns 0; each view
	 * is built from its position alone.
	 */
	public class CoverFlowAdapter extends BaseAdapter {

		class ViewHolder {
			public ImageView iv;
		}

		@Override
		public int getCount() {
			return fileNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			View vi = convertView;
			// Size is set only when a view is inflated; a recycled view keeps that size and is
			// reached through its ViewHolder tag.
			if (convertView == null) {
				vh = new ViewHolder();
				vi = inflater.inflate(R.layout.dm_coverflow_item, null);

				vh.iv = (ImageView) vi.findViewById(R.id.iv_in_cv);
				ViewGroup.LayoutParams lp = vh.iv.getLayoutParams();
				lp.width = coverflowItemWidth;
				lp.height = coverflowItemHeight;

				vi.setTag(vh);
			} else {
				vh = (ViewHolder) vi.getTag();
			}

			// prefetch the neighbouring pages
			if (position - 1 >= 0) {
				// At position 0 only page 1 is prefetched, and at the last position only the page
				// before it. These loads pass no listener, so they only fill the memory cache.
				String preUriPath = "file://" + dmPath
						+ fileNameList.get(position - 1);
				imageLoader.loadImage(preUriPath, new ImageSize(
						coverflowItemWidth, coverflowItemHeight), prefetchOptions, null);
			}

			if (position + 1 < fileNameList.size()) {
				String postUriPath = "file://" + dmPath
						+ fileNameList.get(position + 1);
				imageLoader.loadImage(postUriPath, new ImageSize(
						coverflowItemWidth, coverflowItemHeight), prefetchOptions, null);
			}

			String uriPath = "file://" + dmPath + fileNameList.get(position);
			imageLoader.displayImage(uriPath, vh.iv, options);

			return vi;
		}
	}

	/**
	 * Thumbnail strip built over the same fileNameList, so a thumbnail's position equals its
	 * CoverFlow position; the gallery click and openBotGallery rely on this.
	 */
	public class FooterGalleryAdapter extends BaseAdapter {

		class ViewHolder {
			public ImageView iv;
			public TextView tv;
		}

		@Override
		public int getCount() {
			return fileNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			View vi = convertView;
			if (convertView == null) {
				vh = new ViewHolder();
				vi = inflater.inflate(R.layout.dm_foot_gallery_item, null);
				vh.iv = (ImageView) vi.findViewById(R.id.iv_in_foot_gallery);
				ViewGroup.LayoutParams lp = vh.iv.getLayoutParams();
				lp.width = botGalleryItemWidth;
				lp.height = botGalleryIVHeight;

				vh.tv = (TextView) vi.findViewById(R.id.tv_in_foot_gallery);
				lp = vh.tv.getLayoutParams();
				lp.height = botGalleryTVHeight;
				vi.setTag(vh);
			} else {
				vh = (ViewHolder) vi.getTag();
			}

			String uriPath = "file://" + dmPath + fileNameList.get(position);
			imageLoader.displayImage(uriPath, vh.iv, options);
			// The label is 1-based, matching the page counter.
			vh.tv.setText("" + (position + 1));
			return vi;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reselects the page the viewer ended on, or page 0 if the "index" extra is missing. A
		// null Intent leaves the selection as it is.
		if (requestCode == IMAGE_INDEX && data != null) {
			cf_dm.setSelection(data.getIntExtra("index", 0), true);
		}
	}
}
