/*
 * Supplies the pages of the store photo carousel. Each page is a rounded, centre-cropped image
 * view created on demand and added to the pager's container. The shared ImageLoader fills each
 * page asynchronously from the URL at that position. destroyItem removes pages again. The page
 * view itself is the key object that isViewFromObject compares.
 */
package com.ixletia.eslite.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixletia.eslite.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PhotoAdapter extends PagerAdapter {

	private ImageLoader mImageLoader;
	private DisplayImageOptions optionsNOCF;

	private Context mContext;
	private List<ImageUrl> mImageUrlList;

	public PhotoAdapter(Context context, List<ImageUrl> list) {
		mContext = context;
		mImageUrlList = list;

		mImageLoader = ImageLoader.getInstance();

		// All pages share one option set. The same loading drawable covers empty URLs, loading and
		// failures. Images are cached in memory and on disk, and ARGB_4444 uses half the bytes per
		// pixel of ARGB_8888.
		optionsNOCF = new DisplayImageOptions.Builder()
		        .showImageForEmptyUri(R.drawable.loading_small_without_border)
		        .showStubImage(R.drawable.loading_small_without_border)
		        .showImageOnFail(R.drawable.loading_small_without_border).delayBeforeLoading(0)
		        .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
		        .bitmapConfig(Bitmap.Config.ARGB_4444).build();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RoundedImageView imageView = new RoundedImageView(mContext);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(imageView, lp);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setCornerRadius(15f);
		imageView.setBorderWidth(0f);

		// position indexes the list directly, so the page order is the list order.
		mImageLoader.displayImage(mImageUrlList.get(position).Image_Url, imageView, optionsNOCF);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The count follows the list reference given to the constructor.
		return mImageUrlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}
