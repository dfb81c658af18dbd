/*
 * Shows a two-column dialog for picking a city and then one of its towns, and writes the choice
 * back into the caller's views. The city list is parsed once from a JSON string that
 * CodeInfoHelper returns for the key "ZIPCodeList", and it is kept in ZIPCodeList for later calls.
 * create loads the list when needed and preselects the town whose ZIP code matches the receiver
 * view. Changing the first picker refills the second. Confirming copies the chosen values out, and
 * cancelling changes nothing.
 */
package com.ixletia.eslite.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.model.Town;
import com.ixletia.eslite.model.ZIPCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class ZipCodePicker {
	/**
	 * Filled lazily by loadZipcode. It stays null when loading fails, and create then shows no
	 * dialog.
	 */
	ArrayList<ZIPCode> ZIPCodeList = null;

	/**
	 * Labels come from each entry's Country field in list order, so label index i is ZIPCodeList
	 * index i. The list must already be loaded.
	 */
	public String[] getCityNames() {
		String[] getCityNames = new String[ZIPCodeList.size()];
		for (int i = 0; i < ZIPCodeList.size(); i++) {
			getCityNames[i] = ZIPCodeList.get(i).Country;
		}
		return getCityNames;
	}

	public void create(final Context context,
			final TextView tv_receiver_zipCode, final TextView tv_address_zipCode,
			final EditText et_address) {
		// Indices of the preselected city and town. Both stay 0 when no town matches, so the first
		// city and its first town are shown.
		int post1 = 0;
		int post2 = 0;
		if (ZIPCodeList == null) {
			loadZipcode(context);
		}

		if (ZIPCodeList != null) {
			if (tv_receiver_zipCode != null
					&& !tv_receiver_zipCode.getText().equals("")) {
				// Every town of every city is checked. The last town whose ZIPCode equals the
				// receiver text sets both indices.
				for (int i = 0; i < ZIPCodeList.size(); i++) {
					for (int j = 0; j < ZIPCodeList.get(i).TownList.size(); j++) {
						if (ZIPCodeList.get(i).TownList.get(j).ZIPCode
								.equals(tv_receiver_zipCode.getText())) {
							post1 = i;
							post2 = j;
						}
					}
				}
			}

			final String[] ZIPNAMES = getCityNames();
			final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					context);
			final NumberPicker pickerFirst = new NumberPicker(context);
			pickerFirst
					.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			pickerFirst.setMinValue(0);
			pickerFirst.setMaxValue(ZIPNAMES.length - 1);
			pickerFirst.setDisplayedValues(ZIPNAMES);
			pickerFirst.setValue(post1);
			final NumberPicker pickerSecond = new NumberPicker(context);
			pickerSecond
					.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			final String[] townnames = ZIPCodeList.get(post1).getDistNames();
			pickerSecond.setMinValue(0);
			pickerSecond.setMaxValue(townnames.length - 1);
			pickerSecond.setDisplayedValues(townnames);
			pickerSecond.setValue(post2);

			pickerFirst
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker picker,
								int oldVal, int newVal) {
							// Displayed values are cleared before the range changes, so the old
							// label array is never paired with the new range. NumberPicker clamps
							// the current value into the new range.
							pickerSecond.setDisplayedValues(null);
							final String[] secondValues = ZIPCodeList.get(
									newVal).getDistNames();
							pickerSecond.setMaxValue(secondValues.length - 1);
							pickerSecond.setMinValue(0);
							pickerSecond.setDisplayedValues(secondValues);
						}
					});
			// Both pickers get the same weight, so any spare width is split equally between them.
			LinearLayout parent = new LinearLayout(context);
			parent.addView(pickerFirst,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F));
			parent.addView(pickerSecond,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F));

			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ZIPCode ZIPcode = ZIPCodeList.get(pickerFirst
									.getValue());
							Town town = ZIPcode.TownList.get(pickerSecond
									.getValue());
							if(tv_receiver_zipCode != null){
								tv_receiver_zipCode.setText(town.ZIPCode);
							}
							
							// Both views receive Country followed directly by Town, with no
							// separator. Unlike the receiver view, these two parameters must be
							// non-null.
							tv_address_zipCode.setText(ZIPcode.Country + town.Town);
							et_address.setText(ZIPcode.Country + town.Town);
						}
					})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

								}
							});
			builder.setView(parent);

			Dialog dialog = builder.create();
			dialog.show();
		}
	}

	public void loadZipcode(final Context context) {
		if (ZIPCodeList == null) {
			Type t = new TypeToken<Collection<ZIPCode>>() {
			}.getType();
			Gson gson = new Gson();
			ZIPCodeList = new ArrayList<ZIPCode>();
			try {
				// Gson returns null for a null stored string, and a parse error is caught and also
				// leaves the list null. In both cases a later call tries the load again.
				ZIPCodeList = gson.fromJson(CodeInfoHelper.getString(context,
						"ZIPCodeList"), t);
			} catch (Exception ex) {
				ZIPCodeList = null;
			}
		}
	}
}
