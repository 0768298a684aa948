package com.draradex.solarmantool.progress;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A spinning progress dialog shown while the app waits for a Wi-Fi connection.
 */
public class WiFiSetProgress extends DialogFragment {

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * Shows the dialog unless it is already added or a dialog under the same tag is showing.
     */
    public void singletonShow(FragmentManager manager, String tag) {
        if (isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        show(manager, tag);
    }
}
