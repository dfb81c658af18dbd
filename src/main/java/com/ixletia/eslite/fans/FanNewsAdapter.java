/*
 * Feeds a ListView with fan-page posts drawn as alternating left and right chat bubbles, plus one
 * trailing row used for paging. When that trailing row is bound while newsRecv.next is set, it
 * starts a GetNextTask. The task fetches the next page from newsRecv in the background, appends it
 * to the shared post list, stores that list back on newsRecv and refreshes the list. A failed
 * fetch shows an error dialog that ends in the activity's onBackPressed. Row buttons open the like
 * and share dialogs for the tapped post, and the author's image or name opens their author_url in
 * WebviewActivity.
 */
package com.ixletia.eslite.fans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FanNewsAdapter extends BaseAdapter {
	private static final String IMAGE_CACHE_DIR = "image";
	private final FanNewsAdapter adapter = this;

	private FanNewsFeedActivity activity;
	private ArrayList<FanNews> data;
	private static LayoutInflater inflater = null;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	FanNewsReceiver newsRecv;
	GetNextTask GNT;
	boolean isHDUserPhoto = true;
	int screenWidthP;

	public FanNewsAdapter(FanNewsFeedActivity peventFeedActivity,
			ArrayList<FanNews> pData, FanNewsReceiver pnewsRecv) {
		this.activity = peventFeedActivity;
		this.data = pData;
		this.newsRecv = pnewsRecv;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// resetViewBeforeLoading clears a recycled ImageView before its new image loads, so a row
		// does not show the previous post's picture; ARGB_4444 uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading().delayBeforeLoading(0)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
	}

	/**
	 * Cancels the pending page fetch with interruption; does nothing when no fetch has been
	 * started.
	 */
	public void cancelGNT() {
		if (GNT != null)
			GNT.cancel(true);
	}

	/**
	 * Swaps the list reference only; the caller must call notifyDataSetChanged for the ListView to
	 * redraw.
	 */
	public void setDATA(ArrayList<FanNews> d) {
		this.data = d;
	}

	@Override
	public int getCount() {
		// One more than the post count for the trailing paging row; with no posts the count is 1,
		// that row alone is bound, and it can start the first fetch.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the FanNews at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder vh;

		// Last row: with no next page it is inflated and hidden. Otherwise a bind starts a new
		// fetch task only when no earlier one is still pending.
		if (position == getCount() - 1) {
			if (newsRecv.next == null) {
				// Inflated fresh with no tag, so convertView is not reused here, and a recycled
				// paging row fails the tag check below and is not mistaken for a post row.
				vi = inflater.inflate(R.layout.waiting_row, null);
				vi.setVisibility(View.GONE);
			} else {
				vi = inflater.inflate(R.layout.waiting_row, null);
				if (GNT == null || GNT.isCancelled()
						|| GNT.getStatus() == AsyncTask.Status.FINISHED) {
					// The new task captures the current data list, which its onPostExecute appends
					// to.
					GNT = new GetNextTask(newsRecv, this, data);
					GNT.execute();
				}
			}
		} else {
			// Here position is below data.size(), because only the last position is the paging
			// row.
			FanNews fanNews = data.get(position);

			if (convertView == null || convertView.getTag() == null) { // if
																		// it's
																		// not
																		// recycled,
																		// initialize
																		// some
																		// attributes
				vi = inflater.inflate(R.layout.newsfeed_row, null);
				vh = new ViewHolder();
				vh.iv_author_image = (ImageView) vi
						.findViewById(R.id.iv_author_image);
				vh.tv_author_name = (TextView) vi
						.findViewById(R.id.tv_author_name);
				vh.tv_created_time = (TextView) vi
						.findViewById(R.id.tv_created_time);
				vh.tv_message = (TextView) vi.findViewById(R.id.tv_message);
				vh.iv_picture = (ImageView) vi.findViewById(R.id.iv_picture);
				vh.item_root = (RelativeLayout) vi.findViewById(R.id.item_root);
				// 多的按鈕
				vh.btn_share = (ImageView) vi.findViewById(R.id.btn_share);
				vh.btn_like = (ImageView) vi.findViewById(R.id.btn_like);

				vh.tv_value_like = (TextView) vi.findViewById(R.id.tv_value_like);
				vh.tv_title_like = (TextView) vi.findViewById(R.id.tv_title_like);
				vh.tv_seperator_like_and_share=(TextView) vi.findViewById(R.id.tv_seperator_like_and_share);
				vh.tv_value_share = (TextView) vi.findViewById(R.id.tv_value_share);
				vh.tv_title_share = (TextView) vi.findViewById(R.id.tv_title_share);	
				// The holder spares the findViewById lookups when this view is recycled for
				// another post.
				vi.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}

			int image_padding_right = 5;
			int image_padding_left = 50;

			screenWidthP = Utility.getScreenWidth(activity);

			//Add padding
			if (position % 2 == 1) {
				vi.setPadding(Utility.dp2px(activity, image_padding_left),
						0,Utility.dp2px(activity, image_padding_right), 0);
				vh.item_root.setBackgroundResource(R.drawable.conversation_bg_r);
			} else {
				vi.setPadding(Utility.dp2px(activity, image_padding_right),
						0, Utility.dp2px(activity, image_padding_left), 0);
				vh.item_root.setBackgroundResource(R.drawable.conversation_bg_l);
			}
			
			// can push person Page
			vh.iv_author_image.setOnClickListener(author_iv_tv_clickListener);
			// The position goes into the tag so the shared listener reads the post this view
			// currently shows, even after recycling.
			vh.iv_author_image.setTag(position);

			vh.tv_author_name.setOnClickListener(author_iv_tv_clickListener);
			vh.tv_author_name.setTag(position);

			vh.iv_author_image.setScaleType(ImageView.ScaleType.FIT_XY);

			if (isHDUserPhoto) {
				imageLoader.displayImage(fanNews.author_image_url+"?type=large",
						vh.iv_author_image, options);
			} else {
				imageLoader.displayImage(fanNews.author_image_url+"?type=large",
						vh.iv_author_image, options);
			}


			// author_name
			vh.tv_author_name.setText(fanNews.author_name);

			// created_time
			String created_time = fanNews.created_time;

			// If parsing fails the time stays 0 and the raw created_time is shown instead. The
			// pattern's Z expects a numeric offset such as +0000.
			long created_time_lg = 0;
			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZ");
				created_time_lg = simpleDateFormat.parse(created_time)
						.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getRelativeTimeSpanString measures from the current time and gives text such as "3
			// hours ago".
			String relativeTimeString = created_time_lg == 0 ? created_time : (String) DateUtils
					.getRelativeTimeSpanString(created_time_lg);

			vh.tv_created_time.setText(relativeTimeString);
			
			//按鈕布局
			
			vh.btn_like.setTag(position);
			
			vh.btn_like.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						FBLikeFragment mFacebookFragment = new FBLikeFragment();

						// Read from the tag set at bind time, so it matches the post this recycled
						// row now shows.
						int position = ((Integer) v.getTag()).intValue();

						// Looked up in the button's parent, so btn_like must sit directly in the
						// RelativeLayout that also holds the counter views; the cast fails
						// otherwise.
						TextView tv_value_like = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_value_like);
						
						TextView tv_title_like = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_title_like);
						
						TextView tv_seperator = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_seperator_like_and_share);

						TextView tv_value_share = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_value_share);
						
						TextView tv_title_share = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_title_share);
						
						mFacebookFragment.tv_title_like = tv_title_like;					
						mFacebookFragment.tv_value_like = tv_value_like;
						mFacebookFragment.tv_seperator_like_and_share=tv_seperator;
						mFacebookFragment.tv_title_share = tv_title_share;
						mFacebookFragment.tv_value_share = tv_value_share;
						// Set before show() because FBLikeFragment.onCreate dismisses itself when
						// fanNews is null.
						mFacebookFragment.fanNews = data.get(position);
						mFacebookFragment.show(activity.getSupportFragmentManager(),"tag");
				}
			});

			vh.btn_share.setTag(position);
			vh.btn_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Built through newInstance so the dialog has the arguments its onCreateView
					// reads.
					FBShareFragment mFacebookFragment = FBShareFragment.newInstance("", "");
						
						int position = ((Integer) v.getTag()).intValue();
					
						TextView tv_value_like = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_value_like);
						
						TextView tv_title_like = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_title_like);
						
						TextView tv_seperator = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_seperator_like_and_share);

						TextView tv_value_share = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_value_share);
						
						TextView tv_title_share = (TextView) ((RelativeLayout) v.getParent())
								.findViewById(R.id.tv_title_share);
						

						mFacebookFragment.tv_title_like = tv_title_like;					
						mFacebookFragment.tv_value_like = tv_value_like;
						mFacebookFragment.tv_seperator_like_and_share=tv_seperator;
						mFacebookFragment.tv_title_share = tv_title_share;
						mFacebookFragment.tv_value_share = tv_value_share;
				
						// Also set before show(), since FBShareFragment.onCreate dismisses itself
						// when fanNews is null.
						mFacebookFragment.fanNews = data.get(position);
						mFacebookFragment.show(activity.getSupportFragmentManager(),"tag");
					
				}
			});
			// message
			vh.tv_message.setText(fanNews.message);
			// Long messages are cut to four lines with a trailing ellipsis.
			vh.tv_message.setMaxLines(4);
			vh.tv_message.setEllipsize(TextUtils.TruncateAt.END);
				// image
				if (!fanNews.photoExist) {
					vh.iv_picture.setVisibility(View.GONE);
				} else {

					vh.iv_picture.setVisibility(View.VISIBLE);
					vh.iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);

					int dipToCompare = image_padding_left+ image_padding_right;
					int additionalWidthToCompare = 28 + 7;
					// Width is the screen minus the 55 dp of row padding, converted, and 35 more
					// pixels, unconverted. For example, if dp2px gives 165 px for 55 dp on a 1080
					// px screen, the width is 1080 − 165 − 35 = 880 px and the height is 880 ×
					// 0.707 = 622 px after truncation.
					int finalImageViewWidth = screenWidthP
							- Utility.dp2px(activity, dipToCompare)
							- additionalWidthToCompare;

					double imageViewHeigth = finalImageViewWidth * 0.707;
					// The height is set on the params before the image loads, so the row height
					// does not depend on the downloaded image's size.
					vh.iv_picture.getLayoutParams().height = (int) imageViewHeigth;

					imageLoader.displayImage(fanNews.image_url,
							vh.iv_picture, options);

				}

				vh.tv_value_like.setText(fanNews.likeCount + "");

				// A count of 0 hides both the number and its label.
				if (fanNews.likeCount == 0) {
					vh.tv_value_like.setVisibility(View.GONE);
					vh.tv_title_like.setVisibility(View.GONE);
				} else {
					vh.tv_value_like.setVisibility(View.VISIBLE);
					vh.tv_title_like.setVisibility(View.VISIBLE);
				}

				vh.tv_value_share.setText(fanNews.shareCount + "");


				if (fanNews.shareCount == 0) {
					vh.tv_value_share.setVisibility(View.GONE);
					vh.tv_title_share.setVisibility(View.GONE);
				} else {
					vh.tv_value_share.setVisibility(View.VISIBLE);
					vh.tv_title_share.setVisibility(View.VISIBLE);
				}
				// The separator shows only when both counts are non-zero; e.g. 3 likes and 0
				// shares shows only the like counter.
				if (fanNews.shareCount == 0||fanNews.likeCount == 0) {
					vh.tv_seperator_like_and_share.setVisibility(View.GONE);
					
				} else {
					vh.tv_seperator_like_and_share.setVisibility(View.VISIBLE);
				}
				
			}
			

		
		return vi;
	}
	/**
	 * One listener is shared by the author image and name; the position in the view's tag picks
	 * the post whose author_url is opened.
	 */
	View.OnClickListener author_iv_tv_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i2 = new Intent(FanNewsAdapter.this.activity,
					WebviewActivity.class);
			Integer position = (Integer) v.getTag();
			Bundle b = new Bundle();
			b.putString("url", data.get(position).author_url);
			i2.putExtras(b);
			activity.startActivity(i2);
			// Must follow startActivity directly to apply to this transition.
			activity.overridePendingTransition(R.anim.slide_in,
					R.anim.slide_out);
		}
	};

	/**
	 * Caches a post row's child views; as the row's tag it also marks the view as a post row
	 * rather than the paging row.
	 */
	class ViewHolder {
		public TextView tv_seperator_like_and_share;
		public RelativeLayout rl_upper;
		public RelativeLayout item_root;
		ImageView iv_author_image;
		TextView tv_author_name;
		TextView tv_created_time;
		TextView tv_message;
		ImageView iv_picture;
		ImageView btn_share;
		ImageView btn_like;
		TextView tv_value_like;

		TextView tv_title_like;
		TextView tv_value_share;
		TextView tv_title_share;
	}

	/**
	 * Loads one page off the UI thread and merges it on the UI thread; a result of -1 marks
	 * failure.
	 */
	class GetNextTask extends AsyncTask<Void, Void, Integer> {
		public ArrayList<FanNews> fanNewsArray;
		private final ArrayList<FanNews> page = new ArrayList<FanNews>();

		GetNextTask(FanNewsReceiver pnewsRecv, FanNewsAdapter padapter,
				ArrayList<FanNews> pnewsArray) {
			// Only the list is kept; the fetch and the refresh use the enclosing adapter's
			// newsRecv and adapter fields.
			this.fanNewsArray = pnewsArray;
		}

		@Override
		protected Integer doInBackground(Void... v) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so this -1 shows no
			// dialog and appends nothing.
			if (isCancelled())
				return -1;

			try {
				// Results collect in the task's own page list, so the shared list is changed only
				// on the UI thread in onPostExecute.
				page.addAll(newsRecv.update(newsRecv.getNext()));

			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			Log.d("working", " adapter done");
			return 1;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancels before the background work when offline; the task then counts as cancelled,
			// so the next bind of the paging row starts a new one.
			if (!Utility.hasNetworkConnection(activity))
				cancel(true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Here -1 comes only from an exception in the fetch, because a cancelled task never
			// reaches onPostExecute.
			if (result == -1) {
				if (activity != null) {
					// The dialog needs a live window, so it is skipped when the activity is
					// finishing.
					if (!activity.isFinishing()) {
						final AlertDialog dialog = new AlertDialog.Builder(
								activity)
								.setTitle(R.string.app_name)
								.setMessage(R.string.connect_error_retry)
								.setCancelable(true)
								.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												activity.onBackPressed();
											}
										}).create();

						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
								activity.onBackPressed();
							}
						});
						// Outside touches do nothing, so only the button or the back key closes
						// the dialog, and both paths call onBackPressed.
						dialog.setCanceledOnTouchOutside(false);
						dialog.setOnShowListener(new DialogInterface.OnShowListener() {

							@Override
							public void onShow(DialogInterface arg0) {
								// Coloured in onShow, once the dialog's buttons exist.
								dialog.getButton(AlertDialog.BUTTON_POSITIVE)
										.setTextColor(
												activity.getResources()
														.getColor(
																R.color.alert_button));
							}
						});
						dialog.show();
					}
				}
			} else {
				// fanNewsArray is the list the task was created with, so the page is appended in
				// place and that same list goes to newsRecv and the adapter.
				fanNewsArray.addAll(page);
				newsRecv.fanNewsArray = fanNewsArray;
				adapter.setDATA(fanNewsArray);
				// The redraw rebinds the paging row, which starts the next fetch while
				// newsRecv.next is set.
				adapter.notifyDataSetChanged();
			}
		}
	};
}
