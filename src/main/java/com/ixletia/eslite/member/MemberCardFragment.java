package com.ixletia.eslite.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.QRCodeEncoder;
import com.ixletia.eslite.common.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Member card. Opening the card fetches the card data (wdsGetCardDataJSON through
 * GetCardDataTask); verifyCard then shows the card image, number, validity and the number as a
 * barcode, or as a QR code when the card was opened directly for scanning.
 */
public class MemberCardFragment extends MemberBaseFragment {

	private View ll_content;
	private ImageView iv_card_image, iv_card_code;
	private TextView tv_card_no, tv_card_date;
	private int screenWidth;
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = Utility.getScreenWidth(mActivity);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.member_card, null);
		ll_content = v.findViewById(R.id.ll_membercard_content);
		// Hidden until verifyCard has the data, so a closed card shows nothing stale.
		ll_content.setVisibility(View.INVISIBLE);
		iv_card_image = (ImageView) v.findViewById(R.id.iv_membercard_image);
		iv_card_code = (ImageView) v.findViewById(R.id.iv_membercard_code);
		tv_card_no = (TextView) v.findViewById(R.id.tv_membercard_no);
		tv_card_date = (TextView) v.findViewById(R.id.tv_membercard_date);
		return v;
	}

	/**
	 * Called when the card has slid open. openQRCode is handed back to verifyCard.
	 */
	public void getCard(boolean openQRCode) {
		Utility.stopTask(esliteSOAPTask);
		esliteSOAPTask = new GetCardDataTask(mActivity, this, openQRCode);
		esliteSOAPTask.execute(AppHelper.getGUID(mActivity));
	}

	public void verifyCard(SOAPTask.GetCardDataDesc desc, boolean openQRCode) {
		imageLoader.displayImage(desc.CardImg, iv_card_image);
		tv_card_no.setText(getString(R.string.memberinfo_card, desc.CardNo));
		tv_card_date.setText(getString(R.string.memberhome_daterange,
				Utility.reformateDateStrWithSlash(desc.CardStartDate),
				Utility.reformateDateStrWithSlash(desc.CardEndDate)));
		QRCodeEncoder encoder = new QRCodeEncoder();
		try {
			if (openQRCode) {
				// Square, 70% of the screen width.
				int size = screenWidth * 7 / 10;
				iv_card_code.setImageBitmap(encoder.encodeAsBitmap(desc.CardNo, BarcodeFormat.QR_CODE, size, size));
			} else {
				// 80% of the screen width at 4.5:1.
				int width = screenWidth * 8 / 10;
				iv_card_code.setImageBitmap(encoder.encodeAsBitmap(desc.CardNo, BarcodeFormat.CODE_128, width, (int) (width / 4.5)));
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		ll_content.setVisibility(View.VISIBLE);
	}

	@Override
	public void closeCard() {
		Utility.stopTask(esliteSOAPTask);
		ll_content.setVisibility(View.INVISIBLE);
		super.closeCard();
	}
}
