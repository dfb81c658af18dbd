/*
 * A contact-service form screen: it collects name, card number, phone, type, email and a problem
 * text, lets the user attach up to three photos, and submits them in one SOAP call. onCreate
 * builds the form items and starts two content tasks, one filling the web view and one fetching
 * the terms text. For photo slot n, the slot button opens showChoose(n), which starts the camera
 * or a gallery pick with request code PHOTO, PHOTO2 or PHOTO3. onActivityResult decodes the
 * picture, halves it, base64-encodes it and shows a preview. btn_ok checks the total image size
 * and the required fields, then callService runs CallServiceTaskSoap, which reads the form and
 * checks the echoed GUID.
 */
package com.ixletia.eslite.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static com.ixletia.eslite.callservice.CallServiceFragment.size;
import static com.ixletia.eslite.callservice.CallServiceFragment.size2;
import static com.ixletia.eslite.callservice.CallServiceFragment.size3;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.BaseSoapFragmentTask;
import com.ixletia.eslite.Task.ContentBaseSoapTask;
import com.ixletia.eslite.TermsActivity;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.callservice.CallServiceFragment;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customView.TouchyWebView;
import com.ixletia.eslite.form.AlertItem;
import com.ixletia.eslite.formitem.CheckItem;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.eslite.membernew.SelectActivity;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.widget.FormView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

/**
 * Fields marked InjectView are assigned by ServiceActivity$$ViewInjector.inject.
 */
public class ServiceActivity extends BaseActivity {

    /**
     * Loaded under the key "code_askq". It supplies the options for the type picker, and
     * onPreExecute uses it to map the chosen name back to its id.
     */
    private ArrayList<CodeObject> CAL_type;

    @InjectView(R.id.formview)
    FormView formview;

    @InjectView(R.id.formview2)
    FormView formview2;
    @InjectView(R.id.webview)
    TouchyWebView webview;
    /**
     * The form items are built in code in onCreate rather than bound from the layout.
     */
    EditItem name;
    EditItem card;
    EditItem phone;
    EditItem email;
    /**
     * Its sub text holds either the placeholder contact_p_type or the name chosen in
     * SelectActivity; verifyField treats the placeholder as nothing chosen.
     */
    TextItem type;
    CheckItem terms;

