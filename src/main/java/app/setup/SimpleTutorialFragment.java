/*
 * Builds one page of the simple tutorial from its fragment arguments. The page index picks the
 * image by resource name, and the text id fills the label, whose web addresses become links.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsLog;

import app.base.BaseFragment;

public class SimpleTutorialFragment extends BaseFragment {
    public int page_index;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String packageName = requireContext().getPackageName();
        // Both values must be in the arguments; requireArguments throws when the fragment has
        // none.
        page_index = requireArguments().getInt("SimpleTutorialFragment_PAGE_IDX");
        int text_id = requireArguments().getInt("SimpleTutorialFragment_TEXT_ID");
        if (text_id == 0)
            RcsLog.e("SimpleTutorialFragment", "onCreateView text ID is zero");

        // Inflate the layout for this fragment
        final View root_view = inflater.inflate(2131558709, container, false);
        final TextView label = (AppCompatTextView) root_view.findViewById(R.id.simple_tutorial_label);
        label.setText(text_id);
        Linkify.addLinks(label, Linkify.WEB_URLS);

        final AppCompatImageView bg = (AppCompatImageView) root_view.findViewById(R.id.simple_tutorial_image);

        // The image is found by name, so page 2 looks for the drawable "ic_simple_welcome_page_2".
        // An id of 0 means there is no such drawable, and the image view is hidden instead.
        String image_name = "ic_simple_welcome_page_" + page_index;
        int image_id = this.getResources().getIdentifier(image_name, "drawable", packageName);
        if (image_id != 0) {
            this.getResources().getResourceName(image_id);

            bg.setImageResource(image_id);
        } else {
            RcsLog.e("SimpleTutorialFragment", "loadPage image resource %s does not exist!", image_name);
            bg.setVisibility(View.GONE);
        }

        return root_view;
    }
}
