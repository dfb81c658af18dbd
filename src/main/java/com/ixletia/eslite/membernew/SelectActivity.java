/*
 * launch reduces the code objects to their names through CodeInfoHelper and passes those names
 * with the title and the current name as extras; onCreate shows them in a single-choice list. The
 * caller's onActivityResult gets RESULT_OK and the tapped name. Backing out sets no result, which
 * an Activity reports as RESULT_CANCELED.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.model.CodeObject;

import java.util.ArrayList;

/**
 * Lists the names of a code table with the current one checked. A tap returns the tapped name
 * under "name" for request 666.
 */
public class SelectActivity extends BaseActivity {
    public final static int REQUEST_CODE = 666;
    /**
     * Private keys, so callers can pass these values only through launch.
     */
    private final static String TITLE = "title";
    private final static String NAMES = "names";
    private final static String CURRENT = "current";
    private final static String NAME = "name";

    public static void launch(Activity activity, String title, ArrayList<CodeObject> list, String current) {
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra(TITLE, title);
        intent.putStringArrayListExtra(NAMES, CodeInfoHelper.getALname(list));
        intent.putExtra(CURRENT, current);
        // Only names travel, so two entries with the same name cannot be told apart in the result.
        activity.startActivityForResult(intent, REQUEST_CODE);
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
        return R.layout.activity_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));

        final ArrayList<String> names = getIntent().getStringArrayListExtra(NAMES);
        ListView lv = (ListView) findViewById(R.id.lv_select);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // List positions match indexes in names, which both the check below and the click handler
        // rely on.
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // A current text that is no name of the list (e.g. still empty) checks nothing.
        int current = names.indexOf(getIntent().getStringExtra(CURRENT));
        if (current >= 0)
            lv.setItemChecked(current, true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Returns the name itself, not its position or its code.
                data.putExtra(NAME, names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
