/*
 * Base for dialogs about one app. Subclasses build themselves through withArgs, which stores the
 * app name, the message string id and the button string id in the arguments. Each subclass
 * supplies screen(), the activity the positive button starts. The message is formatted with the
 * app name. Any dismissal, whether by a button or otherwise, finishes the host activity.
 */
package com.we.cleaner.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Names an app; its button opens a screen; closing it finishes the host activity. */
public abstract class AppDialogFragment extends DialogFragment {
    /**
     * The values go into arguments rather than fields so they survive the system re-creating the
     * fragment.
     */
    static <T extends AppDialogFragment> T withArgs(T fragment, String appName, int messageId, int buttonId) {
        Bundle args = new Bundle();
        args.putString("app_name", appName);
        args.putInt("message", messageId);
        args.putInt("button", buttonId);
        fragment.setArguments(args);
        return fragment;
    }

    abstract Class<?> screen();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The message string resource must take one format argument, which receives the app name.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(args.getInt("message"), args.getString("app_name")))
                .setPositiveButton(args.getInt("button"),
                        (dialog, which) -> startActivity(new Intent(getActivity(), screen())))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A turned screen's old dialog is dismissed after its fragment has left the activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
