/*
 * Shows the user's saved events as a timeline list, filling it first from a copy on disk and then,
 * when a GUID exists, replacing it with the server's list fetched by a background SOAP search. The
 * eventAL field is the shared state: the adapter reads it, single-row deletion and cleanAllDM
 * remove from it, and each change is written back to the same disk file and reflected in the
 * empty-state views by updateViewsVisibility. Deleting a row first collapses its view with an
 * animation, asks the server to delete the entry, and removes it from eventAL when the animation
 * ends. When a touch-driven scroll comes to rest, a delayed ScrollListTask snaps the list so a
 * whole row sits at the top, and UnlockTask re-enables that snapping after the smooth scroll has
 * had time to finish.
 */
package com.ixletia.eslite.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.Event;
import com.ixletia.eslite.event.EventDetailActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FavoriteEventFragment extends Fragment {
	private static final String TAG = "FavoriteEventFragment";
	private ListView list;
	private TextView tv_no_collection;

	private ArrayList<Event> eventAL;

	private EventAdapter adapter;

	private int screenWidth;
	private int small_iv_size;
	private UnlockTask unlockTask;
	private ImageView iv_timeline;
	private ImageLoader imageLoader;
	/**
	 * False while a finger is down or while a programmatic snap scroll runs, so the idle-state
	 * handler does not schedule another snap.
	 */
	private boolean enableScrollListener = true;
	private Handler handler;

	/**
	 * Kept as a field so the layout listener can resize the footer after the rows are first
	 * measured.
	 */
	private AbsListView.LayoutParams alp;
	private int lineLeft;
	/**
	 * Height of the first measured row, used as every row's minimum height; it stays 0 until the
	 * first layout that shows rows.
	 */
	private int listItemHeight = 0;

	public static FavoriteEventFragment newInstance() {
		FavoriteEventFragment f = new FavoriteEventFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = Utility.getScreenWidth(getActivity());
		imageLoader = ImageLoader.getInstance();
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_favorite_event, container,
				false);

		// A quarter of the screen width, e.g. 270 px on a 1080 px screen, used as the square size
		// of each row's thumbnail.
		small_iv_size = screenWidth / 4;
		tv_no_collection = (TextView) v.findViewById(R.id.tv_no_collection);
		iv_timeline = (ImageView) v.findViewById(R.id.iv_timeline);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_timeline
				.getLayoutParams();
		// Places the timeline at the thumbnail's centre plus its left margin, minus the timeline
		// dimension: with a 270 px thumbnail this is 135 + 54 minus timeline_size.
		lineLeft = small_iv_size / 2 + small_iv_size / 5
				- getResources().getDimensionPixelSize(R.dimen.timeline_size);
		lp.leftMargin = lineLeft;

		list = (ListView) v.findViewById(R.id.collection_list);
		list.setDivider(null);
		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		list.setClickable(true);
		list.setItemsCanFocus(false);
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					enableScrollListener = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					enableScrollListener = true;
				}
				// Returning false leaves the touch for the list itself to handle, so scrolling and
				// clicks still work.
				return false;
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d(TAG, "onScrollChanged " + scrollState);
				if (enableScrollListener) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						Log.d(TAG, "idle");

						int position = 0;
						View viewFirst = null;
						View viewSecond = null;

						viewFirst = list.getChildAt(0);

						// A first row whose top is exactly 0 is already aligned with the list top.
						if (viewFirst.getTop() == 0) {
							position = view.getPositionForView(viewFirst) - 1;
						} else {
							position = view.getPositionForView(viewFirst);
						}

						viewSecond = list.getChildAt(1);

						// A snap is scheduled only when a second row exists and the first row's
						// top is at or above the list top; the 50 ms delay lets the list settle
						// before ScrollListTask reads the child positions.
						if (viewSecond != null && viewFirst.getTop() <= 0) {
							handler.postDelayed(new ScrollListTask(position),
									50);
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "click position " + position);
				// Positions at or past eventAL.size() belong to the footer view, which has no
				// event.
				if (position < eventAL.size()) {
					Event event = eventAL.get(position);

					// The detail screen opens only for events whose end date has not passed, as
					// verifyExpired reports.
					if (verifyExpired(event.End_Date)) {
						Intent intent = new Intent(getActivity(),
								EventDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("key_from", 1);
						bundle.putSerializable("key_event", event);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in, R.anim.slide_out);
					}
				}
			}
		});

		View footerView = new View(getActivity());

		alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// A fixed 200 px footer height is used until the layout listener measures the rows.
		alp.height = 200;
		footerView.setLayoutParams(alp);

		list.addFooterView(footerView, null, false);

		list.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on the first layout that shows rows, so the
						// footer height and row height are measured only once.
						if (list != null && !eventAL.isEmpty()) {
							list.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							// The footer height becomes the space left after the last whole row,
							// e.g. a 1000 px list with 300 px rows and no divider gives 1000 % 300
							// = 100 px.
							int listHeight = list.getHeight();
							listItemHeight = list.getChildAt(0).getHeight();

							if (listItemHeight > 0) {
								alp.height = listHeight
										% (listItemHeight + list
												.getDividerHeight());
								Log.d(TAG, "listItemHeight=" + listItemHeight
										+ " listHeight=" + listHeight);
							}
						}
					}
				});

		// extract arraylist from disk
		eventAL = Utility.readArraylistFromDisk(getActivity(),
				"file_name_collection_json");
		Log.i(TAG, "readArraylistFromDisk=" + new Gson().toJson(eventAL));
		// Must follow the disk read, because updateViewsVisibility reads eventAL.
		updateViewsVisibility();

		adapter = new EventAdapter();
		list.setAdapter(adapter);

		// Get Event from Server
		if (AppHelper.getGUID(getActivity()) != null) {
			AsyncTask<Object, Void, Integer> getGarner = new getEvent(
					getActivity());
			// On API 11 and above the task goes to the thread pool executor so it can run in
			// parallel with other AsyncTasks instead of waiting its turn.
			if (Build.VERSION.SDK_INT < 11)
				getGarner.execute();
			else
				getGarner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (getActivity() != null) {
			MyApplication application = (MyApplication) getActivity()
					.getApplication();
			// Reports the screen view to the application's tracker each time the fragment starts.
			application.sendTrackerScreen("View ArchivedDM");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	public void cleanAllDM() {
		// Builds a comma-separated list of Action_IDs, e.g. "a,b,c" for three events, with no
		// trailing comma; an empty eventAL gives an empty string.
		String deleteList = "";

		for (int i = 0; i < eventAL.size(); i++) {
			if (i != eventAL.size() - 1)
				deleteList = deleteList + eventAL.get(i).Action_ID + ",";
			else
				deleteList = deleteList + eventAL.get(i).Action_ID;
		}
		// The ids are gathered before eventAL is cleared, because clearing removes the only source
		// of them.
		deleteAllAPI(deleteList);

		eventAL.clear();

		adapter.notifyDataSetChanged();
		updateViewsVisibility();
		Utility.saveArrayListToDisk(getActivity(), "file_name_collection_json",
				eventAL);
	}

	private void updateViewsVisibility() {
		// With no events, the timeline is hidden, the empty message is shown and the host
		// activity's toolbar end text is removed; otherwise the reverse.
		if (eventAL.isEmpty()) {
			iv_timeline.setVisibility(View.INVISIBLE);
			tv_no_collection.setVisibility(View.VISIBLE);

			if (getActivity() instanceof FavoriteEventActivity) {
				FavoriteEventActivity activity = (FavoriteEventActivity) getActivity();
				activity.getToolBarEndText().setVisibility(View.GONE);
			}
		} else {
			iv_timeline.setVisibility(View.VISIBLE);
			tv_no_collection.setVisibility(View.INVISIBLE);

			if (getActivity() instanceof FavoriteEventActivity) {
				FavoriteEventActivity activity = (FavoriteEventActivity) getActivity();
				activity.getToolBarEndText().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holds one row's child views so reused rows skip findViewById; it is stored as the row view's
	 * tag.
	 */
	class ViewHolder {
		public RoundedImageView iv_left;
		public ImageView iv_mask_left;
		public TextView tv_title;
		public TextView tv_date_time;
		public TextView tv_location;
		public ImageView btn_delete;
		public ImageView timeline;
		/**
		 * Set after a row has been collapsed by deleteEvent, so getView inflates a fresh row
		 * instead of reusing the shrunken, hidden view.
		 */
		public boolean needInflate = false;
		public int position;
		public ImageView collect;
		public ImageView btnShare;
		public ImageView iv_arrow_event_row, iv_mask_event_row_right;
		public TextView tv_outdate_event;

	}

	class EventAdapter extends BaseAdapter {

		/**
		 * The pending deletion, held between the delete-button click and the dialog choice; every
		 * dialog exit resets it to -1 and null.
		 */
		private Integer postionToDelete;
		private View viewToDelete;

		@Override
		public int getCount() {
			return eventAL.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null
					|| (convertView != null && convertView == null ? false
							: ((ViewHolder) convertView.getTag()).needInflate)) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.event_row, null);

				vh = new ViewHolder();
				vh.iv_left = (RoundedImageView) convertView
						.findViewById(R.id.iv_event_row_left);
				vh.iv_mask_left = (ImageView) convertView
						.findViewById(R.id.iv_mask_event_row_left);
				vh.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				vh.tv_date_time = (TextView) convertView
						.findViewById(R.id.tv_date_time);
				vh.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				vh.btn_delete = (ImageView) convertView
						.findViewById(R.id.btn_delete);
				vh.iv_arrow_event_row = (ImageView) convertView
						.findViewById(R.id.iv_arrow_event_row);
				vh.iv_mask_event_row_right = (ImageView) convertView
						.findViewById(R.id.iv_mask_event_row_right);
				vh.tv_outdate_event = (TextView) convertView
						.findViewById(R.id.tv_outdate_event);
				vh.needInflate = false;
				vh.btnShare = (ImageView) convertView
						.findViewById(R.id.btn_share);
				vh.collect = (ImageView) convertView
						.findViewById(R.id.collect);
				vh.timeline = (ImageView) convertView
						.findViewById(R.id.timeline);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();

			}

			// Gives reused and new rows the same minimum height as the first measured row.
			convertView.setMinimumHeight(listItemHeight);
			vh.position = position;
			final Event event = eventAL.get(position);

			// The collect icon shows only for events that Utility.isEventChecked reports for this
			// Action_ID.
			if (Utility.isEventChecked(getActivity(), event.Action_ID)) {
				vh.collect.setVisibility(View.VISIBLE);
			} else {
				vh.collect.setVisibility(View.GONE);
			}

			vh.tv_title.setText(event.Main_Title);
			vh.tv_date_time.setText(String.format(
					getString(R.string.event_time_format),
					Utility.reformateDateStrWithSlash(event.Start_Date),
					Utility.reformateDateStrWithSlash(event.End_Date)));
			vh.tv_location.setText(event.Store);

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vh.btn_delete
					.getLayoutParams();
			// The button is one twentieth of the screen width, e.g. 54 px on a 1080 px screen.
			rlp.width = Utility.getScreenWidth(getActivity()) / 20;
			vh.btn_delete.setLayoutParams(rlp);
			vh.btn_delete.setVisibility(View.VISIBLE);
			// The position is stored on the button so the click handler reads the position this
			// row was last bound to.
			vh.btn_delete.setTag(position);
			vh.btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					postionToDelete = (Integer) v.getTag();
					// The row view is expected two levels above the button; deleteEvent reads its
					// tag as a ViewHolder, so the layout nesting must keep the row root there.
					viewToDelete = (View) v.getParent().getParent();

					final AlertDialog dialog = new AlertDialog.Builder(
							getActivity())
							.setTitle(R.string.app_name)
							.setMessage(
									R.string.delete_event_collection_dialog_msg)
							.setCancelable(true)
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											deleteEvent(viewToDelete,
													postionToDelete);
											// Runs while the collapse animation is still going, so
											// eventAL still holds the entry at this index when its
											// Action_ID is read.
											deleteAPI(postionToDelete);

											postionToDelete = -1;
											viewToDelete = null;
											dialog.dismiss();
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											postionToDelete = -1;
											viewToDelete = null;
											dialog.dismiss();
										}
									})
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {
										public void onCancel(
												DialogInterface dialog) {

											postionToDelete = -1;
											viewToDelete = null;
											dialog.dismiss();
										}
									}).create();
					// Touching outside does not close the dialog; only the buttons or the back key
					// do.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface dialogInterface) {
							dialog.getButton(AlertDialog.BUTTON_POSITIVE)
									.setTextColor(
											getResources().getColor(
													R.color.alert_button));
							dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
									.setTextColor(
											getResources().getColor(
													R.color.alert_button));
						}
					});
					dialog.show();
				}
			});

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.btnShare
					.getLayoutParams();
			layoutParams.width = Utility.getScreenWidth(getActivity()) / 20;
			vh.btnShare.setLayoutParams(layoutParams);
			vh.btnShare.setVisibility(View.VISIBLE);
			vh.btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each tap starts a new request for the event's detail; the share dialog opens
					// only when it succeeds.
					new GetEventDetailTask(getActivity(), event).execute();
				}
			});

			rlp = (RelativeLayout.LayoutParams) vh.iv_arrow_event_row
					.getLayoutParams();
			rlp.width = Utility.getScreenWidth(getActivity()) / 20;
			vh.iv_arrow_event_row.setLayoutParams(rlp);

			vh.iv_left.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.iv_left.setCornerRadius(15.0f);
			vh.iv_left.setBorderWidth(2.0f);
			vh.iv_left.setBorderColor(Color.LTGRAY);
			rlp = (RelativeLayout.LayoutParams) vh.iv_left.getLayoutParams();
			rlp.width = small_iv_size;
			rlp.height = small_iv_size;
			rlp.leftMargin = small_iv_size / 5;
			// The mask is given the params just sized for iv_left, so it matches the thumbnail's
			// size and margin.
			vh.iv_mask_left.setLayoutParams(rlp);

			// The two masks and the outdated label show only when verifyExpired returns false,
			// that is once the end date has passed.
			if (verifyExpired(event.End_Date)) {
				vh.iv_mask_left.setVisibility(View.GONE);
				vh.iv_mask_event_row_right.setVisibility(View.GONE);
				vh.tv_outdate_event.setVisibility(View.GONE);
			} else {
				vh.iv_mask_left.setVisibility(View.VISIBLE);
				vh.iv_mask_event_row_right.setVisibility(View.VISIBLE);
				vh.tv_outdate_event.setVisibility(View.VISIBLE);
			}

			rlp = (RelativeLayout.LayoutParams) vh.timeline
					.getLayoutParams();
			// Each row's timeline segment uses the same left offset as the full-height timeline,
			// so the two line up.
			rlp.leftMargin = lineLeft;
			vh.timeline.setLayoutParams(rlp);

			// Shows a stub drawable while loading, caches in memory and on disk, and decodes with
			// ARGB_4444; the custom displayer fades each image in from transparent over 1000 ms.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(
							R.drawable.loading_square_small_rounded_without_boarder)
					.delayBeforeLoading(0).cacheInMemory()
					.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new BitmapDisplayer() {
						@Override
						public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						    ImageView imageView = (ImageView) imageAware.getWrappedView();
							imageView.setImageBitmap(bitmap);
							ObjectAnimator fadeImageAnimator = ObjectAnimator
									.ofFloat(imageView, "alpha", 0f, 1f);
							AnimatorSet animatorSet = new AnimatorSet();
							animatorSet.playTogether(fadeImageAnimator);
							animatorSet.setDuration(1000).start();
							return;
						}
					}).build();
			imageLoader.displayImage(event.Image_Url, vh.iv_left, options);

			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}
	}

	/**
	 * Only starts the collapse; eventAL changes, the disk save and the empty-state update all
	 * happen when the animation ends.
	 */
	private void deleteEvent(final View v, final int index) {
		if (v != null && index < eventAL.size()) {
			// delete card layout
			Animation.AnimationListener list = new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Remove data from list
					eventAL.remove(index);
					ViewHolder holder = (ViewHolder) v.getTag();
					// The collapsed view is GONE with a changed height, so marking it makes
					// getView inflate a new row when this view is next offered for reuse.
					holder.needInflate = true;
					adapter.notifyDataSetChanged();
					Utility.saveArrayListToDisk(getActivity(),
							"file_name_collection_json", eventAL);
					updateViewsVisibility();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			};
			collapse(v, list);
		}
	}

	/**
	 * Shrinks the view's height linearly over 500 ms, e.g. a 300 px row is 150 px at the halfway
	 * point, and hides it at the final frame instead of setting height 0.
	 */
	private void collapse(final View v, Animation.AnimationListener al) {
		final int initialHeight = v.getMeasuredHeight();
		Animation anim = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					v.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}

			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		if (al != null) {
			anim.setAnimationListener(al);
		}
		anim.setDuration(500);
		v.startAnimation(anim);
	}

	// returns true while the event has not yet expired (or its end date cannot be parsed)
	boolean verifyExpired(final String edate) {
		Date eDate;
		try {
			eDate = Utility.strToDate(edate);
		} catch (ParseException e) {
			e.printStackTrace();
			return true;
		}

		// add one day to edate
		Calendar calendar = Calendar.getInstance();
		// The current time is taken before the calendar is reused for the end date.
		Date todayDate = calendar.getTime();

		calendar.setTime(eDate);
		// The end date plus one day is the cut-off, so an event counts as current until one day
		// after its end date.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date tmpEDate = calendar.getTime();

		if (todayDate.before(tmpEDate)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Must be called before the entry at index is removed from eventAL, since it reads that
	 * entry's Action_ID.
	 */
	public void deleteAPI(int index) {
		AsyncTask<Object, Void, Integer> deleteGarner = new deleteEvent(
				getActivity(), eventAL.get(index).Action_ID);
		if (Build.VERSION.SDK_INT < 11)
			deleteGarner.execute();
		else
			deleteGarner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends one delete request for every id in the comma-separated string built by cleanAllDM.
	 */
	public void deleteAllAPI(String deleteIds) {
		AsyncTask<Object, Void, Integer> deleteGarner = new deleteEvent(
				getActivity(), deleteIds);
		if (Build.VERSION.SDK_INT < 11)
			deleteGarner.execute();
		else
			deleteGarner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends a delete request for one id, or a comma-separated list of ids; it has no response
	 * handling, so the server's result never changes the local list.
	 */
	class deleteEvent extends EsliteSOAPTask {
		SOAPTask.GarnerDesc desc, ResDesc;
		private Activity activity;
		private String guid;
		private String id;

		deleteEvent(Activity activity, String _id) {
			super(activity);
			this.activity = activity;
			guid = AppHelper.getGUID(activity);
			id = _id;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected int sendRequest(Object... arg0) throws Exception {
			if (guid != null) {
				desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_EVENT, SOAPTask.GarnerDesc.CLASS_ACTION_DELETE, id);
				ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(
						activity, desc);
			}
			// Returns the response's RC, or 112 when no response was parsed, including when there
			// is no GUID.
			return ResDesc != null ? ResDesc.RC
					: 112;
		}

		@Override
		protected void processResponse(int resultCode) {

		}
	}

	/**
	 * Requests the user's saved events with an empty search value and, on result code 0, replaces
	 * the local list.
	 */
	class getEvent extends EsliteSOAPTask {
		SOAPTask.GarnerDesc desc, ResDesc;
		private Activity activity;
		private String guid;

		getEvent(Activity activity) {
			super(activity);
			this.activity = activity;
			guid = AppHelper.getGUID(activity);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected int sendRequest(Object... arg0) throws Exception {
			if (guid != null) {
				desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_EVENT, SOAPTask.GarnerDesc.CLASS_ACTION_SEARCH, "");
				ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(
						activity, desc);
			}
			return ResDesc != null ? ResDesc.RC
					: 112;
		}

		/**
		 * On success the server list replaces both the disk copy and eventAL. The adapter reads the eventAL
		 * field directly, so notifying after the assignment shows the new list.
		 */
		@Override
		protected void processResponse(int resultCode) {
			// Any non-zero result keeps the list already read from disk.
			if (resultCode != 0) return;
			// write eventlist on disk
			Utility.saveArrayListToDisk(getActivity(),
					"file_name_collection_json", ResDesc.eventList);
			eventAL = ResDesc.eventList;
			Log.i(TAG, "ResDesc.eventList=" + new Gson().toJson(eventAL));

			updateViewsVisibility();
			adapter.notifyDataSetChanged();
		}
	}

	class GetEventDetailTask extends EsliteSOAPTask {
		SOAPTask.ActionDetailDesc desc, ResDesc;

		Event event;
		private Activity activity;

		GetEventDetailTask(Activity activity, Event event) {
			super(activity);
			this.activity = activity;
			this.event = event;
			// STAY is assigned as this task's API failure mode.
			API_FAIL_TYPE = STAY;
		}

		@Override
		protected void onPreExecute() {
			// The request is built here on the calling thread from the event's Class and
			// Action_ID, before the parent's pre-execute step.
			desc = new SOAPTask.ActionDetailDesc(event.Class, event.Action_ID);
			super.onPreExecute();
		}

		@Override
		protected int sendRequest(Object... arg0) throws Exception {
			ResDesc = (SOAPTask.ActionDetailDesc) invokeSoapRequestParseResponse(
					activity, desc);
			return ResDesc != null ? ResDesc.RC
					: 112;
		}

		@Override
		protected void processResponse(int resultCode) {
			switch (resultCode) {
			// A result of -1 shows the server message RM in a common dialog; other non-zero codes
			// do nothing here.
			case -1:
				Utility.showCommonDialog(activity, ResDesc.RM);
				break;

			case 0:
				// On success the share dialog receives the main title, FB_URL and image URL list
				// from the response.
				ShareUtility.showShareEventDialog(getActivity(),
						ResDesc.mainTitle, ResDesc.FB_URL,
						ResDesc.imageUrlList,
						getActivity().getSupportFragmentManager());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Snaps the list so the second visible row's top reaches the list top, but only when the first
	 * row is partly scrolled off.
	 */
	public class ScrollListTask implements Runnable {
		private final int position;

		public ScrollListTask(final int position) {
			this.position = position;
		}

		@Override
		public void run() {
			View viewFirst;
			View viewSecond;
			if (list != null) {
				viewFirst = list.getChildAt(0);
				viewSecond = list.getChildAt(1);

				if (viewFirst != null && viewSecond != null) {
					if (viewFirst.getTop() < 0) {
						// Scrolls by the second row's top offset, e.g. a 300 px first row with top
						// at -120 puts the second row at 180, so the list scrolls 180 px over 1000
						// ms.
						list.smoothScrollBy(viewSecond.getTop(), 1000);

						if (unlockTask != null) {
							// Cancels any earlier pending unlock so only the latest snap decides
							// when snapping is re-enabled.
							handler.removeCallbacks(unlockTask);
						}
						unlockTask = new UnlockTask();
						// The 1060 ms delay outlasts the 1000 ms smooth scroll, so the idle state
						// that ends this scroll does not schedule another snap.
						handler.postDelayed(unlockTask, 1060);
						enableScrollListener = false;
					}
				}
			}
		}
	}

	/**
	 * Re-enables the idle-state snapping after a programmatic scroll.
	 */
	public class UnlockTask implements Runnable {

		@Override
		public void run() {
			Log.d(TAG, "unlock");
			enableScrollListener = true;
		}

	}
}
