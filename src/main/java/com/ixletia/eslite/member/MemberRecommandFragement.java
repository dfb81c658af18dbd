/*
 * Shows a member card with a single recommendation image whose URL comes from
 * ConfigHelper.getMemberRecommendUrl. Tapping it opens ConfigHelper.getMemberRecommend as a URI
 * through an ACTION_VIEW intent, and an empty image URL shows the no-data label instead. onCreate
 * relies on mActivity from MemberBaseFragment being set.
 */
package com.ixletia.eslite.member;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.ConfigHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MemberRecommandFragement extends MemberBaseFragment {
    private static final String TAG = "MemberRecommandFragement";
	private LayoutInflater inflater;
	private RelativeLayout rl;
	private TextView tv_no_data;
    private int screenWidth, screenHeight;
    private ImageView imageView;
    private ImageLoader imageLoader;
    public static final float RATIO_GALLERY_IMAGE=0.34285715f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		screenHeight=Utility.getScreenHeight(mActivity);
		screenWidth=Utility.getScreenWidth(mActivity);
		imageLoader=ImageLoader.getInstance();
		inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.member_recommand, null);
		rl=(RelativeLayout)v.findViewById(R.id.rl_recommand);
		rl.setMinimumHeight(screenHeight);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)rl.getLayoutParams();
		// Top margin is 20/22 of the nav-bar height, multiplied before the integer division, e.g.
		// 132 px gives 120 px.
		lp.topMargin=Utility.getNABHeight(mActivity)*20/22;
		tv_no_data=(TextView)v.findViewById(R.id.tv_no_data);
		imageView=(ImageView)v.findViewById(R.id.imageView);
		initView();
		return v;
    }
    
    private void initView(){
    	String url = ConfigHelper.getMemberRecommendUrl(getActivity());
    	// An empty URL means no recommendation is configured, so the image is hidden.
    	if (!url.equals("")){
    		imageLoader.displayImage(url,imageView);
    		imageView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// The link target is read at click time and is a separate setting from the
    				// image URL.
    				Uri uri = Uri.parse(ConfigHelper.getMemberRecommend(getActivity()));  
    				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
    				startActivity(it);   
    			}
    		});
    		displayImageView();
    	} else setNoDataUI();
    }
    
	@Override
	public void onDestroyView() {
		// Stops the shared ImageLoader's work before the view is torn down.
		imageLoader.stop();
		super.onDestroyView();
	}
	
    @Override
	public void closeCard() {
    	super.closeCard();
	}
    
	/**
	 * Hides the empty-state label and shows the image; setNoDataUI does the reverse.
	 */
	public void displayImageView() {
		tv_no_data.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}
    
	public void setNoDataUI() {
		tv_no_data.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
	}
}
