/*
 * Shows one brand's detail screen. onCreate reads the brand ID from the launching intent, sizes
 * the header, share button, logo and divider from the screen width, and then starts
 * GetBrandDetailTask. That task calls display on success or setNoDataUI on result -1. display
 * stores the detail that share needs, fills the name, logo and description, and turns URLs in the
 * description into spans that open WebviewActivity.
 */
package com.ixletia.eslite.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrandActivity extends BaseActivity {
	@Override
	protected int getContentView() {
		return R.layout.brand_activity;
	}

	/**
	 * Self-reference used inside the anonymous click listener and passed where a context is
	 * needed.
	 */
	private BrandActivity mActivity;
	private ImageLoader imageLoader;
	private DisplayImageOptions optionsNOCF;
	private GetBrandDetailTask getBrandDetailTask;

	/**
	 * Null until display runs, so share does nothing until a successful response arrives.
	 */
	private BrandDetail brandDetail;

	private int screenWidth;
	private int screenHeight;
	
	private String brand_id;

	private ScrollView sv;
	private TextView tv_no_data;
	private LinearLayout ll_top_btn_group;
	private ImageView btn_share_screen_width;

	private ImageView iv_brand;
	private TextView tv_brand_name;
	
	private ImageView iv_spliter;
	private TextView tv_brand_desciption;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		imageLoader = ImageLoader.getInstance();

		// The empty-brand image is shown for a missing URI, while loading and on failure. Images
		// are cached in memory and on disk and decoded as ARGB_4444, which uses two bytes per
		// pixel instead of the four of ARGB_8888.
		optionsNOCF = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.brand_eslite_empty_image)
				.showStubImage(R.drawable.brand_eslite_empty_image)
				.showImageOnFail(R.drawable.brand_eslite_empty_image)
				.delayBeforeLoading(0).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras there is no brand ID, so the screen closes and no request is started.
		if (bundle == null) {
			finish();
		} else {
			brand_id = bundle.getString("key_brand_id");
			screenHeight = Utility.getScreenHeight(this);
			screenWidth = Utility.getScreenWidth(this);

			ll_top_btn_group = (LinearLayout) findViewById(R.id.top_btn_group);
			ViewGroup.LayoutParams lp = ll_top_btn_group.getLayoutParams();
			// Header height is 165/1280 of the screen width in integer math; for example, a width
			// of 720 px gives 118800 / 1280 = 92 px.
			lp.height = (Utility.getScreenWidth(mActivity)) * (165) / (1280);

			btn_share_screen_width = (ImageView) findViewById(R.id.share_btn_screen_width);
			// Vertical padding is 50/1280 of the width, which is 28 px at 720 px wide. Adding one
			// dp at the top and taking it from the bottom keeps the total at 56 px but moves the
			// icon down by one dp.
			int btn_vertical_padding = (int) ((double) (screenWidth) * 50d / 1280d);
			int magic_number = Utility.dp2px(mActivity, 1.0F);
			btn_share_screen_width.setPadding(0, btn_vertical_padding
					+ magic_number, 0, btn_vertical_padding - magic_number);

			tv_no_data = (TextView) findViewById(R.id.tv_no_data);

			sv = (ScrollView) findViewById(R.id.sv_brand);
			
			
			iv_brand = (ImageView) findViewById(R.id.iv_brand);
			lp = iv_brand.getLayoutParams();
			// Logo height keeps a 64:20 ratio to the width; for example, 720 px wide gives 225 px.
			lp.height = (screenWidth) * (20) / (64);
			
			tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
			
			
			iv_spliter = (ImageView) findViewById(R.id.iv_spliter);
			lp = iv_spliter.getLayoutParams();
			// Divider height is 28/600 of the width less 20 dp; for example, 720 px at 2x density
			// gives (720 - 40) * 28 / 600 = 31 px.
			lp.height = (screenWidth - Utility.dp2px(mActivity, 20.0F)) * (28) / (600);
			
			tv_brand_desciption = (TextView) findViewById(R.id.tv_brand_desciption);
			

			// Started only after every view that display and setNoDataUI use has been looked up.
			getBrandDetailTask = new GetBrandDetailTask(this, brand_id);
			getBrandDetailTask.execute();
		}
	}

	/**
	 * Reports the screen name on every start, including when returning from WebviewActivity.
	 */
	@Override
	public void onStart() {
		super.onStart();

		((MyApplication) getApplication()).sendTrackerScreen("Brand");
	}

	@OnClick(R.id.share_btn_screen_width)
	void share() {
		// brandDetail is set only in display, so before a successful response or after result -1
		// the button does nothing.
		if (brandDetail != null) {
			ShareUtility.showShareEventDialog(mActivity,
					brandDetail.Brand_Name,
					brandDetail.Facebook_URL, brandDetail.Image_Url,
					getSupportFragmentManager());
		}
	}

	@Override
	public void onBackPressed() {
		// The request is stopped before finishing. The slide-right transition is set after
		// super.onBackPressed because it must follow finish to replace the default exit animation.
		Utility.stopTask(getBrandDetailTask);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_enter,
				R.anim.slide_right_exit);
	}

	/**
	 * Called by GetBrandDetailTask for result -1; it only reveals the message and leaves the
	 * hidden content views as they are.
	 */
	public void setNoDataUI() {
		tv_no_data.setVisibility(View.VISIBLE);
	}

	public void display(BrandDetail brandDetail) {
		// Kept for share, which reads the name, share URL and image URL from it.
		this.brandDetail = brandDetail;
		
		tv_brand_name.setText(brandDetail.Brand_Name);
		imageLoader.displayImage(brandDetail.Image_Url, iv_brand,
				optionsNOCF);
		
		String tmpStr = brandDetail.Brand_Content;
		// The description is passed through replaceBR first, and the result decides whether the
		// view is hidden or filled.
		tmpStr = Utility.replaceBR(tmpStr);
		
		if (tmpStr.isEmpty()) {
			tv_brand_desciption.setVisibility(View.GONE);
		} else {
			makeUrlClickable(tmpStr, tv_brand_desciption);
		}
		
		// The button group and scroll view are made visible only here, after their content is set.
		ll_top_btn_group.setVisibility(View.VISIBLE);
		sv.setVisibility(View.VISIBLE);
	}

	private void makeUrlClickable(String text, TextView textView) {
		// ClickableSpan gets taps only under LinkMovementMethod, so one is installed unless it is
		// already set or links are disabled on the view.
		MovementMethod m = textView.getMovementMethod();
		if ((m == null) || !(m instanceof LinkMovementMethod)) {
			if (textView.getLinksClickable()) {
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		String regex = "\\(?(http[s]*://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

		Pattern pattern = Pattern.compile(regex);
		SpannableString ss = new SpannableString(text);
		Matcher matcher = pattern.matcher(ss);
		// Each match gets its own span over exactly the matched range; EXCLUSIVE_EXCLUSIVE keeps
		// text inserted at either edge out of the span.
		while (matcher.find()) {
			ss.setSpan(new InternalURLSpan(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// LinkMovementMethod selects a span's range when it is pressed, so the
					// selection is the tapped URL. It is read from tv_brand_desciption, not from
					// the textView argument.
					int selectionStart = tv_brand_desciption.getSelectionStart();
					int selectionEnd = tv_brand_desciption.getSelectionEnd();

					// A selection start of -1 means nothing is selected, and then nothing opens.
					if (selectionStart >= 0) {
						CharSequence temp = tv_brand_desciption.getText()
								.subSequence(selectionStart, selectionEnd);

						Intent intent = new Intent(mActivity,
								WebviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("url", temp.toString());
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.slide_in,
								R.anim.slide_out);
					}
				}
			}), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The spans are all attached to the copy before it replaces the view's text.
		textView.setText(ss);
	}

	/**
	 * Passes a span's click to its own listener. ClickableSpan's default drawing underlines the
	 * text in the link color.
	 */
	static class InternalURLSpan extends ClickableSpan {

		View.OnClickListener mListener;

		public InternalURLSpan(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View widget) {
			mListener.onClick(widget);
		}
	}
}
