/*
 * Row for one file message in the media list; MediaListPresenter uses these for its "any other
 * file" type. bind shows the file's base name and a subtitle drawn from a string resource chosen
 * by MIME type. It also shows a preview that Glide loads, crops to the centre and rounds at the
 * corners. The MIME type comes from the content resolver for a file URI, with a guess from the
 * file name as fallback. FileUtils.q builds the subtitle from the chosen resource, the context and
 * the file name.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.utils.RcsMimeUtils;

import app.adapter.AdapterContext;
import com.bumptech.glide.request.RequestOptions;
import items.SectionItem;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;
import java.util.Objects;

public final class MediaFileItem extends SectionItem {
    public final RcsMessage message;

    public MediaFileItem(RcsMessage rcsMessage, HeaderItem headerItem) {
        super(headerItem);
        this.message = rcsMessage;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof MediaFileItem)) {
            return false;
        }
        // Identity follows the message, in line with hashCode.
        return message.equals(((MediaFileItem) object).message);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(message);
    }

    @Override
    public final void bind(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int position) {
        MediaFileViewHolder mediaFileViewHolder = (MediaFileViewHolder) viewHolder;
        Context context = mediaFileViewHolder.getRoot().getContext();
        RequestOptions options = new RequestOptions()
            .transform(new CenterCrop(), new RoundedCorners(16));
        String fileName = message.getFileName();
        File file = new File(fileName);
        String string = null;
        // Only the last path element is shown as the title: "/a/b/report.pdf" is shown as
        // "report.pdf".
        mediaFileViewHolder.titleView.setText(file.getName());
        Uri fromFile = Uri.fromFile(new File(fileName));
        String type = context.getContentResolver().getType(fromFile);
        // getType can return null for a file URI. The name-based guess then applies, and if that
        // is also null the generic resource is used.
        if (type == null) {
            type = RcsMimeUtils.guessMimeType(fileName);
        }
        if (type != null) {
            // The checks run in order and test prefixes: "audio/mpeg" takes this first branch, and
            // a type that matches nothing falls through to the generic resource.
            if (type.startsWith("audio")) {
                string = androidx.fragment.app.FileUtils.q(2131886758, context, fileName);
            } else if (type.startsWith("application/pdf") || type.startsWith("application/x-pdf")) {
                string = androidx.fragment.app.FileUtils.q(2131886761, context, fileName);
            } else if (type.startsWith("application/vnd.ms-excel") || type.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
                string = androidx.fragment.app.FileUtils.q(2131886759, context, fileName);
            } else if (androidx.fragment.app.FileUtils.v(type)) {
                string = androidx.fragment.app.FileUtils.q(2131886763, context, fileName);
            } else if (type.startsWith("application/vnd.ms-powerpoint") || type.startsWith("application/vnd.openxmlformats-officedocument.presentationml")) {
                string = androidx.fragment.app.FileUtils.q(2131886762, context, fileName);
            } else {
                string = androidx.fragment.app.FileUtils.q(2131886760, context, fileName);
            }
        } else {
            string = androidx.fragment.app.FileUtils.q(2131886760, context, fileName);
        }
        mediaFileViewHolder.subtitleView.setText(string);
        com.bumptech.glide.Glide.with(context).load(androidx.fragment.app.FileUtils.m(context, fileName)).apply(options).into(mediaFileViewHolder.thumbnail);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new MediaFileViewHolder(view, adapterContext);
    }

    @Override
    public final int getLayoutId() {
        return 2131558491;
    }
}
