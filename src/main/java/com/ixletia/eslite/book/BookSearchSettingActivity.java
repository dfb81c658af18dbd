/*
 * Lets the user pick a search sort order from the search_setting string array and returns it to
 * the caller as a 1-based sort number. launch starts it for a result with the current sort, and
 * onCreate checks the matching row. A tap sets RESULT_OK with SORT_KEY = position + 1 and
 * finishes. BookSearchActivity matches REQUEST_CODE in onActivityResult to read that value.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.InjectView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;

public class BookSearchSettingActivity extends BaseActivity {
	@InjectView(R.id.lv_setting) 
    ListView lv_setting;
	
	public static final int REQUEST_CODE = 33;
	public static final String SORT_KEY = "sort";
	
	private String[] choiceAL;
	private int checkidx;
	private int sort_type;
	
	public static void launch(Activity activity, int sort_rype) {
		Intent intent = new Intent(activity, BookSearchSettingActivity.class);
		intent.putExtra(SORT_KEY, sort_rype);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}
	
    @Override
    protected int getContentView() {
        return R.layout.activity_book_search_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
        	finish();
        }
        else {
        	// getInt with no default gives 0 when SORT_KEY is missing, which makes checkidx -1.
        	sort_type = bundle.getInt(SORT_KEY);
        	// Sort numbers are 1-based and rows 0-based, so sort 2 checks row 1.
        	checkidx = sort_type - 1;
        	choiceAL = getResources().getStringArray(R.array.search_setting);
            ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, choiceAL);
            lv_setting.setAdapter(listAdapter);
            lv_setting.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping row 0 returns sort 1; the result is sent back at once, with no
					// confirm step.
					sort_type = position + 1;
					Intent intent = new Intent();
					intent.putExtra(SORT_KEY, sort_type);
					setResult(RESULT_OK, intent);
					finish();
				}
            });
            // A checkidx outside the array, such as -1, leaves every row unchecked.
            if (checkidx >=0 && checkidx < choiceAL.length) {
            	lv_setting.setItemChecked(checkidx, true);
            }
        }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	((MyApplication) getApplication()).sendTrackerScreen("Book Search Sort Select");
    }
}
