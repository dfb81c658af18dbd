/*
 * Shows a contact-service form in stages and submits it over SOAP. onCreateView starts
 * ServiceUseContentTask, which makes sure the code table is stored, shows the terms page in
 * webview_apply under a dimmed overlay that swallows touches, and then fills the category choices.
 * confirmToFill requires the agreement checkbox, fades the overlay, reveals the send controls and
 * loads the contact page; once that page draws for a logged-in user, MemInfoTask and
 * GetCardDataTask run side by side to prefill a masked name, email and phone plus the card number.
 * Up to three images come from camera or gallery and are halved and JPEG-encoded into Base64
 * strings; their KB sizes sit in static fields. send checks the total size and the required fields
 * before CallServiceTaskSoap submits everything. The mask flags and unmasked values are shared by
 * fillData, the focus listeners and the submit task, which sends the stored original for any field
 * still masked.
 */
package com.ixletia.eslite.callservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.SoapBaseFragment;
import com.ixletia.eslite.Task.BaseSoapFragmentTask;
import com.ixletia.eslite.Task.ContentBaseSoapTask;
import com.ixletia.eslite.Task.NoDialogSyncTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.SingleChoiceListActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customView.TouchyWebView;
import com.ixletia.eslite.form.AlertItem;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.widget.FormView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

/**
 * The inherited baseSoapFragmentTask field holds whichever content or submit task this fragment
 * started last.
 */
public class CallServiceFragment extends SoapBaseFragment {
	/**
	 * The InjectView fields are set by ButterKnife.inject in onCreateView and cleared by the
	 * injector's reset, so they are only usable while the view exists.
	 */
	@InjectView(R.id.et_email)
	EditText et_email;
	@InjectView(R.id.btn_confirm)
	Button btn_confirm;
	@InjectView(R.id.et_name)
	EditText et_name;
	@InjectView(R.id.et_phone)
	EditText et_phone;
	@InjectView(R.id.et_content)
	EditText et_content;
	@InjectView(R.id.et_cardno)
	EditText et_cardNo;
	@InjectView(R.id.webview_callservice_apply)
	WebView webview_apply;
	@InjectView(R.id.cb_callservice_apply)
	CheckBox cb_apply;
	@InjectView(R.id.tv_type)
	TextView tv_type;
	@InjectView(R.id.popup_view)
	ViewGroup popupView;
	@InjectView(R.id.ll_in_sv)
	LinearLayout ll_in_sv;
	@InjectView(R.id.wv_contactservice)
	TouchyWebView wv_contactService;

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

	@InjectView(R.id.view_say)
	TextView view_say;

	/**
	 * Each flag is true while its field shows the starred text from fillData. The first focus
	 * clears both the field and the flag, and CallServiceTaskSoap then sends the typed text
	 * instead of the stored original.
	 */
	boolean nameIsMask = false;
	boolean emailIsMask = false;
	boolean phoneIsMask = false;
	/**
	 * These hold the Base64 JPEG of each image slot, or an empty string when the slot has no
	 * image. All three are passed to every submit request.
	 */
	String base64Code = "";
	String base64Code2 = "";
	String base64Code3 = "";
	/**
	 * These flags decide whether the slot's button opens the image chooser or removes the current
	 * image.
	 */
	boolean isUpload = false;
	boolean isUpload2 = false;
	boolean isUpload3 = false;
	/**
	 * The image source dialog from showChoose, kept so its item handlers can dismiss it.
	 */
	AlertDialog ad = null;
	/**
	 * The MediaStore row the camera is told to write to. It is saved across recreation and cleared
	 * once onActivityResult has handled an image request.
	 */
	Uri cameraUri;
	/**
	 * Both lookups are started together in autoFillTask; their statuses decide when the shared
	 * progress dialog closes.
	 */
	private CallServiceNoDialogSyncTask getCardDateTask;
	private CallServiceNoDialogSyncTask memInfoTask;
	/**
	 * The choices for tv_type, set by fill. openSCL maps names to indexes with it, and
	 * CallServiceTaskSoap maps names to ids.
	 */
	private ArrayList<CodeObject> CAL_type;
	/**
	 * These hold the unmasked member values from MemInfoTask, which are sent in place of the
	 * starred text while a field stays masked.
	 */
	private String none_mask_name;
	private String none_mask_email;
	private String none_mask_phone;
	/**
	 * Shown by callService and dismissed first thing in CallServiceTaskSoap.processResponse.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Static, so the image sizes are shared by every instance of this fragment and are set by the
	 * static bitmapToBase64; ServiceActivity checks and clears the same ones.
	 */
	public static int size = 0;
	public static int size2 = 0;
	public static int size3 = 0;
	/**
	 * Created by autoFillTask. CallServiceNoDialogSyncTask hands the current value to its base
	 * when constructed, so it must be assigned before the lookups are created.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Request codes for the three image slots; onActivityResult dispatches on them.
	 */
	private final static int PHOTO = 99;
	private final static int PHOTO2 = 98;
	private final static int PHOTO3 = 97;
	private ServiceUseContentTask contentTask;