    @InjectView(R.id.edt_problem)
    EditText edt_problem;

    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.view_img)
    RelativeLayout view_img;
    @InjectView(R.id.btn_img)
    ImageView btn_img;

    @InjectView(R.id.img2)
    ImageView img2;
    @InjectView(R.id.view_img2)
    RelativeLayout view_img2;
    @InjectView(R.id.btn_img2)
    ImageView btn_img2;

    @InjectView(R.id.img3)
    ImageView img3;
    @InjectView(R.id.view_img3)
    RelativeLayout view_img3;
    @InjectView(R.id.btn_img3)
    ImageView btn_img3;

    /**
     * Fetches the "CollectApply" content, which becomes termsdata.
     */
    private ServiceUseContentTask contentTask;
    /**
     * Shown by callService and dismissed in CallServiceTaskSoap.processResponse.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by ServiceUseContentTask.showContent; until that task finishes, tapping the terms row
     * passes null to TermsActivity.
     */
    String termsdata;
    /**
     * Holds the latest task started: the ContactService task from onCreate, which is replaced by
     * the submit task in callService.
     */
    BaseSoapFragmentTask baseSoapFragmentTask;

    @Override
    protected int getContentView() {
        return R.layout.activity_service;
    }

    /**
     * Request codes for the three image slots. They differ from each other and from
     * SelectActivity.REQUEST_CODE, so each result is routed to one branch.
     */
    private static final int PHOTO = 99, PHOTO2 = 98, PHOTO3 = 97;
    /**
     * An empty string means that slot has no image; the strings are sent unchanged in
     * CallServiceDesc.
     */
    String base64Code = "", base64Code2 = "", base64Code3 = "";
    /**
     * Each flag decides whether its slot button opens the chooser (false) or clears the attached
     * image (true).
     */
    boolean isUpload = false, isUpload2 = false, isUpload3 = false;
    /**
     * The chooser dialog from showChoose; both option listeners dismiss it through this field.
     */
    AlertDialog ad = null;
    /**
     * MediaStore row reserved for the camera to write into. It is saved in instance state so it
     * survives the activity being recreated while the camera is open, and onActivityResult clears
     * it.
     */
    Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CAL_type = CodeInfoHelper.getCode(this, "code_askq");
        // These counters are statics shared with CallServiceFragment; zeroing them keeps values
        // left from an earlier screen out of the limit check in btn_ok.
        size = 0;
        size2 = 0;
        size3 = 0;
        progressDialog = Utility.newCommonProgressDialog(this);
        name = new EditItem(this, getString(R.string.contact_name), getString(R.string.contact_p_name), false);
        card = new EditItem(this, getString(R.string.contact_card), getString(R.string.contact_p_card), false);
        card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
        phone = new EditItem(this, getString(R.string.contact_phone), getString(R.string.contact_p_phone), false);
        phone.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_NORMAL);
        type = new TextItem(this, getString(R.string.contact_type), getString(R.string.contact_p_type), true);
        // Opens the picker, passing the current text so SelectActivity can mark the current
        // choice, and records the type's sub text as the view to fill.
        type.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelect(getString(R.string.contact_type), CAL_type, type.getSubText().getText().toString() + "", type.getSubText());
            }
        });
        // Only a flag is saved for selectView, so after recreation it is pointed at the new type
        // sub text; onActivityResult writes the pick through selectView.
        if (savedInstanceState != null) {
            selectView = savedInstanceState.getBoolean("selectType") ? type.getSubText() : null;
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        email = new EditItem(this, getString(R.string.contact_email), getString(R.string.contact_p_email), false);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // A FineLineItem goes before and after each field, and the order of add calls is the
        // on-screen order.
        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new FineLineItem(this));
        adapter.add(name);
        adapter.add(new FineLineItem(this));
        adapter.add(card);
        adapter.add(new FineLineItem(this));
        adapter.add(phone);
        adapter.add(new FineLineItem(this));
        adapter.add(type);
        adapter.add(new FineLineItem(this));
        adapter.add(email);
        adapter.add(new FineLineItem(this));
        formview.setAdapter(adapter);

        // The checked state of this item is read in verifyField; tapping the row opens the terms
        // text fetched by ServiceUseContentTask.
        terms = new CheckItem(mContext, R.string.contact_terms);
        terms.getWholeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsActivity.launch(ServiceActivity.this, "", termsdata);
            }
        });
        FormView.Adapter adapter2 = new FormView.Adapter();
        adapter2.add(new FineLineItem(this));
        adapter2.add(terms);
        adapter2.add(new FineLineItem(this));
        formview2.setAdapter(adapter2);

        edt_problem.setHint(R.string.contact_p_problem);

        // Toggles slot 1: with no image it opens the chooser, otherwise it clears the image data,
        // the size counter and the preview, and restores the upload icon.
        btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUpload) {
                    showChoose(1);
                } else {
                    btn_img.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
                    isUpload = false;
                    base64Code = "";
                    size = 0;
                    img.setVisibility(View.GONE);
                }
            }
        });

        btn_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUpload2) {
                    showChoose(2);
                } else {
                    btn_img2.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
                    isUpload2 = false;
                    base64Code2 = "";
                    size2 = 0;
                    img2.setVisibility(View.GONE);
                }
            }
        });
        btn_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUpload3) {
                    showChoose(3);
                } else {
                    btn_img3.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
                    isUpload3 = false;
                    base64Code3 = "";
                    size3 = 0;
                    img3.setVisibility(View.GONE);
                }
            }
        });
        // ContactService content is rendered into webview.
        baseSoapFragmentTask = new ContactServiceContentTask(this);
        baseSoapFragmentTask.execute("ContactService");

        // CollectApply content is stored in termsdata for the terms screen.
        contentTask = new ServiceUseContentTask(this);
        contentTask.execute("CollectApply");
    }

    /**
     * Target of the pending type pick. It is set by getSelect or restored in onCreate, and it is
     * written in onActivityResult.
     */
    TextView selectView;


    /**
     * selectView is recorded after the launch call, but the result only arrives later through
     * onActivityResult, so it is set in time.
     */
    private void getSelect(String title, ArrayList<CodeObject> types, String type, TextView textView) {
        SelectActivity.launch(this, title, types, type);
        selectView = textView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selectType", selectView != null);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera that wrote to cameraUri may return no Intent, or one with neither a Uri nor a
        // "data" thumbnail; the photo is then read from cameraUri. An unused row is deleted.
        if (cameraUri != null && (requestCode == PHOTO || requestCode == PHOTO2 || requestCode == PHOTO3)) {
            // By operator precedence this reads data == null || (no Uri && no "data" extra), so a
            // camera Intent carrying only a thumbnail keeps using that thumbnail.
            if (resultCode == RESULT_OK && (data == null || data.getData() == null && !data.hasExtra("data"))) {
                data = new Intent().setData(cameraUri);
            } else if (data == null || !cameraUri.equals(data.getData())) {
                getContentResolver().delete(cameraUri, null, null);
            }
            // Cleared so that a later result with the same request code does not reuse or delete
            // this row.
            cameraUri = null;
        }
        // selectView is set by getSelect before the picker opens, and by onCreate after a restart.
        // The chosen "name" is written into that view only when the pick was confirmed.
        if (requestCode == SelectActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only the display name is stored; onPreExecute turns it back into the code id
                // with findCidByName.
                selectView.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == PHOTO && data != null) {

            // The slot is marked filled and the preview shown before decoding; the
            // FileNotFoundException branch undoes these three steps.
            isUpload = true;
            img.setVisibility(View.VISIBLE);
            btn_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_upload_image));
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            Bitmap bitmap;
            try {
                if (null != uri) {
                    // decodeAndClose closes the stream even when decoding throws.
                    bitmap = decodeAndClose(cr.openInputStream(uri));
                } else {
                    // Results with no Uri carry the bitmap itself in the "data" extra.
                    bitmap = (Bitmap) data.getExtras().get("data");
                }

                Matrix matrix = new Matrix();
                // Halves both sides with filtering; for example, 4000x3000 becomes 2000x1500, a
                // quarter of the pixels.
                matrix.postScale(0.5f, 0.5f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                base64Code = CallServiceFragment.bitmapToBase64(1, bitmap);
                Log.i("icettt", "" + base64Code);
                // The preview is decoded back from the encoded string, so it shows the image as it
                // will be sent.
                bitmap = base64ToBitmap(base64Code);

                // Landscape images are limited by the container's measured height and others by
                // its width; ScalePic compares only the bitmap width against that limit.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    ScalePic(img, bitmap, view_img.getMeasuredHeight());
                } else {
                    ScalePic(img, bitmap, view_img.getMeasuredWidth());
                }


            } catch (FileNotFoundException e) {
                // Only a failure to open the Uri is caught here; the slot returns to its empty
                // state.
                isUpload = false;
                img.setVisibility(View.GONE);
                btn_img.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
            }
        } else if (requestCode == PHOTO2 && data != null) {
            // Same flow as slot 1, using slot index 2 for bitmapToBase64 and the second set of
            // views.
            isUpload2 = true;
            img2.setVisibility(View.VISIBLE);
            btn_img2.setImageDrawable(getResources().getDrawable(R.drawable.cancel_upload_image));
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            Bitmap bitmap;
            try {
                if (null != uri) {
                    bitmap = decodeAndClose(cr.openInputStream(uri));
                } else {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }

                Matrix matrix = new Matrix();
                matrix.postScale(0.5f, 0.5f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                base64Code2 = CallServiceFragment.bitmapToBase64(2, bitmap);

                bitmap = base64ToBitmap(base64Code2);

                if (bitmap.getWidth() > bitmap.getHeight()) {
                    ScalePic(img2, bitmap, view_img2.getMeasuredHeight());
                } else {
                    ScalePic(img2, bitmap, view_img2.getMeasuredWidth());
                }

            } catch (FileNotFoundException e) {
                isUpload2 = false;
                img2.setVisibility(View.GONE);
                btn_img2.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
            }
        } else if (requestCode == PHOTO3 && data != null) {
            // Same flow as slot 1 for slot 3, with the byte size logged in KiB before and after
            // halving.
            isUpload3 = true;
            img3.setVisibility(View.VISIBLE);
            btn_img3.setImageDrawable(getResources().getDrawable(R.drawable.cancel_upload_image));
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            Bitmap bitmap;
            try {
                if (null != uri) {
                    bitmap = decodeAndClose(cr.openInputStream(uri));
                } else {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
                // getByteCount()/1024 gives KiB, truncated; for example, 1,048,576 bytes logs "1
                // 1024".
                Log.i("icettt", "1 " + (bitmap.getByteCount() / 1024));
                Matrix matrix = new Matrix();
                matrix.postScale(0.5f, 0.5f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Log.i("icettt", "2 " + (bitmap.getByteCount() / 1024));
                base64Code3 = CallServiceFragment.bitmapToBase64(3, bitmap);
                bitmap = base64ToBitmap(base64Code3);

                if (bitmap.getWidth() > bitmap.getHeight()) {
                    ScalePic(img3, bitmap, view_img3.getMeasuredHeight());
                } else {
                    ScalePic(img3, bitmap, view_img3.getMeasuredWidth());
                }

            } catch (FileNotFoundException e) {
                isUpload3 = false;
                img3.setVisibility(View.GONE);
                btn_img3.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
            }
        }
        // The base class receives data after the camera branch may have replaced it with an Intent
        // carrying cameraUri.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scales the bitmap down when it is wider than the limit, keeping its aspect ratio. For
     * example, width 1000 and limit 500 give mScale 0.5, so a 1000x800 bitmap is shown as 500x400.
     * Narrower bitmaps are shown unchanged.
     */
    private void ScalePic(ImageView imageview, Bitmap bitmap, int phone) {
        //縮放倍數
        float mScale;

        if (bitmap.getWidth() > phone) {
            //發現圖片寬度寬於螢幕寬度時就進行縮放
            //依螢幕寬度進行等比例縮放
            mScale = (float) phone / (float) bitmap.getWidth();
            Matrix mMat = new Matrix();
            mMat.setScale(mScale, mScale);
            // Filtering is off here, unlike the halving step in onActivityResult.
            Bitmap mScaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMat, false);
            //得到新的圖片
            imageview.setImageBitmap(mScaleBitmap);
        } else {
            imageview.setImageBitmap(bitmap);
        }
    }

    /**
     * num 1, 2 or 3 selects PHOTO, PHOTO2 or PHOTO3 as the request code; any other value leaves it
     * 0.
     */
    private void showChoose(final int num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertItem img_chooose_new = new AlertItem(this, getString(R.string.img_chooose_new));
        AlertItem img_chooose_old = new AlertItem(this, getString(R.string.img_chooose_old));


        img_chooose_new.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues value = new ContentValues();
                value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The empty MediaStore row is created first and kept in cameraUri, so
                // onActivityResult can read the photo from it or delete it.
                Uri outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                Intent camera_intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraUri = outputUri;
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

                int who = 0;
                switch (num) {
                    case 1:
                        who = PHOTO;
                        break;
                    case 2:
                        who = PHOTO2;
                        break;
                    case 3:
                        who = PHOTO3;
                        break;
                }
                startActivityForResult(camera_intent, who);
                // The chooser is dismissed through the ad field, which showChoose assigns when it
                // shows the dialog.
                ad.dismiss();
            }
        });

        img_chooose_old.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gallery pick returns the chosen image's Uri in the result Intent, which
                // onActivityResult opens through the ContentResolver.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                int who = 0;
                switch (num) {
                    case 1:
                        who = PHOTO;
                        break;
                    case 2:
                        who = PHOTO2;
                        break;
                    case 3:
                        who = PHOTO3;
                        break;
                }
                startActivityForResult(intent, who);
                ad.dismiss();
            }
        });

        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(img_chooose_new);
        adapter.add(img_chooose_old);
        View view = LayoutInflater.from(this).inflate(R.layout.view_alert, null);
        FormView formView = (FormView) view.findViewById(R.id.formView);
        formView.setAdapter(adapter);
        builder.setTitle(getString(R.string.img_chooose_title));
        builder.setView(view);
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // getButton works only after the dialog is shown, so the neutral button colour is set
        // after show.
        ad = builder.show();
        Button nbutton = ad.getButton(DialogInterface.BUTTON_NEUTRAL);
        nbutton.setTextColor(getResources().getColor(R.color.alert_button));
    }

    /**
     * 將base64轉換為bitmap
     *
     * @param string base64編碼字元串
     * @return bitmap
     */
    public static Bitmap base64ToBitmap(String string) {
        // Decodes with the DEFAULT flags; decodeByteArray returns null when the bytes are not an
        // image.
        byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);

    }

    /**
     * Decodes the stream into a bitmap and always closes it, using closeQuietly so a failure while
     * closing does not replace the result.
     */
    private static Bitmap decodeAndClose(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }


    /**
     * Rejects the submit when the three slot sizes add up to more than 10240; for example, 4000 +
     * 4000 + 3000 = 11000 shows img_big. Otherwise the fields are checked before sending.
     */
    @OnClick(R.id.btn_ok)
    void btn_ok() {
        // The three size counters are CallServiceFragment's statics, set by its bitmapToBase64.
        // onCreate zeroes them and each clear button resets its own.
        if (size + size2 + size3 > 10240) {
            Utility.showCommonDialog(this, getString(R.string.img_big));
        } else {
            if (verifyField()) {
                callService();
            }
        }
    }

    /**
     * Collects the label of every empty required field into one comma-separated message; for
     * example, a missing name and email give name, comma, email in a single dialog. Card and phone
     * are not checked. The terms box is checked only when all the fields pass, and returns true
     * only if both checks succeed.
     */
    private boolean verifyField() {
        boolean pass = true;
        StringBuffer sb = new StringBuffer();
        if (name.getEditText().getText().toString().isEmpty()) {
            sb.append(getString(R.string.contact_name));
            pass = false;
        }
        if (type.getSubText().getText().toString().equals(getString(R.string.contact_p_type))) {
            if (sb.length() != 0) sb.append(getString(R.string.comma));
            sb.append(getString(R.string.contact_type));
            pass = false;
        }
        if (email.getEditText().getText().toString().isEmpty()) {
            if (sb.length() != 0) sb.append(getString(R.string.comma));
            sb.append(getString(R.string.contact_email));
            pass = false;
        }

        if (edt_problem.getText().toString().isEmpty()) {
            if (sb.length() != 0) sb.append(getString(R.string.comma));
            sb.append(getString(R.string.contact_h_problem));
            pass = false;
        }

        if (!pass) {
            Utility.showDialog(this, getString(R.string.g_member_error, sb.toString()));
        } else if (!terms.isCheck()) {
            pass = false;
            Utility.showDialog(this, getString(R.string.g_check, getString(R.string.contact_terms)));
        }
        return pass;
    }


    /**
     * 資料內容更新(Content task)
     */
    class ServiceUseContentTask extends ContentBaseSoapTask {
        /**
         * Kept for the SOAP call in sendRequest.
         */
        private Activity activity;

        ServiceUseContentTask(Activity context) {
            super(context);
            this.activity = context;

        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            int result;
            if (!CodeInfoHelper.checkCodeTable(ServiceActivity.this)) {
                SOAPTask.CodeDesc desc = new SOAPTask.CodeDesc();
                desc = (SOAPTask.CodeDesc) invokeSoapRequestParseResponse(activity, desc);
                if (desc != null && desc.RC == 0) {
                    if (isCancelled()) {
                        return 112;
                    } else {
                        CodeInfoHelper.setCodes(ServiceActivity.this, desc);
                    }
                } else {
                    return 112;
                }
            }
            result = super.sendRequest(params);
            return result;
        }

        @Override
        public void showContent(String content) {
            // The progress dialog from the base class is dismissed once the terms text has
            // arrived.
            termsdata = content;
            currentProgressDialog.dismiss();
        }
    }

    class ContactServiceContentTask extends ContentBaseSoapTask {

        ContactServiceContentTask(Activity activity) {
            super(activity);
        }

        @Override
        public void showContent(String content) {
            // The HTML is loaded with no base URL. The progress dialog is dismissed on the first
            // rendered picture, after which the listener is removed so later redraws do not
            // dismiss it again.
            webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            webview.setPictureListener(new MyPictureListener() {
                @Override
                public void onNewPicture(WebView view, Picture arg1) {
                    currentProgressDialog.dismiss();
                    webview.setPictureListener(null);// 不再需要监听，防止意外发生多次
                }
            });
        }
    }

    /**
     * Shows the activity's own progress dialog, which processResponse dismisses, then starts a new
     * submit task.
     */
    void callService() {
        progressDialog.show();
        baseSoapFragmentTask = new CallServiceTaskSoap(this);
        baseSoapFragmentTask.execute();
    }


    class CallServiceTaskSoap extends BaseSoapFragmentTask {

        private Activity activity;
        SOAPTask.CallServiceDesc desc, ResDesc;

        CallServiceTaskSoap(Activity context) {
            super(context);
            this.activity = context;
            API_FAIL_TYPE = STAY;
        }


        @Override
        protected void onPreExecute() {
            // A new GUID is made for each submission, and processResponse compares the GUID values
            // in the reply.
            String UUID = Utility.getRandomGUID();
            String CaseNo = card.getEditText().getText().toString();

            String Type = CodeInfoHelper.findCidByName(CAL_type, type.getSubText().getText().toString());

            String CaseDesc = edt_problem.getText().toString();
            String Name = name.getEditText().getText().toString();
            String Mobile = phone.getEditText().getText().toString();
            String Email = email.getEditText().getText().toString();
            desc = new SOAPTask.CallServiceDesc(UUID, Name, CaseNo, Mobile, Type, Email, CaseDesc,
                    base64Code, base64Code2, base64Code3);

            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {

            // The result code comes from the parsed response, or 112 when nothing was parsed.
            ResDesc = (SOAPTask.CallServiceDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;

        }

        @Override
        protected void processResponse(int resultCode) {
            progressDialog.dismiss();
            if (!ResDesc.rGUID.equals(ResDesc.GUID)) {
                Utility.genDialogGuidInconsist(ServiceActivity.this);
            } else {
                switch (resultCode) {
                    case -1:
                        currentProgressDialog.dismiss();
                        Utility.showCommonDialog(activity, ResDesc.RM);
                        break;
                    case 8:
                        currentProgressDialog.dismiss();
                        Utility.showOnBackPressDialog(activity, ResDesc.RM);
                        break;
                    default:
                        currentProgressDialog.dismiss();
                        break;
                }
            }
        }
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ServiceActivity.class);
        activity.startActivity(intent);
    }
}
