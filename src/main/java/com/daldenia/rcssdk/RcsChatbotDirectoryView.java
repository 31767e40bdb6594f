package com.daldenia.rcssdk;

import java.nio.ByteBuffer;

public class RcsChatbotDirectoryView extends RcsAbstractView {
	
	final static private String DLOG_TAG = "RcsChatbotDirectoryView";

	/**
	 * Category id values accepted by create; real category ids are expected to avoid these two.
	 */
	public final static long RCS_CHATBOT_VIEW_ALL_CATEGORIES = Long.MIN_VALUE;
	public final static long RCS_CHATBOT_VIEW_POPULAR_CATEGORIES = -1;
    /**
     * Flag bits are OR-ed into the flags argument of create, e.g. grouping plus search-any gives
     * 0x40010000.
     */
    public final static int RCS_CHATBOT_VIEW_FLAGS_GROUP_BY_CATEGORIES = 0x00010000;

	public final static int RCS_CHATBOT_DIR_VIEW_FLAGS_SEARCH_ANY = 0x40000000;

	/**
	 * Constructor
	 * @param directory directory
	 * @param database database
	 * @param flags flags
	 * @param categoryId category id
	 */
	public RcsChatbotDirectoryView(RcsChatbotDirectory directory, RcsDatabase database, int flags,
            long categoryId) {
		super(database);
		// Native view is created with no keyword; the directory handle must still be live
		// (non-zero) at this point.
		setHandle(create(directory.getHandle(), flags, categoryId, null));
	}

	/**
	 * Returns item at given section and index
	 * @param section section
	 * @param index index
	 * @return chatbot object
	 */
	public Chatbot getBotInSection(int section, int index) {
		// Assumes the native lookup returns an object; an out-of-range section or index would fail
		// here when the position is stored.
		final Chatbot bot = getItemInSection(Chatbot.class, getHandle(), section, index);
		// Position is recorded on the Java object so callers can map a bot back to its row; both
		// stay -1 until set here.
		bot.mSection = section;
		bot.mIndex = index;
		return bot;
	}
	
	/**
	 * Returns category at given index
	 * @param index idx of category
	 * @return category object
	 */
	public Category getCategory(int index) {
		return getCategory(Category.class, getHandle(), index);
	}

	/**
	 * Flat and untyped lookups are refused; use getBotInSection or getCategory instead.
	 */
	@Override
	public RcsViewItem getItem(int index) {
		RcsLog.w(DLOG_TAG, "getItem is not supported here");
		return null;
	}

	@Override
	public RcsViewItem getItemInSection(int section, int index) {
		RcsLog.w(DLOG_TAG, "getItemInSection is not supported here");
		return null;
	}

	/**
	 * @param directoryHandle parent instance pointer
	 * @param flags view flags
	 * @param categoryId category id
	 * @return instance pointer
	 */
	private native long create(long directoryHandle, int flags, long categoryId, String keyword);
	private native Chatbot getItemInSection(Class bot, long handle, int section, int index);
	private native Category getCategory(Class cat, long handle, int idx);
	
	/**
	 * Represents Chatbot
	 */
	public static class Chatbot {
		/**
		 * Constructor
		 * @param name name
		 * @param uri uri
		 * @param avatar avatar
		 * @param isVerified true if verified
		 * @param isSubscribed true if subscribed
		 */
		public Chatbot(byte[] name, byte[] uri, ByteBuffer avatar, boolean isVerified, boolean isSubscribed) {
			this.mName = RcsEngine.fromBytes(name);
			this.mUri = RcsEngine.fromBytes(uri);
			this.mAvatar = avatar;
			this.mVerified = isVerified;
			this.mSubscribed = isSubscribed;
		}
		public ByteBuffer getAvatar() {
			// Read-only view shares the bytes but keeps callers from writing into the stored
			// avatar; each call gives an independent position.
			return mAvatar != null ? mAvatar.asReadOnlyBuffer() : null;
		}

		/**
		 * @return index in section
		 */
		public int getIndex() {
			return mIndex;
		}

		/**
		 * @return bot name
		 */
		public String getName() {
			return mName;
		}

		/**
		 * @return section
		 */
		public int getSection() {
			return mSection;
		}

		/**
		 * @return URI of item
		 */
		public String getUri() {
			return mUri;
		}

		/**
		 * @return True if subscribed
		 */
		public boolean isSubscribed() {
			return mSubscribed;
		}

		/**
		 * @return true if verified
		 */
		public boolean isVerified() {
			return mVerified;
		}

		@Override
		public String toString() {
			return "Chatbot{" +
					"mName='" + mName + '\'' +
					", mUri='" + mUri + '\'' +
					", mAvatar=" + mAvatar +
					", mVerified=" + mVerified +
					", mSubscribed=" + mSubscribed +
					'}';
		}

		private final String mName;
		private final String mUri;
		private final ByteBuffer mAvatar;
		private final boolean mVerified;
		private final boolean mSubscribed;

		private int mSection = -1;
		private int mIndex = -1;
	}

	/**
	 * Represents category
	 */
	public static class Category {
		/**
		 * Constructor
		 * @param description category description
		 * @param icon category icon
		 * @param id category
		 */
		public Category(byte[] description, ByteBuffer icon, long id) {
			this.mDescription = RcsEngine.fromBytes(description);
			this.mIcon = icon;
			this.mId = id;
		}

		public String getDescription() {
			return mDescription;
		}

		public ByteBuffer getIcon() {
			// Same read-only sharing as the chatbot avatar.
			return mIcon != null ? mIcon.asReadOnlyBuffer() : null;
		}

		public long getId() {
			return mId;
		}

		@Override
		public String toString() {
			return "Category{" +
					"mDescription='" + mDescription + '\'' +
					", mIcon=" + mIcon +
					", mId=" + mId +
					'}';
		}

		private final String mDescription;
		private final ByteBuffer mIcon;

		private final long mId;
	}

}