	public static CallServiceFragment newInstance() {
		return new CallServiceFragment();
	}

	public CallServiceFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static sizes outlive any one fragment, so a new instance starts from zero instead of
		// counting an earlier instance's images.
		size = 0;
		size2 = 0;
		size3 = 0;
		// Restores the camera target, so a photo taken while the fragment was recreated can still
		// be read from it.
		if (savedInstanceState != null)
			cameraUri = savedInstanceState.getParcelable("cameraUri");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onDestroyView() {
		// The WebViews are stopped and destroyed, and the lookup and content tasks are stopped,
		// because their response handlers write into these views.
		popupView.removeAllViews();
		webview_apply.stopLoading();
		webview_apply.freeMemory();
		webview_apply.destroy();
		ll_in_sv.removeAllViews();
		wv_contactService.stopLoading();
		wv_contactService.freeMemory();
		wv_contactService.destroy();
		Utility.stopTask(memInfoTask);
		Utility.stopTask(getCardDateTask);
		Utility.stopTask(contentTask);
		super.onDestroyView();
	}

	/**
	 * Fetches the member profile for the stored GUID and, on result 0, prefills name, email and
	 * phone in masked form.
	 */
	class MemInfoTask extends CallServiceNoDialogSyncTask {
		SOAPTask.MemInfoDesc ResDesc;
		private Activity activity;

		MemInfoTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			Thread.sleep(0);
			String guid = (String) params[0];
			SOAPTask.MemInfoDesc desc = new SOAPTask.MemInfoDesc(guid);
			ResDesc = (SOAPTask.MemInfoDesc) this
					.invokeSoapRequestParseResponse(activity, desc);

			// Returns the response's RC, or 112 when no response was parsed.
			return (ResDesc != null) ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int resultCode) {
			// A response whose rGUID differs from the GUID stored now is not used. It only gets a
			// chance to close the shared dialog.
			if (!ResDesc.rGUID.equals(AppHelper
					.getGUID(CallServiceFragment.this.getActivity()))) {
				this.dissmissDialog();
				return;
			}

			switch (resultCode) {

			case 0:
				fillData();
				break;

			default:
				this.dissmissDialog();
				break;
			}
		}

