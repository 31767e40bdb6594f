package com.daldenia.rcssdk;

import app.dispatch.ActionRunnable;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Class provides access to directory lookup of Chatbots
 */
public class RcsChatbotDirectory {

	private final static String DLOG_TAG = "RcsChatbotDirectory";

	// Pointer to JNI layer
	private long mHandle;

	// Parent item handle
	private final long mUseragentHandle;

	// Interface for chatbot directory refresh completion callbacks
	public interface DirectoryListener {
		void onRefreshComplete();
	}

	/**
	 * Kept in a HashSet, so adding the same listener twice registers it once and notification
	 * order is not defined.
	 */
	private final Set<DirectoryListener> mListeners = new HashSet<>();

	/**
	 * Bound to the main looper so posted work runs on the UI thread whatever thread the native
	 * layer calls back on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public RcsChatbotDirectory(RcsUseragent useragent) {
		mUseragentHandle = useragent.getHandler();
		mHandle = create(mUseragentHandle, null);
	}

	// Notifies listeners that chatbot directory refresh is complete
	public final void completeRefresh() {
		// Iterates a snapshot of the set, so a listener may add or remove listeners from inside
		// onRefreshComplete.
		for (DirectoryListener listener : new ArrayList<>(mListeners)) {
			listener.onRefreshComplete();
		}
	}

	// Attach listener callbacks
	public void addListener(DirectoryListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * Creates chatbot directory view for this directory for the selected categories
	 * @param database database
	 * @return view
	 */
	public RcsChatbotDirectoryView createView(RcsDatabase database) {
		// Passes zero flags, so neither grouping nor search-any is requested.
		return this.createView(database, 0);
	}

	/**
	 * Destroys JNI layer item
	 */
	public void destroy() {
		// Zero marks an already destroyed handle, which makes destroy safe to call twice, once
		// explicitly and again from finalize.
		if (mHandle != 0) {
			destroy(mHandle);
			mHandle = 0;
		}
	}

	/**
	 * Does nothing
	 */
	public void dump() {
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();

		// Registers the finalizer thread with the engine before the native destroy runs on it.
		RcsEngine.registerThread();

		destroy();
	}

	/**
	 * Returns pointer to JNI layer
	 * @return pointer
	 */
	public long getHandle() {
		return mHandle;
	}

	public boolean hasCategoryExtension() {
		return hasCategories(mHandle);
	}

	/**
	 * Returns true if refresh has been called for this object
	 * @return true if directory is being refreshed
	 */
	public boolean isLoading() {
		return isLoading(mHandle);
	}

	/**
	 * Notifies the Java layer that refresh operation is complete.
	 */
	public void onRefreshComplete() {
		Thread currentThread = Thread.currentThread();

		// Hands the completion over to the main thread
		mHandler.post(new ActionRunnable(29, this));
	}

	//
	// Native methods
	//
	private native long create(long useragentHandle, String name);
	private native void destroy(long handle);
	private native void dump(long handle);
	private native boolean hasCategories(long handle);
	private native boolean isLoading(long handle);

	/**
	 * Initiates refresh
	 * @return true on success, otherwise false
	 */
	public boolean refresh() {
		return refresh(mHandle);
	}
	private native boolean refresh(long handle);

	/**
	 * Removes listener from listeners set
	 * @param listener listener to remove
	 */
	public void removeListener(DirectoryListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Creates chatbot directory view of this directory with default view categories
	 * @param database database
	 * @param flags flags
	 * @return chatbot directory view
	 */
	public RcsChatbotDirectoryView createView(RcsDatabase database, int flags) {
		// Long.MIN_VALUE matches RCS_CHATBOT_VIEW_ALL_CATEGORIES, so this overload views every
		// category.
		return this.createView(database, flags, Long.MIN_VALUE);
	}

	/**
	 * Creates chatbot directory view of this directory with given category id
	 * @param database database
	 * @param flags flags
	 * @param categoryId id of category
	 * @return chatbot directory view
	 */
	public RcsChatbotDirectoryView createView(RcsDatabase database, int flags, long categoryId) {
		return new RcsChatbotDirectoryView(this, database, flags, categoryId);
	}

}
