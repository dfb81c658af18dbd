/*
 * A pager adapter for the onboarding guide. Page images come from two resource arrays, titles and
 * contents, both indexed by page position. The page count is the title array's length, so the
 * content array must be at least as long. Every page shows its own title and content image. The
 * last page also shows a fixed logo and a second content image, and wires two buttons that call
 * back into MainActivity to open the login page or the main page.
 */
package com.ixletia.eslite.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

public class GuideAdapter extends PagerAdapter{
	private Context mContext;
	private final int[] guide_titles;
	private final int[] guide_contents;

	public GuideAdapter(Activity context) {
		mContext = context;
		// Resolves the typed arrays into drawable resource ids once, at construction; guide_titles
		// alone drives getCount.
		guide_titles = Utility.getResourceIdArray(context.getResources(), R.array.guide_title);
		guide_contents = Utility.getResourceIdArray(context.getResources(), R.array.guide_content);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
		// instead of reusing them.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ViewGroup rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.guide_pager_item, container,
				false);
		ImageView iv_title = (ImageView) rootView.findViewById(R.id.iv_title);
		ImageView iv_title2 = (ImageView) rootView.findViewById(R.id.iv_title2);
		ImageView iv_content = (ImageView) rootView.findViewById(R.id.iv_content);
		ImageView iv_content2 = (ImageView) rootView.findViewById(R.id.iv_content2);

		ImageView iv_btn_1 = (ImageView) rootView.findViewById(R.id.iv_btn_1);
		ImageView iv_btn_2 = (ImageView) rootView.findViewById(R.id.iv_btn_2);

		iv_title.setImageResource(guide_titles[position]);
		iv_content.setImageResource(guide_contents[position]);
		// Only the last page changes: its title is hidden and the second title and content views
		// get fixed images. For example, with four titles this happens at position 3.
		if (position == getCount() - 1) {
			iv_title.setVisibility(View.INVISIBLE);
			iv_content2.setVisibility(View.VISIBLE);
			iv_title2.setImageResource(R.drawable.w7_logo);
			iv_content2.setImageResource(R.drawable.w7_a);

			iv_btn_1.setImageResource(R.drawable.guide4_button1_selector);
			iv_btn_2.setImageResource(R.drawable.guide4_button2_selector);

			iv_btn_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The instanceof checks mean both buttons do nothing when the adapter is
					// hosted by any other activity.
					if(mContext instanceof MainActivity ){
						((MainActivity) mContext).guide_to_loginPage();
					}
				}
			});

			iv_btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mContext instanceof MainActivity ){
						((MainActivity) mContext).guide_to_mainPage();
					}
				}
			});
		}

		// The inflated view is both added to the container and returned as the page key, which
		// isViewFromObject compares and destroyItem removes.
		container.addView(rootView);
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return guide_titles.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}
