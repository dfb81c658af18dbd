/*
 * Shows a sectioned, single-choice list of stores grouped by area and returns the tapped store to
 * the EventQuerySettingFragment it was built with. onCreateView starts getAreaStoreTask. showList
 * turns an area JSON string into the stores list and installs SectionAdapter. The list starts with
 * a section holding one all-stores entry, then has one section per area whose first row is an
 * all-in-area entry. A tap checks the row, records its indices, calls the caller's setSC with vid
 * and goes back. closeFragment cancels the task and removes this fragment.
 */
package com.ixletia.eslite.event;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.member.FrontFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSingleChoiceFragment extends FrontFragment {

	private AmazingListView lv;
	private SectionAdapter adapter;
	/**
	 * vid is passed back to setSC unchanged; checkSectionIdx and checkStoreidx decide which row
	 * getAmazingView shows as checked.
	 */
	private int vid, checkSectionIdx, checkStoreidx;
	private EventQuerySettingFragment callerFragment;
	private getAreaStoreTask areaStoreTask;
	public final static int RC = 100;
	private EventSingleChoiceFragment mFragment;
	/**
	 * Each Pair holds a section title and its rows; SectionAdapter reads this same list, so its
	 * order decides row positions.
	 */
	private ArrayList<Pair<String, ArrayList<StoreMeta>>> stores;
	private static final String TAG = "EventSingleChoiceFragment";
	private LinearLayout ll;

	@Override
	public void onDestroy() {
		Utility.stopTask(areaStoreTask);
		super.onDestroy();
	}

	public EventSingleChoiceFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system through the no-argument constructor, it has no caller to return
		// a pick to, so it leaves once the restore ends.
		if (callerFragment == null) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * This constructor is used when opening the picker; it starts with an empty stores list for
	 * showList to fill.
	 */
	public EventSingleChoiceFragment(int vid, int checkSectionIdx,
			int checkStoreidx, EventQuerySettingFragment callerFragment) {
		super();
		this.vid = vid;
		stores = new ArrayList<Pair<String, ArrayList<StoreMeta>>>();
		this.checkSectionIdx = checkSectionIdx;
		this.checkStoreidx = checkStoreidx;
		this.callerFragment = callerFragment;
	}

	@Override
	public void onCreateView(View rootView, Bundle savedInstanceState) {

		this.mFragment = this;
		lv = (AmazingListView) rootView.findViewById(R.id.list_section);
		View header = new View(getActivity());
		View footer = new View(getActivity());
		// The header and footer are 20-pixel spacers, and the header shifts every list position by
		// one.
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(20, 20);
		header.setLayoutParams(alp);
		footer.setLayoutParams(alp);
		lv.addHeaderView(header);
		lv.addFooterView(footer);
		lv.setClickable(true);
		lv.setItemsCanFocus(false);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				Log.d(TAG, "click!!");
				int childCount = lv.getChildCount();
				// Only visible rows exist as children, so all of them are unchecked before the
				// tapped one is checked; off-screen rows take their state from the recorded
				// indices when getAmazingView binds them.
				for (int i = 0; i < childCount; i++) {
					View childV = lv.getChildAt(i);
					CheckBox tmpCb = (CheckBox) childV.findViewById(R.id.cb);
					if (tmpCb != null) {
						tmpCb.setChecked(false);
					}
				}
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
				if (cb != null) {
					cb.setChecked(true);
					// For example, the first row under the header has list position 1, which is
					// adapter item 0, the all-stores entry.
					StoreMeta sm = adapter.getItem(position - 1);// skip the list header
					checkSectionIdx = sm.sectionIdx;
					checkStoreidx = sm.storeIdx;
					callerFragment.setSC(vid, sm);
					getActivity().onBackPressed();
				}
			}
		});

		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		areaStoreTask = new getAreaStoreTask(getActivity(), this);
		areaStoreTask.execute();
	}

	public void showList(String areaListStr) throws JSONException {
		ArrayList<StoreMeta> tmpALS = new ArrayList<StoreMeta>();
		// The first section has an empty title, which bindSectionHeader treats as no header.
		tmpALS.add(new StoreMeta(getString(R.string.all_store_option), "", 0,
				"", 0));
		Pair<String, ArrayList<StoreMeta>> tmpPair = new Pair<String, ArrayList<StoreMeta>>(
				"", tmpALS);
		stores.add(tmpPair);

		try {
			JSONArray JAreaArray = new JSONArray(areaListStr);
			for (int i = 0; i < JAreaArray.length(); i++) {
				JSONObject JAreaObject = JAreaArray.getJSONObject(i);
				String AID = JAreaObject.getString("Area_ID");
				String ANAME = JAreaObject.getString("Area_Name");
				JSONArray JStoreArray = JAreaObject.getJSONArray("StoreList");
				ArrayList<StoreMeta> tmpAL = new ArrayList<StoreMeta>();
				// Every area section opens with an all-in-area option built from the format string
				// and the area name, followed by its stores in JSON order.
				tmpAL.add(new StoreMeta(
						String.format(
								getString(R.string.all_section_store_option_format),
								ANAME), AID, i + 1, "", 0));
				for (int j = 0; j < JStoreArray.length(); j++) {
					JSONObject JStoreObject = JStoreArray.getJSONObject(j);
					String id = JStoreObject.getString("Store_ID");
					String name = JStoreObject.getString("Store_Name");
					tmpAL.add(new StoreMeta(name, AID, i + 1, id, j + 1));
				}
				stores.add(new Pair<String, ArrayList<StoreMeta>>(ANAME, tmpAL));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		adapter = new SectionAdapter(stores);
		lv.setAdapter(adapter);
	}

	@Override
	public void closeFragment() {
		// Cancels the task if it is not already cancelled, then removes the fragment with a
		// slide-out, without going through the back stack.
		if (areaStoreTask != null && !areaStoreTask.isCancelled()) {
			areaStoreTask.cancel(true);
		}
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.no_anim, R.anim.slide_right_exit);
		ft.remove(mFragment).commit();
	}

	@Override
	protected int getContentView() {
		return R.layout.event_store_choice_list;
	}

	class SectionAdapter extends AmazingAdapter {

		ArrayList<Pair<String, ArrayList<StoreMeta>>> all;

		SectionAdapter(ArrayList<Pair<String, ArrayList<StoreMeta>>> all2) {
			super();
			this.all = all2;
		}

		@Override
		public int getCount() {
			// The total row count is the sum of section sizes; for example, sizes 1 and 4 give 5.
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public StoreMeta getItem(int position) {
			// c is the position of the current section's first row. For example, with sizes 1 and
			// 4, position 3 lies in section 1 at index 3 - 1 = 2. Positions past the end give
			// null.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getAmazingView(int position, View convertView, ViewGroup parent) {
			View res = convertView;
			if (res == null)
				res = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.list_section_row, null);

			int section = getSectionForPosition(position);
			int sectionPosition = getPositionForSection(section);
			int nextSectionPosition = getPositionForSection(section + 1);

			View v = res.findViewById(R.id.rl_option);

			// With sizes 1 and 4, position 0 gets the single shape, 1 the top, 2 and 3 the centre,
			// and 4 the bottom. For the last section, getPositionForSection(section + 1) is
			// clamped to that section's own start, so only the getCount() - 1 check marks its end.
			if (position == 0) {
				v.setBackgroundResource(R.drawable.background_view_rounded_list_single);
			} else if (position == getCount() - 1) {
				v.setBackgroundResource(R.drawable.background_view_rounded_list_bottom);
			} else if (position == sectionPosition) {
				v.setBackgroundResource(R.drawable.background_view_rounded_list_top);
			} else if (position == nextSectionPosition - 1) {
				v.setBackgroundResource(R.drawable.background_view_rounded_list_bottom);
			} else {
				v.setBackgroundResource(R.drawable.background_view_rounded_list_center);
			}

			TextView storename = (TextView) res.findViewById(R.id.tv_store_name);
			CheckBox cb = (CheckBox) res.findViewById(R.id.cb);
			// The checkbox is not clickable, so taps go to the list's item click listener.
			cb.setClickable(false);
			if (getItem(position).storeIdx == checkStoreidx
					&& getItem(position).sectionIdx == checkSectionIdx) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}

			storename.setText(getItem(position).storeName);

			return res;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped to the first or last one; with an empty list the
			// loop does not run and 0 is returned.
			if (section < 0)
				section = 0;
			if (section >= all.size())
				section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (section == i) {
					return c;
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			int c = 0;
			// Returns -1 for a position beyond every section.
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public String[] getSections() {
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;

			}
			return res;
		}

		@Override
		protected void onNextPageRequested(int page) {
			// nothin'
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
			String sectionName = getSections()[getSectionForPosition(position)];
			// Sections with an empty title, such as the leading all-stores one, never show a
			// header.
			if (displaySectionHeader && !sectionName.isEmpty()) {
				view.findViewById(R.id.tv_lv_section).setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view.findViewById(R.id.tv_lv_section);
				lSectionTitle.setText(sectionName);
			} else {
				view.findViewById(R.id.tv_lv_section).setVisibility(View.GONE);
			}
		}
	}

}
