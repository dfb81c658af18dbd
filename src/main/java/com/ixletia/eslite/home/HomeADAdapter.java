/*
 * A pager adapter for the home-screen ad banners, backed by a list of NewsInfo items. Each page
 * inflates a layout and loads the item's image URL into it, with a spinner driven by the loading
 * listener. Clicks are not wired here: a caller passes the tapped position to itemClick. itemClick
 * logs a tracker event and opens the item's redirect URL, but first requires login for game and
 * coupon hosts. setData swaps the list, and POSITION_NONE lets notifyDataSetChanged rebuild every
 * page.
 */
package com.ixletia.eslite.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.SpinnerImageLoadingListener;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.NewsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeADAdapter extends PagerAdapter {
	
	private Activity activity;
	private List<NewsInfo> adObjectList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public HomeADAdapter(Activity activity, List<NewsInfo> list){
		this.activity = activity;
		this.adObjectList = list;
	}
	
	@Override
    public Object instantiateItem(ViewGroup view, final int position) {
		View imageLayout = LayoutInflater.from(activity).inflate(R.layout.home_ad, view, false);
		ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		// The spinner listener keeps the progress bar in step with this image's load.
		imageLoader.displayImage(adObjectList.get(position).getImageUrl(), imageView, MyApplication.ImageLoaderOptions, new SpinnerImageLoadingListener(spinner));
        view.addView(imageLayout);
		return imageLayout;
	}

	public void itemClick(int position) {
		NewsInfo ad = adObjectList.get(position);
		// Items whose redirectEnable returns false are ignored entirely.
		if (ad.redirectEnable()) {
			((MyApplication)activity.getApplication()).sendOneTrackerEvent("消息","點擊", ad.redirect_url);
			Uri uri = Uri.parse(ad.redirect_url);
			// game and coupon links need a logged-in user
			if(("game".equals(uri.getHost()) || "mycoupon".equals(uri.getHost())) && !AppHelper.checkLogin(activity)){
				// Example: for a redirect URL whose host is game and no logged-in user, the game
				// login hint is shown and no intent starts. A mycoupon host shows the coupon hint
				// instead, and any other host launches directly.
				int msg = uri.getHost().equals("game") ? R.string.game_login_hint : R.string.mycoupon_login_hint;
				Utility.showDialog(activity, msg);
				return;
			} 
			
			Intent gameIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				// A URL that no installed app can handle is dropped silently.
				activity.startActivity(gameIntent);
			} catch (ActivityNotFoundException  anfe) {
				//do nothing
			}
		}
	}
	
	//~ Basic Methods ==============================================================================

	@Override
	public int getCount() {
		// Reads the current list, so a list swapped in by setData is counted at once.
		return adObjectList.size();
	}
	
	@Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
    //~ Data Setter
	
	public void setData(List<NewsInfo> data) {
		// This only replaces the reference. Callers must call notifyDataSetChanged so the pager
		// queries the count and pages again.
		this.adObjectList = data;
	}
}
