package app.ui;

import android.annotation.SuppressLint;

/**
 * This silences lint's warning about preference editors created without a visible commit or apply.
 */
@SuppressLint("CommitPrefEdits")
public class RateDialog {

}