		/**
		 * Stores the unmasked values first, then shows starred copies. The phone comes from the
		 * mobile number, else the main line with area and extension, else the second line.
		 */
		void fillData() {
			// This only decides whether the notice dialog at the end is shown. Any non-empty name,
			// email or phone sets it.
			boolean isAutoFillData = false;

			nameIsMask = true;
			emailIsMask = true;
			phoneIsMask = true;
			
			none_mask_name = ResDesc.Name;
			none_mask_email = ResDesc.Email;

			if (!ResDesc.MobilePhone.isEmpty()) {
				none_mask_phone = ResDesc.MobilePhone;
				isAutoFillData = true;
			} else if (!ResDesc.Phone_Tel.isEmpty()) {
				// Example: area "02", tel "12345678" and ext "99" give "02 - 12345678 # 99".
				StringBuffer sb = new StringBuffer();

				if (!ResDesc.Phone_Area.isEmpty())
					sb.append(ResDesc.Phone_Area + " - " + ResDesc.Phone_Tel);
				else
					sb.append(ResDesc.Phone_Tel);

				if (!ResDesc.Phone_Ext.isEmpty())
					sb.append(" # " + ResDesc.Phone_Ext);

				none_mask_phone = sb.toString();
				isAutoFillData = true;
			} else if (!ResDesc.SecondPhone_Tel.isEmpty()) {
				if (!ResDesc.SecondPhone_Area.isEmpty())
					none_mask_phone = ResDesc.SecondPhone_Area + " - "
							+ ResDesc.SecondPhone_Tel;
				else
					none_mask_phone = ResDesc.SecondPhone_Tel;

				isAutoFillData = true;
			}

			if (!none_mask_name.isEmpty()) {
				StringBuffer tmp_sb = new StringBuffer(none_mask_name);

				// Only the first character stays visible, e.g. "Wang" becomes "W***"; a
				// one-character name is unchanged.
				for (int i = 1; i < tmp_sb.length(); i++) {
					tmp_sb.setCharAt(i, '*');
				}

				et_name.setText(tmp_sb.toString());
				isAutoFillData = true;
			}

			if (!none_mask_email.isEmpty()) {
				String[] tmpS = none_mask_email.split("@");
				StringBuffer tmp_sb;

				if (!tmpS[0].isEmpty()) {
					tmp_sb = new StringBuffer(tmpS[0]);
					for (int i = 4; i < tmp_sb.length(); i++) {
						tmp_sb.setCharAt(i, '*');
					}
					if (tmpS.length == 2) {
						tmp_sb.append("@" + tmpS[1]);
						et_email.setText(tmp_sb.toString());
					} else {
						et_email.setText(tmp_sb.toString());
					}
				} else {
					et_email.setText(none_mask_email);
				}

				isAutoFillData = true;
			}

			// mask the last digits of the phone number
			int digit = 4;
			
			// Example: with digit 4, "0912345678" becomes "091234****". A number of four
			// characters or fewer is fully starred.
			if (!ResDesc.MobilePhone.isEmpty()) {
				StringBuffer tmp_sb = new StringBuffer(ResDesc.MobilePhone);

				for (int i = 0; i < tmp_sb.length(); i++) {
					if (i >= tmp_sb.length() - digit) {
						tmp_sb.setCharAt(i, '*');
					}
				}
				
				et_phone.setText(tmp_sb.toString());
			} else if (!ResDesc.Phone_Tel.isEmpty()) {
				StringBuffer tmp_sb = new StringBuffer(ResDesc.Phone_Tel);

				for (int i = 0; i < tmp_sb.length(); i++) {
					if (i >= tmp_sb.length() - digit) {
						tmp_sb.setCharAt(i, '*');
					}
				}
				
				// Only Phone_Tel is starred while area and extension stay visible, e.g. "02",
				// "12345678" and "9" give "02 - 1234**** # 9".
				StringBuffer sb = new StringBuffer();

				if (!ResDesc.Phone_Area.isEmpty())
					sb.append(ResDesc.Phone_Area + " - " + tmp_sb);
				else
					sb.append(tmp_sb);

				if (!ResDesc.Phone_Ext.isEmpty())
					sb.append(" # " + ResDesc.Phone_Ext);

				et_phone.setText(sb.toString());
			} else if (!ResDesc.SecondPhone_Tel.isEmpty()) {
				StringBuffer tmp_sb = new StringBuffer(ResDesc.SecondPhone_Tel);

				for (int i = 0; i < tmp_sb.length(); i++) {
					if (i >= tmp_sb.length() - digit) {
						tmp_sb.setCharAt(i, '*');
					}
				}
				
				if (!ResDesc.SecondPhone_Area.isEmpty())
					et_phone.setText(ResDesc.SecondPhone_Area + " - " + tmp_sb);
				else
					et_phone.setText(tmp_sb);
			}
			
			
			
			
			// On first focus, a field that is still masked is emptied and its flag cleared, so the
			// user types a full value instead of editing stars. Later focus changes leave the text
			// alone.
			et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (emailIsMask) {
							emailIsMask = false;
							et_email.setText("");
						}
					}
				}
			});
			
			et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (nameIsMask) {
							nameIsMask = false;
							et_name.setText("");
						}
					}
				}
			});
			
			
			et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (phoneIsMask) {
							phoneIsMask = false;
							et_phone.setText("");
						}
					}
				}
			});

			if (isAutoFillData) {
				Utility.showCommonDialog(CallServiceFragment.this.getActivity(),
						CallServiceFragment.this.getActivity()
						.getString(R.string.fill_member_data));
			}

		}
	}

	/**
	 * This is the base for the two lookups. Both share the fragment's mProgressDialog, and
	 * cancelling either one cancels both through cancelAutoFillTask.
	 */
	abstract class CallServiceNoDialogSyncTask extends NoDialogSyncTask {
		protected CallServiceNoDialogSyncTask(Activity activity) {
			super(activity, mProgressDialog);
		}

		@Override
		protected void cancelAllTask() {
			cancelAutoFillTask();
		}

		/**
		 * Both lookups share one progress dialog. It is closed only when memInfoTask and
		 * getCardDateTask both exist and both have status STAT_SUCESS, so whichever finishes
		 * second closes it.
		 */
		@Override
		protected void dissmissDialog() {
			if (memInfoTask != null
					&& memInfoTask.status == STAT_SUCESS) {

				if (getCardDateTask != null
						&& getCardDateTask.status == STAT_SUCESS) {
					currentProgressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Fetches the card number for the stored GUID into et_cardNo, after a 500 ms sleep before its
	 * request.
	 */
	class GetCardDataTask extends CallServiceNoDialogSyncTask {
		SOAPTask.GetCardDataDesc ResDesc;
		private Activity activity;

		GetCardDataTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			Thread.sleep(500);
			String guid = (String) params[0];
			SOAPTask.GetCardDataDesc desc = new SOAPTask.GetCardDataDesc(guid);
			ResDesc = (SOAPTask.GetCardDataDesc) this
					.invokeSoapRequestParseResponse(activity, desc);
			return (ResDesc != null) ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int resultCode) {
			if (!ResDesc.rGUID.equals(AppHelper
					.getGUID(CallServiceFragment.this.getActivity()))) {
				this.dissmissDialog();
				return;
			}

			switch (resultCode) {

			case 0:
				fillCardNo();
				break;

			default:
				this.dissmissDialog();
				break;
			}
		}

		private void fillCardNo() {
			et_cardNo.setText(ResDesc.CardNo);
		}
	}

	/**
	 * Submits the form. onPreExecute reads the views on the UI thread into desc, sendRequest sends
	 * that object, and processResponse reports the outcome.
	 */
	class CallServiceTaskSoap extends BaseSoapFragmentTask {
		SOAPTask.CallServiceDesc ResDesc, desc;
		private Activity activity;

		CallServiceTaskSoap(Activity activity) {
			super(activity);
			this.activity = activity;
			API_FAIL_TYPE = STAY;
		}

		@Override
		protected void onPreExecute() {
			// A fresh GUID is used for each submission; processResponse compares the echoed rGUID
			// with GUID to spot a mismatched reply.
			String guid = Utility.getRandomGUID();
			String cardNo = et_cardNo.getText().toString();
			// type is the code id for the category name shown in tv_type, looked up in CAL_type.
			String type = CodeInfoHelper.findCidByName(CAL_type, tv_type
					.getText().toString());
			String content = et_content.getText().toString();
			String name;
			String phone;
			String Email;
			
			// masked fields send the original, unmasked value
			if (nameIsMask) {
				name = none_mask_name;
			} else {
				name = et_name.getText().toString();
			}
			
			if (phoneIsMask) {
				phone = none_mask_phone;
			} else {
				phone = et_phone.getText().toString();
			}
			
			if (emailIsMask) {
				Email = none_mask_email;
			} else {
				Email = et_email.getText().toString();
			}

			// desc must be built before super.onPreExecute, because sendRequest later sends this
			// same object from the background thread.
			desc = new SOAPTask.CallServiceDesc(guid, name, cardNo, phone,
					type, Email, content, base64Code, base64Code2, base64Code3);
			super.onPreExecute();
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			ResDesc = (SOAPTask.CallServiceDesc) this
					.invokeSoapRequestParseResponse(activity, desc);
			return (ResDesc != null) ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int resultCode) {
			// The dialog from callService closes first; the base task's currentProgressDialog is
			// closed in each case of the switch below.
			progressDialog.dismiss();
			if (!ResDesc.rGUID.equals(ResDesc.GUID)) {
				Utility.genDialogGuidInconsist(CallServiceFragment.this.getActivity());
				return;
			}

			switch (resultCode) {

			// For -1, RM is shown in a plain dialog, and for 8 it goes to
			// Utility.showOnBackPressDialog. Any other code, 0 included, only closes the dialog.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera that wrote to cameraUri may return no Intent, or one with neither a Uri nor a
		// "data" thumbnail; the photo is then read from cameraUri. An unused row is deleted.
		if (cameraUri != null
				&& (requestCode == PHOTO || requestCode == PHOTO2 || requestCode == PHOTO3)) {
			if (resultCode == Activity.RESULT_OK
					&& (data == null || data.getData() == null && !data.hasExtra("data"))) {
				// Points the result at cameraUri, so the image branch below decodes the full photo
				// from it.
				data = new Intent().setData(cameraUri);
			} else if (data == null || !cameraUri.equals(data.getData())) {
				// Otherwise, unless the result names cameraUri itself, the row inserted for the
				// camera is deleted.
				getActivity().getContentResolver().delete(cameraUri, null, null);
			}
			// Cleared so that a later gallery pick with the same request code neither reads nor
			// deletes this row.
			cameraUri = null;
		}
		// When data is null, none of the image branches runs, and the switch below ignores the
		// image request codes.
		if (requestCode == PHOTO && data != null) {
			// The slot is marked as holding an image and shows the cancel icon before decoding;
			// only a FileNotFoundException reverts this.
			isUpload = true;
			img.setVisibility(View.VISIBLE);
			btn_img.setImageDrawable(getResources().getDrawable(
					R.drawable.cancel_upload_image));

			Uri uri = data.getData();
			ContentResolver cr = getActivity().getContentResolver();
			try {
				Bitmap bitmap = null;

				// A Uri result is decoded from its stream. Otherwise the intent's "data" extra
				// supplies a bitmap directly.
				if (uri != null) {
					InputStream in = cr.openInputStream(uri);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						IOUtils.closeQuietly(in);
					}
				} else {
					bitmap = (Bitmap) data.getExtras().get("data");
				}

				// Halves both sides before encoding, e.g. a 4000x3000 photo becomes 2000x1500, a
				// quarter of the pixels.
				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);

				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

				// Encoding also stores this slot's compressed size in KB in size. The preview is
				// decoded back from the Base64, so it shows the JPEG that will be sent.
				base64Code = bitmapToBase64(1, bitmap);

				Log.i("icettt", "" + base64Code);
				bitmap = base64ToBitmap(base64Code);

				// Landscape bitmaps are fitted to the container's measured height and the rest to
				// its width.
				if (bitmap.getWidth() > bitmap.getHeight()) {
					ScalePic(img, bitmap, view_img.getMeasuredHeight());
				} else {
					ScalePic(img, bitmap, view_img.getMeasuredWidth());
				}

			} catch (FileNotFoundException e) {
				isUpload = false;
				img.setVisibility(View.GONE);
				btn_img.setImageDrawable(getResources().getDrawable(
						R.drawable.upload_image));
			}
		} else if (requestCode == PHOTO2 && data != null) {
			isUpload2 = true;
			img2.setVisibility(View.VISIBLE);
			btn_img2.setImageDrawable(getResources().getDrawable(
					R.drawable.cancel_upload_image));

			Uri uri = data.getData();
			ContentResolver cr = getActivity().getContentResolver();
			try {
				Bitmap bitmap = null;

				if (uri != null) {
					InputStream in = cr.openInputStream(uri);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						IOUtils.closeQuietly(in);
					}
				} else {
					bitmap = (Bitmap) data.getExtras().get("data");
				}

				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);

				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

				base64Code2 = bitmapToBase64(2, bitmap);

				bitmap = base64ToBitmap(base64Code2);

				if (bitmap.getWidth() > bitmap.getHeight()) {
					ScalePic(img2, bitmap, view_img2.getMeasuredHeight());
				} else {
					ScalePic(img2, bitmap, view_img2.getMeasuredWidth());
				}

			} catch (FileNotFoundException e) {
				isUpload2 = false;
				img2.setVisibility(View.GONE);
				btn_img2.setImageDrawable(getResources().getDrawable(
						R.drawable.upload_image));
			}
		} else if (requestCode == PHOTO3 && data != null) {
			isUpload3 = true;
			img3.setVisibility(View.VISIBLE);
			btn_img3.setImageDrawable(getResources().getDrawable(
					R.drawable.cancel_upload_image));

			Uri uri = data.getData();
			ContentResolver cr = getActivity().getContentResolver();
			try {
				Bitmap bitmap = null;

				if (uri != null) {
					InputStream in = cr.openInputStream(uri);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						IOUtils.closeQuietly(in);
					}
				} else {
					bitmap = (Bitmap) data.getExtras().get("data");
				}

				Log.i("icettt", "1 " + (bitmap.getByteCount() / 1024));

				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);

				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

				Log.i("icettt", "2 " + (bitmap.getByteCount() / 1024));

				base64Code3 = bitmapToBase64(3, bitmap);

				bitmap = base64ToBitmap(base64Code3);

				if (bitmap.getWidth() > bitmap.getHeight()) {
					ScalePic(img3, bitmap, view_img3.getMeasuredHeight());
				} else {
					ScalePic(img3, bitmap, view_img3.getMeasuredWidth());
				}

			} catch (FileNotFoundException e) {
				isUpload3 = false;
				img3.setVisibility(View.GONE);
				btn_img3.setImageDrawable(getResources().getDrawable(
						R.drawable.upload_image));
			}
		} else {
			View topV = getView();
			switch (requestCode) {
			// This case handles the single-choice list: the returned "vid" names the TextView to
			// update and "check" holds its new text.
			case 100:
				if (resultCode == Activity.RESULT_OK && data != null
						&& topV != null)
					((TextView) topV.findViewById(data.getExtras().getInt(
							"vid"))).setText(data
							.getExtras().getString(
									"check"));
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shrinks the bitmap so its width is at most target, keeping the aspect ratio; narrower
	 * bitmaps are shown unchanged. Example: 1000x750 with target 500 gives scale 0.5 and a 500x375
	 * image.
	 */
	private void ScalePic(ImageView imageview, Bitmap mPicBitmap, int target) {

		Bitmap mScaleBitmap = null;

		if (mPicBitmap.getWidth() > target) {

			float mScale = (float) target / mPicBitmap.getWidth();

			Matrix mMat = new Matrix();
			mMat.setScale(mScale, mScale);

			mScaleBitmap = Bitmap.createBitmap(mPicBitmap, 0, 0,
					mPicBitmap.getWidth(), mPicBitmap.getHeight(), mMat, false);

			imageview.setImageBitmap(mScaleBitmap);
		} else {

			imageview.setImageBitmap(mPicBitmap);

		}

	}

	/**
	 * Shows the ContactService page in wv_contactService. Once the page has drawn, it closes the
	 * dialog and starts the member prefill for logged-in users.
	 */
	class ContactServiceContentTask extends ContentBaseSoapTask {
		ContactServiceContentTask(Activity activity) {
			super(activity);
		}

		@Override
		public void showContent(String content) {

			WebSettings webviweSetting = wv_contactService.getSettings();
			webviweSetting.setLoadWithOverviewMode(true);
			webviweSetting.setUseWideViewPort(true);
			webviweSetting.setBuiltInZoomControls(true);
			webviweSetting.setTextSize(WebSettings.TextSize.SMALLER);

			wv_contactService.loadDataWithBaseURL(null, content, "text/html",
					"utf-8", null);

			/**
			 * 在picture的method中呼叫newPicture才會有畫面更新時間，才抓的出webView已經畫出來的時間
			 */
			wv_contactService.setPictureListener(new MyPictureListener() {
				@Override
				public void onNewPicture(WebView view, Picture p) {
					currentProgressDialog.dismiss();
					if (AppHelper.checkLogin(CallServiceFragment.this.getActivity())) {
						autoFillTask();
					}

					// The listener removes itself, so autoFillTask runs only for the first drawn
					// picture.
					wv_contactService.setPictureListener(null);
				} // END onNewPicture
			}); // END setPictureListener
		}
	}

	/**
	 * Loads the content for the key given to execute into webview_apply. It first downloads and
	 * stores the code table when checkCodeTable reports it missing.
	 */
	class ServiceUseContentTask extends ContentBaseSoapTask {

		private Activity activity;

		ServiceUseContentTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		protected int sendRequest(Object... params) throws Exception {
			if (!CodeInfoHelper.checkCodeTable(CallServiceFragment.this.getActivity())) {
				SOAPTask.CodeDesc codeDesc = new SOAPTask.CodeDesc();

				codeDesc = (SOAPTask.CodeDesc) this
						.invokeSoapRequestParseResponse(activity, codeDesc);

				// A missing, failed or cancelled code download returns 112 without fetching the
				// content.
				if (codeDesc == null
						|| codeDesc.RC != 0
						|| this.isCancelled()) {
					return 112;
				} else {
					CodeInfoHelper.setCodes(CallServiceFragment.this.getActivity(), codeDesc);
				}
			}
			return super.sendRequest(params);
		}

		@Override
		public void showContent(String content) {
			if (content != null) {
				webview_apply.loadDataWithBaseURL(null, content, "text/html",
						"utf-8", null);

				/**
				 * 在picture的method中呼叫newPicture才會有畫面更新時間，才抓的出webView已經畫出來的時間
				 */
				webview_apply.setPictureListener(new ContentBaseSoapTask.MyPictureListener() {
					@Override
					public void onNewPicture(WebView view, Picture p) {
						// fill
						try {
							// fill needs the code table stored by sendRequest to build the
							// category choices. A failure is only printed, so the dialog still
							// closes.
							fill();
						} catch (Exception e) {
							e.printStackTrace();
						}

						currentProgressDialog.dismiss();
						// Removed after the first picture, so fill runs only once.
						view.setPictureListener(null);
					}
				});
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_call_service,
				container, false);
		// Must run before any injected field below is used.
		ButterKnife.inject(this, rootView);

		// The toolbar end text reads send but stays hidden until confirmToFill reveals it with
		// btn_confirm.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).getToolBarEndText().setText(
					R.string.send);
			((BaseActivity) getActivity()).getToolBarEndText().setVisibility(
					View.GONE);
		}
		btn_confirm.setVisibility(View.INVISIBLE);
		
		LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams) wv_contactService.getLayoutParams();
		// Sets the contact page to a third of the screen height, e.g. 600 px on an 1800 px screen,
		// by changing the existing params object in place.
		lp.height = Utility.getScreenHeight(getActivity())/3;
		

		// Started here and stopped in onDestroyView.
		contentTask = new ServiceUseContentTask(getActivity());
		contentTask.execute("CollectApply");

		// popupView disable touch event
		Drawable d = new ColorDrawable(Color.BLACK);
		// Alpha 130 of 255 dims the form behind the overlay. The touch listener returns true, so
		// taps do not reach the form until confirmToFill hides the overlay.
		d.setAlpha(130);

		popupView.setBackgroundDrawable(d);
		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		WebSettings webviweSetting = webview_apply.getSettings();
		webviweSetting.setBuiltInZoomControls(true);
		webviweSetting.setTextSize(WebSettings.TextSize.SMALLEST);

		progressDialog = Utility.newCommonProgressDialog(getActivity());
		
		// img
		btn_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isUpload) {
					showChoose(1);
				} else {

					btn_img.setImageDrawable(getResources().getDrawable(
							R.drawable.upload_image));
					isUpload = false;
					base64Code = "";
					size = 0;
					img.setVisibility(View.GONE);
				}
			}
		});

		// img2
		btn_img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isUpload2) {
					showChoose(2);
				} else {

					btn_img2.setImageDrawable(getResources().getDrawable(
							R.drawable.upload_image));
					isUpload2 = false;
					base64Code2 = "";
					size2 = 0;
					img2.setVisibility(View.GONE);
				}
			}
		});

		// img3
		btn_img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isUpload3) {
					showChoose(3);
				} else {
					btn_img3.setImageDrawable(getResources().getDrawable(
							R.drawable.upload_image));
					isUpload3 = false;
					base64Code3 = "";
					size3 = 0;
					img3.setVisibility(View.GONE);
				}

			}
		});

		view_say.setText(getString(R.string.img_say1) + "\n"
				+ getString(R.string.img_say2));

		return rootView;
	}

	/**
	 * The agreement checkbox must be checked. Once it is, the overlay fades out over 250 ms, the
	 * send controls appear when the fade ends, and the ContactService content loads in the
	 * meantime.
	 */
	@OnClick(R.id.btn_callservice_apply)
	void confirmToFill() {
		if (!cb_apply.isChecked()) {
			Utility.showDialog(getActivity(),
					getString(R.string.please_check_option));
		} else {
			Animation fadeOut = new AlphaAnimation(1, 0);// 1 --> 0 完全不透明到完全透明
			fadeOut.setInterpolator(new AccelerateInterpolator());
			fadeOut.setStartOffset(0);
			fadeOut.setDuration(250);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					popupView.setVisibility(View.GONE);
					if (getActivity() instanceof BaseActivity) {
						((BaseActivity) getActivity()).getToolBarEndText()
								.setVisibility(View.VISIBLE);
					}
					btn_confirm.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}
			});
			popupView.startAnimation(fadeOut);

			// Stored in the inherited baseSoapFragmentTask; callService later replaces it with the
			// submit task.
			baseSoapFragmentTask = new ContactServiceContentTask(
					getActivity());
			baseSoapFragmentTask.execute("ContactService");
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (getActivity() != null)
			((MyApplication) getActivity().getApplication())
					.sendTrackerScreen("Contact Form");
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Builds the tv_type choices from the "code_askq" code list and keeps the returned list in
	 * CAL_type.
	 */
	void fill() throws JSONException {
		CAL_type = CodeInfoHelper.setSingleChoiceListText(getActivity(),
				tv_type, "code_askq", "");
	}

	/**
	 * Checks name, category, email and content, but not phone or card number, and lists every
	 * empty one, comma-separated, in a single dialog. A masked field counts as filled because it
	 * holds the starred text.
	 */
	private boolean verifyField() {
		StringBuffer sb = new StringBuffer();
		boolean pass = true;

		if (et_name.getText().toString().isEmpty()) {
			sb.append(getString(R.string.name));
			pass = false;
		}

		if (tv_type.getText().toString().isEmpty()) {
			if (sb.length() != 0)
				sb.append(getString(R.string.comma));
			sb.append(getString(R.string.question_category));
			pass = false;
		}

		if (et_email.getText().toString().isEmpty()) {
			if (sb.length() != 0)
				sb.append(getString(R.string.comma));
			sb.append(getString(R.string.email));
			pass = false;
		}

		if (et_content.getText().toString().isEmpty()) {
			if (sb.length() != 0)
				sb.append(getString(R.string.comma));
			sb.append(getString(R.string.question));
			pass = false;
		}

		if (!pass)
			Utility.showDialog(getActivity(), getString(R.string.needFilled, sb
					.toString()));
		return pass;
	}

	@OnClick(R.id.tv_type)
	void clickSCL(View view) {
		// Passes the view's own id, so the list result in onActivityResult can find this TextView
		// again.
		openSCL(CAL_type, (TextView) view, view.getId());
	}

	@OnClick(R.id.btn_confirm)
	void send() {

		// The sizes are whole KB from bitmapToBase64. For example, 4000 + 4000 + 3000 = 11000
		// exceeds 10240 and is refused before any field is checked.
		if (size + size2 + size3 > 10240) {
			Utility.showCommonDialog(getActivity(), getString(R.string.img_big));

		} else {
			if (verifyField()) {
				closeSoftKeyboard();
				callService();
			}
		}

	}

	private void closeSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_cardNo.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
	}

	/**
	 * Preselects the index of the current text in CAL, or -1 when the view is empty, before
	 * opening the list.
	 */
	void openSCL(ArrayList<CodeObject> CAL, TextView tv, int tv_rid) {
		ArrayList<String> list = CodeInfoHelper.getALname(CAL);
		int checked = -1;
		String text = tv.getText().toString();
		if (!text.isEmpty())
			checked = CodeInfoHelper.findCodeIndexByName(CAL, text);

		SingleChoiceListActivity.launch(this, list, checked, tv_rid);
	}

	void callService() {
		// Shown before the task starts; CallServiceTaskSoap.processResponse dismisses it.
		progressDialog.show();
		baseSoapFragmentTask = new CallServiceTaskSoap(getActivity());
		baseSoapFragmentTask.execute();
	}

	private void autoFillTask() {
		// Created before the tasks because each task's constructor hands mProgressDialog to its
		// base. Cancelling it cancels both lookups and leaves the screen through onBackPressed.
		mProgressDialog = ProgressDialog.show(this.getActivity(),
				"",
				"",
				true, // 是否是非明確的顯示
				true, // setCancelable()
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						cancelAutoFillTask();
						getActivity().onBackPressed();
					}
				});
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {

						// swallow the first press of the search key
						if (keyCode == KeyEvent.KEYCODE_SEARCH
								&& event.getRepeatCount() == 0) {
							return true;
						} else {
							return false;
						}
					}
				});

		String guid = AppHelper.getGUID(getActivity());
		memInfoTask = new MemInfoTask(getActivity());
		getCardDateTask = new GetCardDataTask(getActivity());

		// executeOnExecutor exists only from API 11, where plain execute runs tasks one at a time.
		// The thread pool lets the two lookups overlap.
		if (Build.VERSION.SDK_INT < 11) {
			memInfoTask.execute(guid);
			getCardDateTask.execute(guid);
		} else {
			memInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, guid);
			getCardDateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					guid);
		}
	}

	/**
	 * cancel(false) does not interrupt a request already running. The dialog is dismissed only
	 * while it is still showing.
	 */
	private void cancelAutoFillTask() {
		if (memInfoTask != null && !memInfoTask.isCancelled())
			memInfoTask.cancel(false);
		if (getCardDateTask != null && !getCardDateTask.isCancelled())
			getCardDateTask.cancel(false);

		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * Compresses to JPEG at quality 50, records the size in whole KB in size, size2 or size3 by
	 * who, and returns Base64 with line breaks. Any other who records nothing, and a null bitmap
	 * returns null. Example: 1536000 bytes give 1500 KB, while 1023 bytes give 0.
	 */
	@SuppressWarnings("deprecation")
	public static String bitmapToBase64(int who, Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();

				// 格式/圖片壓縮後的質量/寫入的流
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();

				if (who == 1) {
					size = baos.size() / 1024;
				} else if (who == 2) {
					size2 = baos.size() / 1024;
				} else if (who == 3) {
					size3 = baos.size() / 1024;
				}

				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Offers camera or gallery for slot num, 1 to 3, mapped to PHOTO, PHOTO2 or PHOTO3 as the
	 * request code. Any other num gives 0, which no image branch handles.
	 */
	private void showChoose(final int num) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 先得到构造器

		AlertItem img_chooose_new = new AlertItem(getActivity(),
				getString(R.string.img_chooose_new));
		AlertItem img_chooose_old = new AlertItem(getActivity(),
				getString(R.string.img_chooose_old));

		img_chooose_new.getLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The camera path inserts a new JPEG row in MediaStore and passes its Uri
						// as EXTRA_OUTPUT. cameraUri remembers the row, so onActivityResult can
						// read it or delete it.
						ContentValues value = new ContentValues();
						value.put(MediaStore.Images.Media.MIME_TYPE,
								"image/jpeg");

						Uri uri = getActivity()
								.getContentResolver()
								.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										value);

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						cameraUri = uri;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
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

						default:
							break;
						}
						startActivityForResult(intent, who);

						ad.dismiss();
					}
				});

		img_chooose_old.getLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The gallery pick returns the chosen image's Uri as data, which
						// onActivityResult decodes.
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

						default:
							break;
						}
						startActivityForResult(intent, who);

						ad.dismiss();
					}
				});

		FormView.Adapter adapter = new FormView.Adapter();
		adapter.add(img_chooose_new);
		adapter.add(img_chooose_old);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_alert, null);
		FormView formView = (FormView) view.findViewById(R.id.formView);

		formView.setAdapter(adapter);

		builder.setTitle(getString(R.string.img_chooose_title));

		builder.setView(view);
		builder.setNeutralButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// ad is assigned from show so the item handlers can dismiss it. The neutral button exists
		// only after show, so its colour is set afterwards.
		ad = builder.show();

		Button nbutton = ad.getButton(AlertDialog.BUTTON_NEUTRAL);
		nbutton.setTextColor(getResources().getColor(R.color.alert_button));
	}

	/**
	 * Reverses bitmapToBase64. decodeByteArray returns null for bytes it cannot decode.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
