package com.ixletia.eslite.common;

import android.support.v4.app.DialogFragment;

/**
 * Dialog slot that FBShareFragment declares; nothing shows it.
 */
public class FBShareEditFragment extends DialogFragment {
}
