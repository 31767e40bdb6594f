package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ImagePreviewFragmentBinding;
import factory.PresenterFactoryImpl;
import app.mvp.ChatMessageSender;
import app.mvp.ConversationView;
import mvp.PresenterFactory;

/**
 * Fragment for a single image page in ImagePagerAdapter.
 */
public class ImagePreviewFragment extends ChatMessageSender<ImagePreviewPresenter> implements ConversationView {
    public ImagePreviewFragmentBinding binding;

    @Override
    public final PresenterFactory createDelegate() {
		// The argument 4 selects the factory used for this fragment's presenter.
		return new PresenterFactoryImpl(4);
	}

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The layout is inflated through data binding, and the binding is kept for
		// AudioCompletionListener.
		binding = (ImagePreviewFragmentBinding) androidx.databinding.DataBindingUtil.inflate(layoutInflater, 2131558537, viewGroup, false);
		return binding.getRoot();
	}
}
