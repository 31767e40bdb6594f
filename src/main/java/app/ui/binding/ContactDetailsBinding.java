/*
 * Base for a binding over a details pane. It holds the pane's rows, labels, dividers and value
 * text, plus one nullable Boolean that subclasses turn into visibility through setEnabled. The
 * second block of fields aliases the first. photoRow and videoRow are rowOne and rowTwo,
 * documentRow is headerLayout, the three counts are the three labels, and the thumbnails are the
 * four dividers. Writing through either name therefore reaches the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContactDetailsBinding extends ViewDataBinding {
    public Boolean enabled;
    public final View dividerFour;
    public final View dividerOne;
    public final View dividerThree;
    public final View dividerTwo;
    public final LinearLayout headerLayout;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView labelTwo;
    public final LinearLayout bodyLayout;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final AppCompatTextView valueView;

    // The same views under the names ConversationInfoPresenter uses for the media pane.
    public final LinearLayout photoRow;
    public final LinearLayout videoRow;
    public final LinearLayout documentRow;
    public final AppCompatTextView photoCount;
    public final AppCompatTextView videoCount;
    public final AppCompatTextView documentCount;
    public final View firstThumbnail;
    public final View secondThumbnail;
    public final View thirdThumbnail;
    public final View fourthThumbnail;

    /**
     * Implementations store the value in enabled and request a rebind; ContactDetailsViewBinding
     * unboxes a null value as false.
     */
    public abstract void setEnabled(Boolean value);

    public ContactDetailsBinding(DataBindingComponent bindingComponent, View view, LinearLayout linearLayout, LinearLayout linearLayout2, AppCompatTextView textView, AppCompatTextView textView2, AppCompatTextView textView3, AppCompatTextView textView4, View view2, View view3, View view4, View view5, LinearLayout linearLayout3, LinearLayout linearLayout4) {
        // Zero local fields: no observable object is tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, view, 0);
        this.headerLayout = linearLayout;
        this.bodyLayout = linearLayout2;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.valueView = textView4;
        this.dividerOne = view2;
        this.dividerTwo = view3;
        this.dividerThree = view4;
        this.dividerFour = view5;
        this.rowOne = linearLayout3;
        this.rowTwo = linearLayout4;
        this.photoRow = linearLayout3;
        this.videoRow = linearLayout4;
        this.documentRow = linearLayout;
        // photoCount is labelTwo, videoCount is labelThree and documentCount is labelOne, so the
        // order differs from the label numbering.
        this.photoCount = textView2;
        this.videoCount = textView3;
        this.documentCount = textView;
        this.firstThumbnail = view2;
        this.secondThumbnail = view3;
        this.thirdThumbnail = view4;
        this.fourthThumbnail = view5;
    }

    /** Whether the conversation has attachments: shows the rows and thumbnails (the enabled flag). */
    public void setHasAttachments(Boolean hasAttachments) {
        // Any rebind, and the visibility rules it applies, come from the subclass's setEnabled.
        setEnabled(hasAttachments);
    }

    /** The layout declares no variables set by id: callers use the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /** No observable field is registered, so no field change asks for a rebind. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
