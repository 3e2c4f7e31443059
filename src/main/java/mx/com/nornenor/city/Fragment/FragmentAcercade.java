/*
 * About screen that shows a fixed version label and counts taps on it; from the third tap it shows
 * the count in a toast, and on the fifth it also opens DialogEasterEgg.
 */
package mx.com.nornenor.city.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import es.dmoral.toasty.Toasty;

import mx.com.nornenor.city.Dialog.DialogEasterEgg;
import mx.com.nornenor.city.R;

public class FragmentAcercade extends Fragment {

    /**
     * Static, so the tap count is shared by every instance and survives the fragment being
     * recreated; nothing here resets it.
     */
    public static Integer count = 0;

    public FragmentAcercade() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_acercade, container, false);


        final TextView tvVersion = view.findViewById(R.id.tv_version);
        try {
            tvVersion.setText("v1.2.9");
        }catch (Exception e){
            Log.e("develop", "Error: "+e.getMessage());
        }
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;

                // Five is checked first, so the else branch handles only taps three and four; taps
                // one, two and six onward show nothing.
                if(count==5){
                    Toasty.success(getContext(),""+count,Toast.LENGTH_SHORT,true).show();

                    DialogEasterEgg dialogEasterEgg = DialogEasterEgg.newInstance();
                    // The dialog gets this fragment's own target fragment, with request code 1,
                    // not this fragment itself.
                    dialogEasterEgg.setTargetFragment(getTargetFragment(), 1);
                    dialogEasterEgg.show(getFragmentManager(), "tag_dialog_fragment_easterEgg");
                }else if(count >2 && count<=5){
                    Toasty.success(getContext(),""+count,Toast.LENGTH_SHORT,true).show();
                }
            }
        });

        return view;
    }

}
