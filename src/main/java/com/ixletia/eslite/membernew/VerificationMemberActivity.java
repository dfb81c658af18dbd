/*
 * Runs a member verification form with a card-number input and a birthday chosen from a date
 * picker, submitted by the send button. onCreate builds both items and lays them out in the
 * FormView between separators. Picking a date updates both the shown text and strBirthday, which
 * enter sends with the typed number through CheckMemberDataDescTask. The task's result code
 * selects the next step: PhoneActivity for 1, RegisterFromCardActivity with the member data as
 * JSON for 2, or an error dialog for -1.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.eslite.model.CheckMemberData;
import com.ixletia.widget.FormView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VerificationMemberActivity extends BaseActivity {
	@InjectView(R.id.formview)
	FormView formview;

	EditItem id;//入會卡號
	TextItem birthday;//出生日
	/**
	 * Starts empty, so a submit before any date is picked sends an empty birthday.
	 */
	String strBirthday = "";
	private CheckMemberDataDescTask checkMemberDataDescTask;

	@Override
	protected int getContentView() {
		return R.layout.activity_verification_member;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.memberverify_title);

		id = new EditItem(this, getString(R.string.memberverify_accnumber), getString(R.string.memberverify_p_accnumber), false);
		// Plain text input with sentence capitalisation, so the card number is not limited to
		// digits.
		id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		birthday = new TextItem(this, getString(R.string.memberverify_birthday), getString(R.string.memberverify__p_birthday), false);

		birthday.getLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the picker opens; getCurrentFocus can return null
				// when nothing has focus, hence the check.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View focus = VerificationMemberActivity.this.getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				//時間選擇器                
				TimePickerView pvTime = new TimePickerView.Builder(VerificationMemberActivity.this, new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						// The display form uses slashes, like yyyy/MM/dd, while strBirthday uses
						// the compact yyyyMMdd form that the request receives.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
						String dateString = sdf.format(date);
						birthday.getSubText().setText("" + dateString);

						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
						strBirthday = sdf2.format(date);
					}
				})
						.setType(new boolean[] {true, true, true, false, false, false})// 只顯示年月日
						.build();
				pvTime.show();
			}
		});
     
		// Order gives separator, card number, separator, birthday, separator.
		FormView.Adapter adapter = new FormView.Adapter();
		adapter.add(new FineLineItem(this));
		adapter.add(id);
		adapter.add(new FineLineItem(this));
		adapter.add(birthday);
		adapter.add(new FineLineItem(this));
		formview.setAdapter(adapter);
	}

	@OnClick(R.id.btn_send)
	void btn_send() {
		enter();
	}

	protected void enter() {
		//  驗證身分提交
		String name = "" + id.getEditText().getText().toString();
		// The birthday is captured when the button is clicked, so picking a new date later does
		// not change a task already created.
		checkMemberDataDescTask = new CheckMemberDataDescTask(this, name, strBirthday);
		checkMemberDataDescTask.execute();
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, VerificationMemberActivity.class);
		activity.startActivity(intent);
	}

	class CheckMemberDataDescTask extends EsliteSOAPTask {
		SOAPTask.CheckMemberDataDesc ResDesc;

		private Activity activity;
		String name, birthday;
		SOAPTask.CheckMemberDataDesc desc;

		CheckMemberDataDescTask(Activity activity, String name, String birthday) {
			super(activity);
			this.activity = activity;
			this.name = name;
			this.birthday = birthday;
			API_FAIL_TYPE = STAY;
		}

		@Override
		protected void onPreExecute() {
			// The request is built here from the constructor values, which is why execute is
			// called with no arguments and sendRequest ignores params.
			desc = new SOAPTask.CheckMemberDataDesc(name, birthday);
			super.onPreExecute();
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			ResDesc = (SOAPTask.CheckMemberDataDesc) invokeSoapRequestParseResponse(activity, desc);

			// 112 stands in for the RC when no response object is parsed.
			return ResDesc != null ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int rc) {
			Log.i("icettt", "" + rc);


			// The switch reads ResDesc.RC rather than rc, and any code other than 1, 2 or -1,
			// including 0, does nothing.
			switch (ResDesc.RC) {
				case 1:
					//可開通會員
					PhoneActivity.launch(VerificationMemberActivity.this, "", ResDesc.MethodToken);
					break;

				case 2:
					//會員啟用  
					CheckMemberData data = new CheckMemberData();
					data.setName(ResDesc.Name);
					data.setCardNo(ResDesc.CardNo);
					data.setEmail(ResDesc.Email);
					data.setMobilePhone(ResDesc.MobilePhone);
					data.setInhabitedArea(ResDesc.InhabitedArea);
					data.setZipCode(ResDesc.ZipCode);
					data.setAddress(ResDesc.Address);
					data.setMethodToken(ResDesc.MethodToken);

					RegisterFromCardActivity.launch(VerificationMemberActivity.this, new Gson().toJson(data));
					break;

				case -1:
					//驗證失敗 
					Utility.showDialog(VerificationMemberActivity.this, getString(R.string.memberverify_a_title), "" + ResDesc.RM);
					break;
			}
		}

	}
}
