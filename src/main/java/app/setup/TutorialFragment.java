/*
 * Builds one page of the animated tutorial: a head text and up to three images found by name from
 * the page index, each tinted and paired with an optional animation. The pairs go into
 * itemAnimations and all start hidden. TutorialPageListener later shows and animates them for the
 * current page, or hides them again.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.compat.ContextColors;

public class TutorialFragment extends BaseFragment
{
    public int page_index;
    /**
     * There is one entry per image that was found; images with no drawable are not listed.
     */
    public final ArrayList<TutorialItemAnimation> itemAnimations = new ArrayList<>();
    public int tint_color = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String packageName = requireContext().getPackageName();
        // Pick the tint colour of the page images
        tint_color = 2131100010;
        // A second colour id is used when this integer resource equals 2.
        if (getResources().getInteger(2131427365) == 2)
        {
            tint_color = 2131100011;
        }

        // page_index and tint_color are both set before any loadItemImage call, because that
        // method reads both.
        page_index = requireArguments().getInt("TutorialFragment_PAGE_IDX");
        int text_id = requireArguments().getInt("TutorialFragment_TEXT_ID");
        if (text_id == 0)
            RcsLog.e("TutorialFragment", "onCreateView text ID is zero");

        // Inflate the layout for this fragment
        final View root_view = inflater.inflate(2131558727, container, false);
        final AppCompatTextView head_label = root_view.findViewById(R.id.tutorial_head_label);
        head_label.setText(text_id);

        AppCompatImageView iv = root_view.findViewById(R.id.tutorial_head_image);
        loadItemImage(iv, packageName, 1);

        iv = root_view.findViewById(R.id.tutorial_body_image1);
        loadItemImage(iv, packageName, 2);

        iv = root_view.findViewById(R.id.tutorial_body_image2);
        loadItemImage(iv, packageName, 3);

        hideItems(); // Start with hidden items
        return root_view;
    }

    @Override
    public final void onDestroyView() {
        // Forget the item animations
        super.onDestroyView();
        // The list holds views of the old layout, so it is emptied here and onCreateView fills it
        // again.
        itemAnimations.clear();
    }

    public final void hideItems() {
        for (TutorialItemAnimation ia: itemAnimations)
        {
            ia.view.clearAnimation();
            // The view is hidden even when it had no animation to cancel.
            if (ia.animation != null)
                ia.animation.cancel();

            ia.view.setVisibility(View.GONE);
        }
    }

    public final void loadItemImage(AppCompatImageView view, String packageName, int index) {
        // For page 1 and index 2, the image is "ic_welcome_page_1_image_2" and the animation
        // "tutorial_anim_page_1_item_2". A missing animation still adds the entry, with a null
        // animation.
        String image_name = "ic_welcome_page_" + page_index + "_image_" + index;
        int resource_id = this.getResources().getIdentifier(image_name, "drawable", packageName);
        if (resource_id != 0) {
            view.setImageResource(resource_id);
            view.setColorFilter(ContextColors.getColor(requireContext(), this.tint_color));

            Animation anim = null;
            final String anim_name = "tutorial_anim_page_" + page_index + "_item_" + index;
            int anim_id = this.getResources().getIdentifier(anim_name, "anim", packageName);
            if (anim_id != 0) {
                anim = AnimationUtils.loadAnimation(getContext(), anim_id);
            }
            itemAnimations.add(new TutorialItemAnimation(view, anim));
        } else {
            RcsLog.w("TutorialFragment", "loadPage image resource with idx %d does not exist", index);
            view.setVisibility(View.GONE);
        }
    }
}
