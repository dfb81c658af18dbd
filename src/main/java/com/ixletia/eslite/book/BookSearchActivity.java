/*
 * Shows paged book search results for a keyword passed in the launch intent, in a sort order that
 * BookSearchSettingActivity can change. onCreate reads the keyword and sort, attaches a
 * BookSearchAdapter that reads rows from bookHepler.bookList, and starts a SearchBookListTask for
 * the first offset. display, addBookSuffix, removeBottomPbar, setNoDataUI and cleanUI each change
 * bookHepler and then notify the adapter. Later pages come from getNextOffset, and a new sort from
 * the settings screen restarts the search. Outside onCreate, a new task starts only when the
 * previous one is absent or no longer pending or running.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.book.adapter.BookPageAdapter;
import com.ixletia.eslite.common.Utility;

import java.util.ArrayList;

public class BookSearchActivity extends BaseActivity implements BaseActivity.OptionItemListener {
	@InjectView(R.id.lv_book) 
    ListView lv;
	/**
	 * Extra key for the search keyword; launch writes it and onCreate reads it back.
	 */
	public static final String SEARCH_KEY = "search";
	private BookHelper bookHepler = new BookHelper();
	private BookSearchAdapter adapter;
	/**
	 * Latest search task; it is checked before another is started and is handed to
	 * Utility.stopTask in finish.
	 */
	private SearchBookListTask searchBookListTask = null;
	private String search_str;
	private int sort_type;
	/**
	 * Offset string sent for the first page, both on creation and after a sort change.
	 */
	private static final String offest_init = "1";
	
	/**
	 * The slide-left transition here is paired with the slide-right transition in finish.
	 */
	public static void launch(Activity activity, String keyword) {
		Intent intent = new Intent(activity, BookSearchActivity.class);
		intent.putExtra(SEARCH_KEY, keyword);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }
	
	@Override
	public void finish() {
		Utility.stopTask(searchBookListTask);
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}
	
    @Override
    protected int getContentView() {
        return R.layout.activity_book_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras the activity finishes at once, and the else branch is skipped, so no
        // adapter or task is set up.
        if (bundle == null) {
        	finish();
        }
        else {
        	// launch only puts the keyword, so sort_type falls back to 1 unless the intent also
        	// carries SORT_KEY.
        	sort_type = bundle.getInt(BookSearchSettingActivity.SORT_KEY, 1);
        	search_str = bundle.getString(SEARCH_KEY);
            setOptionItemListener(this);
            // The adapter reads rows through getBookList from the bookHepler field itself, so
            // replacing bookHepler (as onActivityResult does) changes what it shows.
            adapter = new BookSearchAdapter(this, bookHepler);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions at or past the end of bookList and the waiting row are ignored.
					if (position < bookHepler.bookList.size() && !bookHepler.bookList.get(position).Clazz.equals(BookDetail.WAITING_ROW)) {
	                	BookDetail book = bookHepler.bookList.get(position);
	                	BookDetailActivity.launch(BookSearchActivity.this, book.Prod_ID);
					}
				}
            });
            searchBookListTask = new SearchBookListTask(BookSearchActivity.this, search_str, sort_type, offest_init);
            searchBookListTask.execute();
        }
    }
    
    //Search
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public void onOptionItemSelected(MenuItem item) {
        // Only the settings item is handled; this listener is registered through
        // setOptionItemListener in onCreate.
        switch (item.getItemId()) {
        case R.id.option_setting:
        	// The current sort is passed so the settings list can check it; the choice returns
        	// through onActivityResult.
        	BookSearchSettingActivity.launch(this, sort_type);
	        break;
	    }
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
    	((MyApplication) getApplication()).sendTrackerScreen("Book Search");
    }
    
    //Search Result Implement
    
    public void display(ArrayList<Book> books) {
    	// Replaces the whole list with the converted books; an empty result goes to setNoDataUI,
    	// otherwise the list refreshes and scrolls back to the top.
    	bookHepler.reFresh(BookHelper.book2bookDetail(books));
    	if (bookHepler.bookList.isEmpty()) {
			setNoDataUI();
		}
		else {
			adapter.notifyDataSetChanged();
			lv.setSelectionAfterHeaderView();
		}
    }
    
    /**
     * Appends a further page to the existing rows instead of replacing them.
     */
    void addBookSuffix(ArrayList<Book> books) {
    	bookHepler.addSuffix(BookHelper.book2bookDetail(books));
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Unlike setNoDataUI, this keeps any remaining rows and shows tv_no_data only when none are
     * left.
     */
    void removeBottomPbar() {
    	bookHepler.removeBottomPbar();
    	adapter.notifyDataSetChanged();
    	if (bookHepler.bookList.isEmpty()) {
    		findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Both setNoDataUI and cleanUI empty the list; only this one also shows tv_no_data.
     */
    public void setNoDataUI() {
    	bookHepler.clean();
    	adapter.notifyDataSetChanged();
    	findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
    }
    
    public void cleanUI() {
    	bookHepler.clean();
    	adapter.notifyDataSetChanged();
    }
    
    class BookSearchAdapter extends BookPageAdapter {
    	/**
    	 * 10 dp converted to pixels once in the constructor and used as the stock tag's left and
    	 * right padding.
    	 */
    	private int dp10;
    	
    	public BookSearchAdapter(Activity activity, BookHelper pBookHelper) {
			super(activity);
			dp10 = Utility.dp2px(activity, 10);
		}
    	
		@Override
		public ArrayList<BookDetail> getBookList() {
			return bookHepler.bookList;
		}

		/**
		 * Left empty; uiCustomize does this screen's per-row styling instead.
		 */
		@Deprecated //Search need Custom Stock UI
		@Override
		protected void inflateView(ViewHolder vh) {}
		
		@Override
		protected void uiCustomize(ViewHolder vh) {
			// The rank is hidden, and the stock tag is yellow only when Stock_Button is exactly
			// "Y" and gray for any other value. The tag's bottom padding is set to its top
			// compound padding.
			vh.book_rank.setVisibility(View.GONE);
			BookDetail book = bookHepler.bookList.get(vh.position);
			if (book.Stock_Button.equals("Y")) {
				vh.is_stock_long.setBackgroundResource(R.drawable.book_item_yellow_tag_bg);
			}
			else {
				vh.is_stock_long.setBackgroundResource(R.drawable.book_item_gray_tag_bg);
			}
			
			//Set stock button padding
	        vh.is_stock_long.setPadding(dp10, vh.is_stock_long.getCompoundPaddingTop(), 
	        		dp10, vh.is_stock_long.getCompoundPaddingTop());
		}
		
		@Override
		protected void getNextOffset() {
			// A new page request starts only when no task is pending or running, so repeated calls
			// during a load start no duplicates. If nextOffset is 21, the task receives the string
			// "21".
			if (searchBookListTask == null || (searchBookListTask.getStatus() != AsyncTask.Status.PENDING && searchBookListTask.getStatus() != AsyncTask.Status.RUNNING)) {
				searchBookListTask = new SearchBookListTask(BookSearchActivity.this, search_str, sort_type, bookHepler.nextOffset + "");
				searchBookListTask.execute();
        	}
		}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only results from the sort settings screen are handled here; the rest go to the base
      // activity.
      if (requestCode == BookSearchSettingActivity.REQUEST_CODE) {
          if (resultCode == RESULT_OK) {
        	  // 0 means the result carried no sort, and then nothing changes; the settings screen
        	  // sends position + 1, which is at least 1.
        	  int sort = data.getIntExtra(BookSearchSettingActivity.SORT_KEY, 0);
        	  if (sort != 0) {
        		  sort_type = sort;
        		  // sort_type is updated either way, so later page requests use the new sort, but
        		  // the list is reset and restarted only when no task is pending or running.
        		  if (searchBookListTask == null || (searchBookListTask.getStatus() != AsyncTask.Status.PENDING && searchBookListTask.getStatus() != AsyncTask.Status.RUNNING)) {
        			  Utility.stopTask(searchBookListTask);
        			  // A fresh BookHelper empties the rows seen by the adapter and click listener
        			  // before the search restarts from offset "1".
        			  bookHepler = new BookHelper();
        			  adapter.notifyDataSetChanged();
        			  searchBookListTask = new SearchBookListTask(BookSearchActivity.this, search_str, sort_type, offest_init);
        			  searchBookListTask.execute();
        		  }
        	  }
          }
      }
      else {
    	  super.onActivityResult(requestCode, resultCode, data);
      }
    }
}
