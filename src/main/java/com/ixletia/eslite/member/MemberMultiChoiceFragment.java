/*
 * Shows a full-screen list with checkboxes for picking several values of one member field. The
 * caller passes a view id, an encoded string of choices and an encoded string of checked indices.
 * onCreateView decodes both with Utility and pre-checks those rows. closeFragment collects the
 * checked labels in list order, joins them with commas, and hands them to the caller's setMC with
 * the same view id before removing itself.
 */
package com.ixletia.eslite.member;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MemberMultiChoiceFragment extends FrontFragment {
	ArrayList<Integer> checkidxAL;
	ArrayList<String> choiceAL;
	private int vid;
	private ListView lv;
    private String choicesStr, checksStr;
    private MemberActivity mActivity;
    private MemberMultiChoiceFragment mFragment;
    private MemberInfoFragment callerFragment;
    private String fieldName;

    /**
     * With this constructor every field stays unset; onCreateView turns the null strings into "".
     */
    public MemberMultiChoiceFragment() {

    }
    
    public MemberMultiChoiceFragment(int vid, String choicesStr, String checksStr, MemberInfoFragment callerFragment, String fieldName) {
        this.vid = vid;
    	this.choicesStr = choicesStr;
        this.checksStr = checksStr;
        this.callerFragment = callerFragment;
        this.fieldName = fieldName;
    }

    @Override
    public void onCreateView(View rootView, Bundle savedInstanceState) {
        mActivity = (MemberActivity) getActivity();
        mFragment = this;
        
        setTitle(getString(R.string.select)+fieldName);
                
        if (choicesStr == null){
        	choicesStr = "";
        }
        choiceAL = Utility.str2ALS(choicesStr);
        if (checksStr == null){
        	checksStr = "";
        }
        checkidxAL = Utility.str2ALSI(checksStr);

        this.lv = (ListView) rootView.findViewById(R.id.list_mc);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(
                mActivity,
                android.R.layout.simple_list_item_multiple_choice,
                choiceAL
            );
        lv.setAdapter(Adapter);
        // Negative indices are skipped, so they never reach setItemChecked.
        for (int i=0;i<checkidxAL.size();i++){
        	int checkidx = checkidxAL.get(i);
	        if (checkidx >= 0){
	        	lv.setItemChecked(checkidx, true);
	        }
        }

        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches so they don't reach the views underneath
                return true;
            }
        });
    }

	@Override
	public void closeFragment() {
		// get(j) is false for rows the user never checked, so only checked rows are collected.
		SparseBooleanArray checkedItemPositions = lv.getCheckedItemPositions();
		 ArrayList<String> checkedALS = new ArrayList<String>();
		 for (int j = 0; j < choiceAL.size(); j++) {
             if (checkedItemPositions.get(j)) {
                 checkedALS.add(choiceAL.get(j));
             }
         }
		 // For example, choices A, B and C with rows 0 and 2 checked give "A,C".
		 String checkedString = StringUtils.join(checkedALS, ",");
        callerFragment.setMC(vid, checkedString);
        FragmentTransaction ft = mActivity
                .getSupportFragmentManager().beginTransaction();
        // Only an exit animation is set, since nothing enters when the list is removed.
        ft.setCustomAnimations(R.anim.no_anim, R.anim.slide_right_exit);
        ft.remove(mFragment).commit();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_choice_list;
		
	}
}
