package com.daldenia.vm.application.contacthandling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.daldenia.rcssdk.RcsChatbotDirectoryView;
import com.daldenia.vm.application.R;

import java.nio.ByteBuffer;

import app.contacts.Contact;

/**
 * The round avatar of a contact, chatbot or group: the contact's photo when it has one, the
 * chatbot's icon, a fixed image, or else the default avatar.
 */
public class ContactBadge extends AppCompatImageView {

    /** Size of the bitmap {@link #getBitmap()} draws when the badge has not been laid out. */
    private static final int DEFAULT_SIZE_DP = 48;

    /**
     * This is the fallback in every setter when there is no usable image.
     */
    private int defaultAvatarId = R.drawable.img_default_avatar;
    /**
     * Non-null only after setBadgeFromContact with a contact; every other setter clears it.
     */
    private Contact contact;

    public ContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(defaultAvatarId);
    }

    /** The image shown when there is no photo. */
    public void setDefaultAvatarId(int resId) {
        this.defaultAvatarId = resId;
        // While a contact is bound, changing the default does not touch the shown image.
        if (contact == null) {
            setImageResource(resId);
        }
    }

    /** Shows the contact's photo, or the default avatar when it has none. */
    public void setBadgeFromContact(Contact contact) {
        this.contact = contact;
        Uri photo = contact != null ? contact.photoUri : null;
        if (photo != null) {
            setImageURI(photo);
            // An unreadable photo URI leaves no drawable, and the default avatar is shown instead.
            if (getDrawable() != null) {
                return;
            }
        }
        setImageResource(defaultAvatarId);
    }

    /** Same as {@link #setBadgeFromContact}; null clears the badge back to the default. */
    public void setContact(Contact contact) {
        setBadgeFromContact(contact);
    }

    /** Same as {@link #setBadgeFromContact}; null clears the badge back to the default. */
    public void bindContact(Contact contact) {
        setBadgeFromContact(contact);
    }

    /** Shows a fixed drawable (group, selected, chatbot list icons ...). */
    public void setBadgeImage(int resId) {
        this.contact = null;
        setImageResource(resId);
    }

    /** Shows the given drawable; null shows the default avatar. */
    public void setImage(Drawable drawable) {
        this.contact = null;
        if (drawable == null) {
            setImageResource(defaultAvatarId);
        } else {
            setImageDrawable(drawable);
        }
    }

    /** Loads a chatbot's media icon from its URL; the default avatar stands until it arrives. */
    public void setBadgeFromChatbotMediaIconUrl(String url) {
        this.contact = null;
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultAvatarId);
            return;
        }
        // The default shows while loading and after a failed load. circleCrop makes the icon
        // round.
        Glide.with(getContext()).load(url).placeholder(defaultAvatarId).error(defaultAvatarId)
                .circleCrop().into(this);
    }

    /** Shows the avatar the chatbot directory holds for the bot. */
    public void setBadgeFromChatBot(RcsChatbotDirectoryView.Chatbot chatbot) {
        setFromImageBytes(chatbot != null ? chatbot.getAvatar() : null);
    }

    /** Shows the icon the chatbot directory holds for the category. */
    public void setBadgeFromChatBotCategory(RcsChatbotDirectoryView.Category category) {
        setFromImageBytes(category != null ? category.getIcon() : null);
    }

    private void setFromImageBytes(ByteBuffer buffer) {
        this.contact = null;
        Bitmap bitmap = null;
        // A null or empty buffer, or bytes that do not decode, fall back to the default avatar.
        if (buffer != null && buffer.remaining() > 0) {
            byte[] bytes = new byte[buffer.remaining()];
            // Reading through a duplicate leaves the caller's buffer position unmoved. For
            // example, position 10 and limit 110 copies 100 bytes.
            buffer.duplicate().get(bytes);
            // Returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(defaultAvatarId);
        }
    }

    /**
     * The badge drawn into a bitmap, for notification icons. A badge that has not been laid out
     * is measured at 48dp.
     */
    public Bitmap getBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            // For example, 48dp at density 2.0 is 96 px, and at 2.75 it is 132 px.
            int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
            int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            // A view that has never been laid out has zero size and would draw nothing, so it is
            // measured and laid out first.
            measure(spec, spec);
            layout(0, 0, size, size);
            width = size;
            height = size;
        }
        // ARGB_8888 keeps the transparency around the round avatar.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
