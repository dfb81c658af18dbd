/*
 * Lets the user pick one value from a list made by Utility.str2ALS out of choicesStr, with
 * checkidx pre-checked. A tap sends the chosen string, together with the view id vid, back to the
 * calling MemberInfoFragment through setSC and then goes back. closeFragment removes this fragment
 * with a slide-out animation.
 */
package com.ixletia.eslite.member;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.util.ArrayList;

public class MemberSingleChoiceFragment extends FrontFragment {

	private MemberSingleChoiceFragment mFragment;
	private ListView lv;
	private MemberActivity mActivity;
	ArrayList<String> choiceAL;
	private int vid;
	/**
	 * -1 means nothing pre-checked; any index outside the list is ignored as well.
	 */
	private int checkidx = -1;
	private String choicesStr;
	private MemberInfoFragment callerFragment;
	private String fieldName;
	
	public MemberSingleChoiceFragment(){}

	public MemberSingleChoiceFragment(int viewId, String choicesStr,
			int checkidx, MemberInfoFragment fragment, String fieldName) {
		this.vid = viewId;
		this.choicesStr = choicesStr;
		this.checkidx = checkidx;
		this.callerFragment = fragment;
		this.fieldName = fieldName;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_choice_list;
	}

	@Override
	public void onCreateView(View rootView, Bundle savedInstanceState) {
		mActivity = (MemberActivity) getActivity();
		mFragment = this;
		setTitle(getString(R.string.select) + fieldName);
		
		// A null string becomes empty before it is split into choices.
		if(choicesStr == null) choicesStr = "";
		choiceAL = Utility.str2ALS(choicesStr);
		
		lv = (ListView) rootView.findViewById(R.id.list_mc);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> Adapter =
		          new ArrayAdapter<String>(mActivity,
		                                   android.R.layout.simple_list_item_multiple_choice,
		                                   choiceAL);
		lv.setAdapter(Adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// vid is returned unchanged so the caller knows which field to fill, and it
				// receives the string rather than the index.
				callerFragment.setSC(vid, choiceAL.get(position));
				mActivity.onBackPressed();
			}
		});
		// With three choices, an index of 3 or -1 checks nothing.
		if(checkidx >=0 && checkidx < choiceAL.size())
			lv.setItemChecked(checkidx, true);
		
		// Returning true consumes every touch that reaches the root view itself.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    return true;
			  }
	      });
	}

	@Override
	public void closeFragment() {
    	FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		// No enter animation; the fragment slides out to the right.
		ft.setCustomAnimations(R.anim.no_anim, R.anim.slide_right_exit);
		ft.remove(mFragment).commit();
	}

}
