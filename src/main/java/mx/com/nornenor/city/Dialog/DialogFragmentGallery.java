/*
 * Shows a list of items, read from a serializable argument, as swipeable full-screen pages inside
 * a custom-themed dialog, starting at the page given by the "position" argument. Subclasses
 * decide, through imagen and texto, which field of each item becomes the page's image file and
 * caption. onCreateDialog builds the dialog, a ViewPager and an inline PagerAdapter that inflates
 * one page per position and loads its image with Glide. onStart then stretches the dialog's window
 * to full screen. The arguments are read inside onCreateDialog, so they must be set before the
 * dialog is shown.
 */
package mx.com.nornenor.city.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Extras.Global;
import mx.com.nornenor.city.R;

/**
 * Full-screen slideshow of the "lista_imagenes" argument, opened at "position". Each page is a
 * dialog_single_image: the item's image (citysmall on error) and its text.
 */
public abstract class DialogFragmentGallery<T> extends DialogFragment {

    /**
     * Built fresh on each onCreateDialog call and used as the dialog's whole content.
     */
    ViewPager viewPager;

    /** File name of the item's image, relative to CARPETA_IMAGENES. */
    protected abstract String imagen(T item);

    /**
     * Caption for the item's page, shown in tv_descripcion.
     */
    protected abstract String texto(T item);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
        // The title feature has to be requested before setContentView below, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The adapter captures this list, so its size fixes the page count for the dialog's
        // lifetime.
        final List<T> lista = (List<T>) getArguments().getSerializable("lista_imagenes");
        viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return lista.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity is enough
                // to match a page to its key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with attachToRoot false because the page is added to the container
                // explicitly below; pages are not recycled, and each position gets a new view.
                View pagina = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_single_image, container, false);
                T item = lista.get(position);
                // The path is the folder constant plus the item's file name; if loading fails, the
                // citysmall drawable is shown instead.
                Glide.with(getActivity()).load(Constantes.CARPETA_IMAGENES + imagen(item))
                        .error(Glide.with(getActivity()).load(R.drawable.citysmall))
                        .into((ImageView) pagina.findViewById(R.id.image_preview));
                ((TextView) pagina.findViewById(R.id.tv_descripcion)).setText(texto(item));
                // ViewPager expects instantiateItem to add the view to the container itself.
                container.addView(pagina);
                return pagina;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pairs with the addView above, so pages that leave the pager's range are
                // detached.
                container.removeView((View) object);
            }
        });
        // Jumps to the starting page without a scroll animation; a missing "position" argument
        // reads as 0, the first page.
        viewPager.setCurrentItem(getArguments().getInt("position"), false);
        dialog.setContentView(viewPager);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Runs on every start, so the full-screen size and flag are applied again each time
            // the dialog becomes visible.
            Global.maximizeDialog(getDialog(), true);
        }
    }
}
