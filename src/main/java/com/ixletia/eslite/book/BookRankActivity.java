/*
 * Shows a ranked book list for one rank type, under a horizontal bar of category tabs. launch
 * passes the rank type and a JSON copy of the selected BookMain in the intent, and onCreate
 * decodes them, wires the list and starts BookCheckTableTask. drawHSItemAndStartQuery builds one
 * tab per category and clicks the tab that matches bookMain, and each tab click starts a
 * getBookListTask for its category. displayList fills the list, moveHSV scrolls the bar once, and
 * bookTask holds the most recently started task so finish can stop it.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.ProductClassUtility;
import com.ixletia.eslite.book.adapter.BookRankAdapter;
import com.ixletia.eslite.common.CategoryBarUtil;
import com.ixletia.eslite.common.Utility;

import java.util.ArrayList;
import java.util.List;

public class BookRankActivity extends BaseActivity{
	
	// extra
	public static final String
			BestSeller		= "B",
			EsliteSeller	= "S";
	private static final String
			RankType_Key	= "RankType",
			BOOKMAIN_Key	= "bookMain";

	// model
	private String rankType;
	/**
	 * Holds the books currently shown; click lookups and the empty check read it, and displayList
	 * refreshes it.
	 */
	private BookHelper bookHepler = new BookHelper();
	/**
	 * Read in onCreate; moveHSV compares it with tab coordinates and uses it to centre the tab.
	 */
	private int screenWidth;
	/**
	 * Category of the last clicked tab, set by the tab listener just before its list task starts.
	 */
	private ProductClass currenActionClass;
	/**
	 * Set true in onCreate and cleared after the first scroll, so moveHSV recentres the bar at
	 * most once.
	 */
	private boolean needMoveHsv;
	private BookMain bookMain;
	/**
	 * Matched tab view, set by drawHSItemAndStartQuery, so moveHSV must run after it.
	 */
	private View view_press_item;
	
	// adapter
	private BookRankAdapter adapter;
	
	// http task
	private EsliteSOAPTask bookTask;
	
	// view injection
	@InjectView(R.id.lv_book)		ListView lv;
	@InjectView(R.id.ll_h_sv)		LinearLayout ll_h_sv;
	@InjectView(R.id.h_sv)			HorizontalScrollView h_sv;
	

	public static void launch(Activity frothis,String rank_type,BookMain bookMain) {
		Gson gson = new Gson();
		Intent i = new Intent(frothis, BookRankActivity.class);
		Bundle b = new Bundle();
		b.putString(RankType_Key, rank_type);
		// bookMain is stored as a Gson JSON string and parsed back in onCreate.
		b.putString(BOOKMAIN_Key, gson.toJson(bookMain));
		i.putExtras(b);
		frothis.startActivity(i);
		frothis.overridePendingTransition(R.anim.slide_left_enter,
				R.anim.slide_left_exit);
	}

	@Override
	protected int getContentView() {
		return R.layout.book_rank_activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// Without extras nothing is set up and no task starts.
		if (b != null) {
			
			// Model Init
			needMoveHsv = true;
			screenWidth = Utility.getScreenWidth(BookRankActivity.this);
			rankType = b.getString(RankType_Key);
			Gson gson = new Gson();
			try {
				bookMain = gson.fromJson(b.getString(BOOKMAIN_Key), BookMain.class);
			} catch (Exception e) {
				bookMain = new BookMain();
			}
			
			// Adapter Init
			adapter = new BookRankAdapter(this);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions at or past the helper's list size are ignored.
					if (position < bookHepler.bookList.size()) {
						BookDetail book = bookHepler.bookList.get(position);
						BookDetailActivity.launch(BookRankActivity.this, book.Prod_ID);
					}
				}
			});
			
			// Task
			bookTask = new BookCheckTableTask(this,rankType);
			bookTask.execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplication()).sendTrackerScreen("Book Category");
	}
	
	/**
	 * Looks up the categories for rankType, adds one tab per category to ll_h_sv, then clicks the
	 * tab whose Class_ID and SecondClass_ID both match bookMain, or the first tab if none match. A
	 * lookup failure is rethrown and a null list becomes an Exception, so the caller must handle
	 * both.
	 */
	public void drawHSItemAndStartQuery() throws Exception {
		ProductClassUtility apiCU = new ProductClassUtility();
		ArrayList<ProductClass> list;
		try {
			list = apiCU.key2CAL(this, rankType);
		} catch (Exception e1) {
			e1.printStackTrace();
			throw e1;
		}
		ArrayList<ProductClass> ActionClass_CAL = list;
		if (ActionClass_CAL == null)
			throw new Exception("");
			
		int count = 0;
		int press_item = 0;
		final List<CategoryBarUtil.TabData> tabDataList = new ArrayList<>();
		for (ProductClass codeObject : ActionClass_CAL) {
			if (bookMain.Class_ID.equals(codeObject.Class_ID) &&
				bookMain.SecondClass_ID.equals(codeObject.SecondClass_ID)) {
				// If several categories match, the last one wins because press_item is
				// overwritten; a match at index 2 makes child 2 the clicked tab.
				press_item = count;
			}
			tabDataList.add(new CategoryBarUtil.TabData(codeObject.SecondClass_Name, codeObject));
			count++;
		}

		// HSV Item click listener
		CategoryBarUtil.addTab(ll_h_sv, tabDataList, new CategoryBarUtil.OnItemClickListener() {
			@Override
			public void onItemClick(LinearLayout parent, int position, View view) {
				// Render
				currenActionClass = (ProductClass) view.getTag();
				// Clean bottom PBar of ListView
				cleanUI();
				// Http Task
				bookTask = new getBookListTask(BookRankActivity.this, rankType, currenActionClass, "0", true);
				bookTask.execute();
			}
		});
		
		// 自動執行一次HSV點擊放在這裡
		view_press_item = ll_h_sv.getChildAt(press_item);
		view_press_item.performClick();
	}
	
	public void moveHSV() {
		if (needMoveHsv && view_press_item.getRight() >= screenWidth) {
			// Centres the tab: with screenWidth 1080, a left edge of 1200 and a width of 200,
			// move_x = 1200 - 540 + 100 = 760.
			int move_x = view_press_item.getLeft() - (screenWidth/2) +  (view_press_item.getWidth()/ 2);
			h_sv.smoothScrollBy(move_x, 0);
			needMoveHsv = false;
		}
	}

	public void cleanUI() {
		adapter.notifyDataSetChanged();
	}

    public void displayList(ArrayList<Book> books) {
    	// model
        bookHepler.reFresh(BookHelper.book2bookDetail(books));
        // adapter
        adapter.setData(BookHelper.book2bookDetail(books));
        // An empty result shows the no-data label and does not notify the adapter.
        if(bookHepler.bookList.isEmpty()) {
        	setNoDataUI();
        } else {
	        adapter.notifyDataSetChanged();
	        // Returns the list to its top row after new data loads.
	        lv.setSelectionAfterHeaderView();
        }
    }

    void addBookSuffix(ArrayList<Book> books) {
    	// adapter
        adapter.notifyDataSetChanged();
    }

    void removeBottomPbar() {
    	// adapter notify
    	adapter.notifyDataSetChanged();
    }
    
	@Override
	public void finish() {
		// Stops the latest task before the screen closes.
		Utility.stopTask(bookTask);
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter,
				R.anim.slide_right_exit);
	}
	
	public void setNoDataUI(){
		findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
	}
}
