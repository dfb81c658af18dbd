/*
 * A form row view that shows a left icon, a label and a value text, and lets the user change the
 * value through a number-picker dialog or a date-picker dialog. The constructor reads styled
 * attributes into fields, then initialize pushes them into the child views. setPicker or
 * setDatePicker builds a dialog up front and makes a click anywhere on the row show it; the dialog
 * writes its choice back into the value text. setOnChangeListener watches that value text, so both
 * dialog choices and setPickerText calls reach the listener, and getText reads the value text
 * rather than the label.
 */
package com.ixletia.widget.adapterlinearlayout;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("unused")
public class PickerItem extends FormItem {

    /**
     * Records which dialog was last set up; it is null until setPicker or setDatePicker runs, and
     * only DATE_PICKER changes behaviour, in setPickerText.
     */
    private enum PickerType {
        NUMBER_PICKER, DATE_PICKER
    }

    public interface OnChangeListener {
        void onChange(String text);
    }

    private Drawable iconDrawable;
    private Drawable selectIconDrawable;
    private CharSequence formText;
    private CharSequence pickerText;
    private int textStyle;

    private LayoutInflater inflater;

    private ImageView icon;
    private TextView textView;
    private TextView pickerTextView;

    private PickerType pickerType;
    /**
     * Kept so setPickerText can rebuild the date dialog with the same format.
     */
    private SimpleDateFormat mDateFormat;

    private OnChangeListener onChangeListener;
    /**
     * Guards against adding a second text watcher to the value text.
     */
    private boolean watcherAdded;

    public PickerItem(Context context) {
        this(context, null);
    }

    public PickerItem(Context context, AttributeSet attrs) {
        // Falls back to the pickerItemStyle theme attribute, so a theme can style every picker row
        // at once.
        this(context, attrs, R.attr.pickerItemStyle);
    }

