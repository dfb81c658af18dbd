/*
 * Lists a given set of books and opens a book's detail page when its row is tapped. launch
 * serialises the BookDetail list to JSON in the intent. onCreate parses it back and hands it to an
 * adapter that hides the rank and stock views. The screen closes when the extras are missing or
 * the JSON is malformed.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.book.adapter.BookBaseAdapter;
import com.ixletia.eslite.book.adapter.BookPageAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class BookRecordProductListActivity extends BaseActivity {
	public final static String BOOKS_JSON_KEY = "books";

	@InjectView(R.id.lv_book) ListView lv;

	private BookRecordProductAdapter adapter;
	private ArrayList<BookDetail> bookAL;

	public static void launch(Activity activity, ArrayList<BookDetail> bookAL) {
		Intent intent = new Intent(activity,
				BookRecordProductListActivity.class);
		Bundle bundle = new Bundle();
		Gson gson = new Gson();
		String books_json = gson.toJson(bookAL);
		bundle.putString(BOOKS_JSON_KEY, books_json);
		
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
		return R.layout.activity_book_record_product_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		if (bundle == null) {
			finish();
			return;
		}

		Gson gson = new Gson();
		
		String books_json_string = bundle.getString(BOOKS_JSON_KEY);
		
		try {
			// Gson builds an ArrayList for a Collection type, and assigning the result to bookAL
			// relies on that.
			Type type = new TypeToken<Collection<BookDetail>>(){}.getType();
			bookAL = gson.fromJson(books_json_string, type);
		} catch ( JsonSyntaxException e) {
			finish();
			return;
		}

		adapter = new BookRecordProductAdapter(this);
		adapter.setData(bookAL);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on positions at or past the list size are ignored, so the index never runs
				// past the end.
				if (position >= bookAL.size())
					return;

				BookDetail book = bookAL.get(position);
				BookDetailActivity.launch(BookRecordProductListActivity.this,
						book.Prod_ID);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplication())
				.sendTrackerScreen("Book Reserved History Items");
	}

	/**
	 * Reuses the shared book row, hides the rank badge and the long-stock view, and applies no
	 * further customisation.
	 */
	class BookRecordProductAdapter extends BookBaseAdapter {
		public BookRecordProductAdapter(Activity activity) {
			super(activity);
		}

		@Override
		protected void inflateView(BookPageAdapter.ViewHolder vh) {
			vh.book_rank.setVisibility(View.GONE);
			vh.is_stock_long.setVisibility(View.GONE);
		}

		@Override
		protected void uiCustomize(BookPageAdapter.ViewHolder vh) {
		}
	}
}
