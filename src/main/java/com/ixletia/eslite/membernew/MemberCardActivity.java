/*
 * Shows the member card: onCreate starts a background request for the card info, keyed by the
 * stored GUID, and the response loads the card image and draws the card number as a CODE_128
 * barcode. Tapping the toolbar end text switches between that barcode and a QR code. The isQrcode
 * flag records which form is on screen, and cardnumber is shared by both builders. The window runs
 * at full brightness while resumed and goes back to the value captured in onCreate when paused.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.QRCodeEncoder;
import com.ixletia.util.AndroidUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MemberCardActivity extends BaseActivity{

    @InjectView(R.id.view_image)
    ImageView view_image;
    @InjectView(R.id.view_bar)
    ImageView view_bar;
    @InjectView(R.id.view_cardno)
    TextView view_cardno;
    @InjectView(R.id.view_show)
    ImageView view_show;

    private ImageLoader imageLoader;
    private QRCodeEncoder qrCodeEncoder;
    private DisplayImageOptions options;

    String cardnumber;
    boolean isQrcode;
    int windowWidth;
    int windowHeight;
    /**
     * The window's own brightness, read in onCreate before onResume raises it. The platform
     * default of -1 (no override) comes back intact: (int)(-1 * 255) = -255, and -255 / 255 is -1
     * again.
     */
    private float screenLight = 0.0F;

    protected GetCardInfoTask getCardInfoTask;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.membercard_title));
        getToolBarEndText().setText(R.string.membercard_b_change);
        ViewGroup.LayoutParams vlp = view_image.getLayoutParams();
        // width:height-640:450
        vlp.height = (int) (450f * AndroidUtils.getScreenWidth(this) /640f);
        view_image.setLayoutParams(vlp);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading_square_small_with_border)
                .showImageOnFail(R.drawable.loading_square_small_with_border)
                .showImageForEmptyUri(R.drawable.loading_square_small_with_border)
                .delayBeforeLoading(0)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        qrCodeEncoder = new QRCodeEncoder();
        String guid = AppHelper.getGUID(this);
        // The request runs in the background, so the loading animation in show() is started before
        // any card data exists.
        getCardInfoTask = new GetCardInfoTask(this);
        getCardInfoTask.execute(guid);
        show();
        screenLight = getWindow().getAttributes().screenBrightness;
    }

    private void show() {
        view_show.setBackgroundResource(R.drawable.anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) view_show.getBackground();
        // Looping is turned on; nothing in this class stops the animation.
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    private void buildQrcode() {
        isQrcode = true;
        // The QR code is square, with a side of 70% of the screen width, e.g. 1080 gives 756.
        windowWidth = (int) (AndroidUtils.getScreenWidth(mContext) * 0.7);
        try {
            view_bar.setImageBitmap(qrCodeEncoder.encodeAsBitmap(cardnumber, BarcodeFormat.QR_CODE, windowWidth,
                    windowWidth));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The printed number is hidden in QR mode and shown again by buildBarcode.
        view_cardno.setVisibility(View.GONE);
    }

    private void buildBarcode() {
        isQrcode = false;
        // The barcode is 80% of the screen width with a 4.5:1 ratio, e.g. 1080 gives 864 by 192.
        windowWidth = (int) (AndroidUtils.getScreenWidth(mContext) * 0.8);
        windowHeight = (int) (windowWidth / 4.5);
        // An encoding failure is only logged, and view_bar keeps whatever bitmap it had before.
        try {
            view_bar.setImageBitmap(qrCodeEncoder.encodeAsBitmap(cardnumber, BarcodeFormat.CODE_128, windowWidth,
                    windowHeight));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        view_cardno.setText(cardnumber);
        view_cardno.setVisibility(View.VISIBLE);
    }

    private void setBrightnessLevel(int brightness_level) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Maps 0–255 onto the 0.0–1.0 range of screenBrightness, so 255 gives 1.0.
        lp.screenBrightness = (float) brightness_level * (1f / 255f);
        getWindow().setAttributes(lp);
    }

    @OnClick(R.id.end_text)
    void change(){
        // processResponse draws the barcode and clears isQrcode, so the first tap after loading
        // shows the QR code.
        if (isQrcode) {
            buildBarcode();
        } else {
            buildQrcode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**螢幕調亮**/
        setBrightnessLevel(255);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**螢幕調回**/
        setBrightnessLevel((int) (screenLight * 255.0F));
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MemberCardActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Fetches the card info. sendRequest runs the SOAP call with the GUID passed to execute, and
     * processResponse pushes the stored ResDesc into the views.
     */
    class GetCardInfoTask extends EsliteSOAPTask {

        SOAPTask.GetCardInfoDesc ResDesc;
        private Activity activity;

        GetCardInfoTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            String guid = (String) params[0];

            SOAPTask.GetCardInfoDesc desc = new SOAPTask.GetCardInfoDesc(guid);
            ResDesc = (SOAPTask.GetCardInfoDesc) invokeSoapRequestParseResponse(activity, desc);
            // The parsed RC becomes the result code, with 112 used when parsing yields null.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            imageLoader.displayImage(ResDesc.CardImgUrl, view_image, options);
            // cardnumber must be set before buildBarcode, because both builders encode that field.
            cardnumber = ResDesc.CardNo;
            buildBarcode();
        }
    }

}