    public PickerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.form_item_min_height));
        inflater = LayoutInflater.from(context);
        // The layout is attached to this view, so the lookups below find its children; this must
        // run before initialize, which writes into them.
        View rootView = inflater.inflate(R.layout.form_picker_item, this, true);

        icon = (ImageView) rootView.findViewById(R.id.img_icon);
        textView = (TextView) rootView.findViewById(R.id.text);
        pickerTextView = (TextView) rootView.findViewById(R.id.picker_text);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PickerItem);
        iconDrawable = typedArray.getDrawable(R.styleable.PickerItem_leftIcon);
        selectIconDrawable = typedArray.getDrawable(R.styleable.PickerItem_selectIcon);
        formText = typedArray.getText(R.styleable.PickerItem_text);
        pickerText = typedArray.getText(R.styleable.PickerItem_picker_text);
        // -1 marks a missing textStyle, and initialize then skips setTextAppearance.
        textStyle = typedArray.getResourceId(R.styleable.PickerItem_textStyle, -1);
        typedArray.recycle();

        initialize(context);
    }

    private void initialize(Context context) {
        setBackgroundResource(R.drawable.bg_form_line_item);
        setClickable(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.form_item_padding);
        setPadding(padding, 0, padding, 0);
        icon.setImageDrawable(iconDrawable);

        textView.setText(formText);

        // The select icon is drawn at the right end of the value text.
        pickerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectIconDrawable, null);
        pickerTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.form_item_padding));
        pickerTextView.setText(pickerText);

        if (textStyle != -1) textView.setTextAppearance(context, textStyle);
    }

    public void setText(int resID) {
        textView.setText(resID);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setPickerText(int resID) {
        pickerTextView.setText(resID);
    }

    /**
     * Only a date row rebuilds its dialog here, so the date the dialog opens on follows the new
     * text.
     */
    public void setPickerText(CharSequence text) {
        pickerTextView.setText(text);
        if (pickerType == PickerType.DATE_PICKER) {
            setDatePicker(mDateFormat);
        }
    }

    public void setIcon(int resID) {
        // The gone drawable is used as a marker that hides the icon instead of showing it.
        if (resID == R.drawable.gone) {
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(resID);
            icon.setVisibility(VISIBLE);
        }
    }

    public void setSelectIcon(int resID) {
        // Zero in the other positions leaves them without a drawable, so only the right-end icon
        // remains.
        pickerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resID, 0);
        pickerTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.form_item_padding));
    }

    /**
     * A null array returns with nothing changed; otherwise each call builds a new dialog and
     * replaces the row's click listener.
     */
    public void setPicker(final String[] displayValues) {
        if (displayValues == null) return;

        pickerType = PickerType.NUMBER_PICKER;

        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_picker, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);
        picker.setDisplayedValues(displayValues);
        // Indices 0 to length-1 map onto the display strings, e.g. {"A","B","C"} gives the range 0
        // to 2.
        picker.setMaxValue(displayValues.length - 1);
        picker.setMinValue(0);

        // Preselect the entry matching the current picker text
        if (pickerTextView.getText() != null && pickerTextView.getText().length() > 0) {
            // The loop does not stop at a match, so the last equal entry wins; with no match the
            // picker keeps its starting value.
            for (int i = 0; i < displayValues.length; i++) {
                if (pickerTextView.getText().toString().equals(displayValues[i])) {
                    picker.setValue(i);
                }
            }
        }

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(textView.getText())
                .setView(view)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Setting the text here also fires the watcher added by
                        // setOnChangeListener.
                        pickerTextView.setText(displayValues[picker.getValue()]);
                    }
                })
                .create();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    /**
     * The current value text seeds the dialog's date; with empty text or a ParseException the
     * calendar keeps the current date.
     */
    public void setDatePicker(final SimpleDateFormat dateFormat) {

        mDateFormat = dateFormat;
        pickerType = PickerType.DATE_PICKER;
        final Calendar c = Calendar.getInstance();

        if (pickerTextView.getText() != null && pickerTextView.getText().length() > 0) {
            try {
                c.setTime(dateFormat.parse(pickerTextView.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(
                getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The same calendar is reused, so only year, month and day change and other fields
                // keep their earlier values; formatting with the same format lets the text parse
                // again on the next setup.
                c.set(year, month, day);
                pickerTextView.setText(dateFormat.format(c.getTime()));
            }
        }, year, month, day

        );

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    /**
     * Builds a row from resource ids; passing the gone drawable as iconResID hides the icon.
     */
    public static PickerItem newInstance(
            @NonNull Context context, int iconResID, int textResID, int pickerTextResID) {
        PickerItem pickerItem = new PickerItem(context);
        pickerItem.setIcon(iconResID);
        pickerItem.setText(textResID);
        pickerItem.setPickerText(pickerTextResID);
        return pickerItem;
    }

    public static PickerItem newInstance(
            @NonNull Context context, int iconResID, CharSequence text, CharSequence pickerText) {
        PickerItem pickerItem = new PickerItem(context);
        pickerItem.setIcon(iconResID);
        pickerItem.setText(text);
        pickerItem.setPickerText(pickerText);
        return pickerItem;
    }

    /**
     * As above, then replaces the right-end select icon.
     */
    public static PickerItem newInstance(
            @NonNull Context context, int iconResID, int textResID, int pickerTextResID, int selectIconResID) {
        PickerItem pickerItem = new PickerItem(context);
        pickerItem.setIcon(iconResID);
        pickerItem.setText(textResID);
        pickerItem.setPickerText(pickerTextResID);
        pickerItem.setSelectIcon(selectIconResID);
        return pickerItem;
    }

    /**
     * As the CharSequence factory, then replaces the right-end select icon.
     */
    public static PickerItem newInstance(
            @NonNull Context context, int iconResID, CharSequence text, CharSequence pickerText, int selectIconResID) {
        PickerItem pickerItem = new PickerItem(context);
        pickerItem.setIcon(iconResID);
        pickerItem.setText(text);
        pickerItem.setPickerText(pickerText);
        pickerItem.setSelectIcon(selectIconResID);
        return pickerItem;
    }

    @Override
    public String getText() {
        // Returns the value text, not the label.
        return pickerTextView.getText().toString();
    }

    @Override
    public boolean isChecked() {
        // A picker row has no checked state, so it reports false.
        return false;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        // The listener is stored before the guard, so a later call swaps in a new listener without
        // adding another watcher.
        onChangeListener = listener;
        // Only the first call adds the watcher, and it forwards to the latest listener.
        if (watcherAdded) return;
        watcherAdded = true;
        pickerTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change of the value text, whether it comes from a dialog or from
                // setPickerText, and passes the whole new text.
                onChangeListener.onChange(s.toString());
            }
        });
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColorRes(int resID) {
        // The color resource is resolved to a color int before it is applied.
        textView.setTextColor(getResources().getColor(resID));
    }

    public void setTextSizeRes(int resID) {
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resID));
    }

    public void setPickerTextColor(int color) {
        pickerTextView.setTextColor(color);
    }

    public void setPickerTextColorRes(int resID) {
        // Same as setTextColorRes, but for the value text.
        pickerTextView.setTextColor(getResources().getColor(resID));
    }

    public void setPickerTextSizeRes(int resID) {
        // Same as setTextSizeRes, but for the value text.
        pickerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resID));
    }
}
