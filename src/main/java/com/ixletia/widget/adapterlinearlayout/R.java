package com.ixletia.widget.adapterlinearlayout;

public final class R {
    public static final class attr {
        public static final int checkBoxItemStyle = 0x7f01003f;
        public static final int editItemStyle = 0x7f01006e;
        public static final int hintText = 0x7f01006d;
        public static final int iconNext = 0x7f010005;
        public static final int labelItemStyle = 0x7f010076;
        public static final int leftIcon = 0x7f010007;
        public static final int lineItemStyle = 0x7f010077;
        public static final int pickerItemStyle = 0x7f010087;
        public static final int picker_text = 0x7f010085;
        public static final int selectIcon = 0x7f010086;
        public static final int text = 0x7f01000b;
        public static final int textStyle = 0x7f01000c;
    }
    public static final class color {
        public static final int form_text_color = 0x7f0d0047;
        public static final int form_text_color_hint = 0x7f0d0048;
    }
    public static final class dimen {
        public static final int form_empty_item_height = 0x7f08008c;
        public static final int form_item_min_height = 0x7f08008d;
        public static final int form_item_padding = 0x7f08008e;
    }
    public static final class drawable {
        public static final int bg_form_line_item = 0x7f020051;
        public static final int bg_form_line_item_h = 0x7f020204;
        public static final int bg_form_line_item_n = 0x7f020205;
        public static final int gone = 0x7f020206;
    }
    public static final class id {
        public static final int checkbox = 0x7f0e0077;
        public static final int edit_text = 0x7f0e0216;
        public static final int img_icon = 0x7f0e0215;
        public static final int img_next = 0x7f0e0213;
        public static final int number_picker = 0x7f0e01e8;
        public static final int picker_text = 0x7f0e0217;
        public static final int text = 0x7f0e0214;
    }
    public static final class layout {
        public static final int dialog_picker = 0x7f030067;
        public static final int form_checkbox_item = 0x7f030079;
        public static final int form_edit_item = 0x7f03007a;
        public static final int form_label_item = 0x7f03007b;
        public static final int form_line_item = 0x7f03007c;
        public static final int form_picker_item = 0x7f03007d;
    }
    public static final class string {
        public static final int done = 0x7f0700b9;
    }
    public static final class style {
        public static final int FormEditText = 0x7f0900c5;
        public static final int FormText = 0x7f0900c7;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CheckBoxItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CheckBoxItem_checkBoxItemStyle com.ixletia.widget.adapterlinearlayout:checkBoxItemStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #CheckBoxItem_iconNext com.ixletia.widget.adapterlinearlayout:iconNext}</code></td><td></td></tr>
         * <tr><td><code>{@link #CheckBoxItem_text com.ixletia.widget.adapterlinearlayout:text}</code></td><td></td></tr>
         * <tr><td><code>{@link #CheckBoxItem_textStyle com.ixletia.widget.adapterlinearlayout:textStyle}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] CheckBoxItem = {
            0x7f010005, 0x7f01000b, 0x7f01000c, 0x7f01003f
        };
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#checkBoxItemStyle}
         * attribute's value can be found in the {@link #CheckBoxItem} array.
         *
         */
        public static final int CheckBoxItem_checkBoxItemStyle = 3;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#iconNext}
         * attribute's value can be found in the {@link #CheckBoxItem} array.
         *
         */
        public static final int CheckBoxItem_iconNext = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#text}
         * attribute's value can be found in the {@link #CheckBoxItem} array.
         *
         */
        public static final int CheckBoxItem_text = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#textStyle}
         * attribute's value can be found in the {@link #CheckBoxItem} array.
         *
         */
        public static final int CheckBoxItem_textStyle = 2;
        /**
         * Attributes that can be used with a EditItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #EditItem_editItemStyle com.ixletia.widget.adapterlinearlayout:editItemStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #EditItem_hintText com.ixletia.widget.adapterlinearlayout:hintText}</code></td><td></td></tr>
         * <tr><td><code>{@link #EditItem_leftIcon com.ixletia.widget.adapterlinearlayout:leftIcon}</code></td><td></td></tr>
         * <tr><td><code>{@link #EditItem_text com.ixletia.widget.adapterlinearlayout:text}</code></td><td></td></tr>
         * <tr><td><code>{@link #EditItem_textStyle com.ixletia.widget.adapterlinearlayout:textStyle}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] EditItem = {
            0x7f010007, 0x7f01000b, 0x7f01000c, 0x7f01006d,
            0x7f01006e
        };
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#editItemStyle}
         * attribute's value can be found in the {@link #EditItem} array.
         *
         */
        public static final int EditItem_editItemStyle = 4;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#hintText}
         * attribute's value can be found in the {@link #EditItem} array.
         *
         */
        public static final int EditItem_hintText = 3;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#leftIcon}
         * attribute's value can be found in the {@link #EditItem} array.
         *
         */
        public static final int EditItem_leftIcon = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#text}
         * attribute's value can be found in the {@link #EditItem} array.
         *
         */
        public static final int EditItem_text = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#textStyle}
         * attribute's value can be found in the {@link #EditItem} array.
         *
         */
        public static final int EditItem_textStyle = 2;
        /**
         * Attributes that can be used with a LabelItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #LabelItem_labelItemStyle com.ixletia.widget.adapterlinearlayout:labelItemStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #LabelItem_text com.ixletia.widget.adapterlinearlayout:text}</code></td><td></td></tr>
         * <tr><td><code>{@link #LabelItem_textStyle com.ixletia.widget.adapterlinearlayout:textStyle}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] LabelItem = {
            0x7f01000b, 0x7f01000c, 0x7f010076
        };
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#labelItemStyle}
         * attribute's value can be found in the {@link #LabelItem} array.
         *
         */
        public static final int LabelItem_labelItemStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#text}
         * attribute's value can be found in the {@link #LabelItem} array.
         *
         */
        public static final int LabelItem_text = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#textStyle}
         * attribute's value can be found in the {@link #LabelItem} array.
         *
         */
        public static final int LabelItem_textStyle = 1;
        /**
         * Attributes that can be used with a LineItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #LineItem_iconNext com.ixletia.widget.adapterlinearlayout:iconNext}</code></td><td></td></tr>
         * <tr><td><code>{@link #LineItem_leftIcon com.ixletia.widget.adapterlinearlayout:leftIcon}</code></td><td></td></tr>
         * <tr><td><code>{@link #LineItem_lineItemStyle com.ixletia.widget.adapterlinearlayout:lineItemStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #LineItem_text com.ixletia.widget.adapterlinearlayout:text}</code></td><td></td></tr>
         * <tr><td><code>{@link #LineItem_textStyle com.ixletia.widget.adapterlinearlayout:textStyle}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] LineItem = {
            0x7f010005, 0x7f010007, 0x7f01000b, 0x7f01000c,
            0x7f010077
        };
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#iconNext}
         * attribute's value can be found in the {@link #LineItem} array.
         *
         */
        public static final int LineItem_iconNext = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#leftIcon}
         * attribute's value can be found in the {@link #LineItem} array.
         *
         */
        public static final int LineItem_leftIcon = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#lineItemStyle}
         * attribute's value can be found in the {@link #LineItem} array.
         *
         */
        public static final int LineItem_lineItemStyle = 4;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#text}
         * attribute's value can be found in the {@link #LineItem} array.
         *
         */
        public static final int LineItem_text = 2;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#textStyle}
         * attribute's value can be found in the {@link #LineItem} array.
         *
         */
        public static final int LineItem_textStyle = 3;
        /**
         * Attributes that can be used with a PickerItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PickerItem_leftIcon com.ixletia.widget.adapterlinearlayout:leftIcon}</code></td><td></td></tr>
         * <tr><td><code>{@link #PickerItem_pickerItemStyle com.ixletia.widget.adapterlinearlayout:pickerItemStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #PickerItem_picker_text com.ixletia.widget.adapterlinearlayout:picker_text}</code></td><td></td></tr>
         * <tr><td><code>{@link #PickerItem_selectIcon com.ixletia.widget.adapterlinearlayout:selectIcon}</code></td><td></td></tr>
         * <tr><td><code>{@link #PickerItem_text com.ixletia.widget.adapterlinearlayout:text}</code></td><td></td></tr>
         * <tr><td><code>{@link #PickerItem_textStyle com.ixletia.widget.adapterlinearlayout:textStyle}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] PickerItem = {
            0x7f010007, 0x7f01000b, 0x7f01000c, 0x7f010085,
            0x7f010086, 0x7f010087
        };
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#leftIcon}
         * attribute's value can be found in the {@link #PickerItem} array.
         *
         */
        public static final int PickerItem_leftIcon = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#pickerItemStyle}
         * attribute's value can be found in the {@link #PickerItem} array.
         *
         */
        public static final int PickerItem_pickerItemStyle = 5;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#picker_text}
         * attribute's value can be found in the {@link #PickerItem} array.
         *
         */
        public static final int PickerItem_picker_text = 3;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#selectIcon}
         * attribute's value can be found in the {@link #PickerItem} array.
         *
         */
        public static final int PickerItem_selectIcon = 4;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#text}
         * attribute's value can be found in the {@link #PickerItem} array.
         *
         */
        public static final int PickerItem_text = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ixletia.widget.adapterlinearlayout.R.attr#textStyle}
         * attribute's value can be found in the {@link #PickerItem} array.
         *
         */
        public static final int PickerItem_textStyle = 2;
    }
}
