/*
 * Shows the easter_egg layout in a title-less dialog created through the newInstance factory, and
 * resets FragmentAcercade.count when the dialog is built.
 */
package mx.com.nornenor.city.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import mx.com.nornenor.city.Extras.Global;
import mx.com.nornenor.city.Fragment.FragmentAcercade;
import mx.com.nornenor.city.R;

public class DialogEasterEgg extends DialogFragment {


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.easter_egg);
        // The reset runs each time onCreateDialog runs, including when the dialog is re-created
        // after a configuration change.
        FragmentAcercade.count = 0;


        return dialog;
    }

    public static DialogEasterEgg newInstance() {
        DialogEasterEgg fragment = new DialogEasterEgg();
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog.
        if (getDialog() != null) {
            Global.maximizeDialog(getDialog(), true);
        }
    }
}
