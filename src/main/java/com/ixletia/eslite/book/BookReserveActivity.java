/*
 * Lets the user pick a store at which to preserve or reserve one book, with stores listed in two
 * sections: in stock first, then out of stock. launch sends the book and both store lists as JSON
 * strings. onCreate parses them and ends the screen on missing extras or malformed JSON, and
 * display wraps each list in a titled Pair. SectionAdapter treats the Pairs as one flat list,
 * mapping a flat position to a section and an offset by summing section sizes. Each real store row
 * gets a rounded background based on its place in its section, plus a button that opens
 * BookFormActivity with an order type chosen by section.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class BookReserveActivity extends BaseActivity {
	public final static String BOOK_DETAIL_JSON_KEY = "bookDetail";
	public final static String BOOK_STORES_HAVESTOCK_JSON_KEY = "havestockBookStores";
	public final static String BOOK_STORES_NOSTOCK_JSON_KEY = "nostockBookStores";

	@InjectView(R.id.list_section)
	AmazingListView lv;

	/**
	 * First-section stores; display adds a placeholder when the list is empty.
	 */
	private ArrayList<BookStore> haveStock;
	private ArrayList<BookStore> dontHaveStock;
	/**
	 * Section titles with their stores, in display order; display builds it and SectionAdapter
	 * reads it as all.
	 */
	private ArrayList<Pair<String, ArrayList<BookStore>>> stores;
	private BookDetail bookDetail;
	/**
	 * Horizontal button padding of 10dp, converted once in onCreate before the adapter is
	 * attached.
	 */
	private int dp10;

	public static void launch(Activity activity, BookDetail bookDetail,
			ArrayList<BookStore> haveStock,
			ArrayList<BookStore> dontHaveStock) {
		Intent intent = new Intent(activity, BookReserveActivity.class);
		Bundle bundle = new Bundle();
		Gson gson = new Gson();
		
		String jsonString = gson.toJson(bookDetail);
		String jsonStringH = gson.toJson(haveStock);
		String jsonStringD = gson.toJson(dontHaveStock);
		
		bundle.putString(BOOK_DETAIL_JSON_KEY, jsonString);
		bundle.putString(BOOK_STORES_HAVESTOCK_JSON_KEY, jsonStringH);
		bundle.putString(BOOK_STORES_NOSTOCK_JSON_KEY, jsonStringD);
		
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_enter,
				R.anim.slide_left_exit);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter,
				R.anim.slide_right_exit);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_book_reserve;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();



		// With no extras there is nothing to show, so the screen closes at once.
		if (bundle == null) {
			finish();
			return;
		}
		
		Gson gson = new Gson();

		// 書本有庫存的分店陣列
		String str_haveStockBookStore_arr = bundle.getString(BOOK_STORES_HAVESTOCK_JSON_KEY);
		// The three values are parsed in this order, and the first JsonSyntaxException ends the
		// screen and skips the rest.
		try {
			Type type = new TypeToken<Collection<BookStore>>() { }.getType();
			haveStock = gson.fromJson(str_haveStockBookStore_arr, type);
		} catch (JsonSyntaxException e) {
			finish();
			return;
		}

		// 書本貨不足分店陣列
		String str_dontHaveStockBookStore_arr = bundle.getString(BOOK_STORES_NOSTOCK_JSON_KEY);
		try {
			Type type = new TypeToken<Collection<BookStore>>() { }.getType();
			dontHaveStock = gson.fromJson(str_dontHaveStockBookStore_arr, type);
		} catch (JsonSyntaxException e) {
			finish();
			return;
		}

		//  書本詳細
		String json_str = bundle.getString(BOOK_DETAIL_JSON_KEY);
		try {
			bookDetail = gson.fromJson(json_str, BookDetail.class);
		} catch (JsonSyntaxException e) {
			finish();
			return;
		}

		dp10 = Utility.dp2px(this, 10);

		display();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplication())
				.sendTrackerScreen("Book Reserved Store Select");
	}

	public void display() {
		stores = new ArrayList<Pair<String, ArrayList<BookStore>>>();

		// An empty section gets one BookStore flagged isFake so it still takes one position;
		// getAmazingView hides that row's contents.
		if (haveStock.isEmpty()) {
			BookStore fakeBookStore = new BookStore();
			fakeBookStore.isFake = true;
			haveStock.add(fakeBookStore);
		}
		Pair<String, ArrayList<BookStore>> haveStockPair = new Pair<String, ArrayList<BookStore>>(getString(R.string.store_in_stock), haveStock);
		stores.add(haveStockPair);
		
		if (dontHaveStock.isEmpty()) {
			BookStore fakeBookStore = new BookStore();
			fakeBookStore.isFake = true;
			dontHaveStock.add(fakeBookStore);
		}
		Pair<String, ArrayList<BookStore>> dontHaveStockPair = new Pair<String, ArrayList<BookStore>>(getString(R.string.store_out_of_stock), dontHaveStock);
		stores.add(dontHaveStockPair);

		this.lv.setAdapter(new SectionAdapter(stores));
	}

	/**
	 * Flattens all into positions: with section sizes 3 and 1, positions 0 to 2 belong to section
	 * 0 and position 3 to section 1. Every lookup walks the sections from the start.
	 */
	class SectionAdapter extends AmazingAdapter {
		ArrayList<Pair<String, ArrayList<BookStore>>> all;

		SectionAdapter(ArrayList<Pair<String, ArrayList<BookStore>>> all) {
			this.all = all;
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
			// getSections returns titles in the order of all, so the index from
			// getSectionForPosition picks this row's title.
			String sectionName = getSections()[getSectionForPosition(position)];

			// An empty title hides the header even when the base adapter asks for one.
			if (displaySectionHeader && !sectionName.isEmpty()) {
				view.findViewById(R.id.tv_lv_section).setVisibility(	View.VISIBLE);
				TextView lSectionTitle = (TextView) view.findViewById(R.id.tv_lv_section);
				lSectionTitle.setText(sectionName);
			}
			else {
				view.findViewById(R.id.tv_lv_section).setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(final int position, View convertView, ViewGroup parent) {
			View res = convertView;
			ViewHolder holder;
			// A recycled view without a holder tag is inflated again, just like a missing view.
			if (res == null || res.getTag() == null) {
				res = getLayoutInflater().inflate(R.layout.list_book_stock_branch_row, null);
				holder = new ViewHolder();
				holder.storeName = (TextView) res.findViewById(R.id.tv_store_description);
				holder.btn_right = (Button) res.findViewById(R.id.btn_right);
				res.setTag(holder);
			} else {
				holder = (ViewHolder) res.getTag();
			}

			View v = res.findViewById(R.id.rl_option);
			final BookStore bookStore = getItem(position);

			// Placeholder rows hide the whole option block, so they show no store text and no
			// button.
			if (bookStore.isFake) {
				v.setVisibility(View.GONE);
			}
			else {
				v.setVisibility(View.VISIBLE);
				int section =	 getSectionForPosition(position);
				int sectionPosition = getPositionForSection(section);
				// For the last section, section + 1 is clamped back to that same section, which
				// gives its start; the getCount check below catches its final row instead.
				int nextSectionPosition = getPositionForSection(section + 1);
				// With section sizes 3 and 2: position 1 is center, position 2 is bottom (next
				// start 3, minus 1), position 3 is top, and position 4 is bottom because it equals
				// getCount() - 1. A section with one row gets the single style.
				if( getItemCountInSameSection( position ) == 1 ){
					v.setBackgroundResource(R.drawable.background_view_rounded_list_single);
				}
				else if (position == sectionPosition) {
					v.setBackgroundResource(R.drawable.background_view_rounded_list_top);
				} else if (position == nextSectionPosition - 1
						|| position == getCount() - 1) {
					v.setBackgroundResource(R.drawable.background_view_rounded_list_bottom);
				} else {
					v.setBackgroundResource(R.drawable.background_view_rounded_list_center);
				}
				
				holder.storeName.setText(getString(R.string.store_description, bookStore.Store_Name, bookStore.Store_Tel, bookStore.Store_Address));

				// Section 0 is the in-stock list because display adds it first; its stores get the
				// preserve order type and the others get reserve.
				boolean is_stock = getSectionForPosition(position) == 0;
				OrderData orderData;
				if (is_stock) {
					holder.btn_right.setText(R.string.preserve);
					holder.btn_right.setBackgroundResource(R.drawable.book_item_yellow_tag_selector);
					orderData = new OrderData( BookFormActivity.BOOK_PRESERVE,bookStore.Store_ID, bookStore.Store_Name);
				} else {
					holder.btn_right.setText(R.string.reserve);
					holder.btn_right.setBackgroundResource(R.drawable.book_item_gray_tag_selector);
					orderData = new OrderData( BookFormActivity.BOOK_RESERVE,bookStore.Store_ID, bookStore.Store_Name);
				}
				// The click handler reads the store from this tag, which is reset on every bind,
				// so a recycled button opens the form for the store it now shows.
				holder.btn_right.setTag(orderData);
				holder.btn_right.setPadding(dp10, 0, dp10, 0);
				holder.btn_right.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The form receives a one-book list holding this screen's
								// bookDetail.
								ArrayList<BookDetail> books = new ArrayList<BookDetail>();
								books.add(bookDetail);
								OrderData orderData = (OrderData) v.getTag();
								BookFormActivity.launch(BookReserveActivity.this,books, orderData.storeId, orderData.storeName, orderData.orderType);
							}
				});
			}
			
			/** 
			 * 計算position,在與其同section的 position區間的  為哪裡到哪裡 , 
			 * 在區間為 1 個的 Item套用 帶圓角並各方向都有線的 row_bg 
			 */
			

			return res;
		}
		
		/**
		 * Returns the size of the section that contains position, or 0 when position lies past
		 * every section.
		 */
		private int getItemCountInSameSection( int position ){
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) { 
					return all.get(i).second.size();
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		class ViewHolder {
			public Button btn_right;
			public TextView storeName;
		}
		
		class OrderData {
			OrderData(String orderType,String storeId, String storeName) {
				this.orderType = orderType;
				this.storeId = storeId;
				this.storeName = storeName;
			}

			public String orderType;
			public String storeId;
			public String storeName;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {			
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped to the first or the last, so all.size() returns
			// the last section's start, not the total count.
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
			// Returns -1 for a position past every section.
			int c = 0;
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
		public int getCount() {
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public BookStore getItem(int position) {
			// Subtracts the sizes of earlier sections to get the index inside the owning section:
			// with sizes 3 and 2, position 4 maps to section 1, index 1. Returns null past the
			// end.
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
			// The flat position doubles as the row id.
			return position;
		}
		/**
		 * Both lists arrive whole through the intent, so a next-page request does nothing.
		 */
		@Override
		protected void onNextPageRequested(int page) {
			
		}
	}
}
