/*
 * Extends Glide's request manager so that every request it starts is a DrawableRequestBuilder and
 * every options object it keeps is a CustomRequestOptions. as creates the builder directly. The
 * asBitmap, asDrawable and load overrides reach it through the base class, which routes them
 * through as, so their casts hold. setRequestOptions converts plain options on the way in, so
 * callers get the subclass types back from each chained call.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

public final class CustomGlideRequests extends RequestManager {

  public CustomGlideRequests(
    final Glide glide,
    final Lifecycle lifecycle,
    final RequestManagerTreeNode treeNode,
    final Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public final DrawableRequestBuilder as(Class class1) {
    // Creates the builder for any resource class; the base manager's asBitmap, asDrawable and load
    // variants end here, which is why their results can be cast to this type.
    return new DrawableRequestBuilder(glide, this, class1, context);
  }

  @Override
  public final DrawableRequestBuilder asBitmap() {
    // The base asBitmap calls as with the bitmap class and then applies bitmap decoding, so the
    // object returned is the builder made above.
    return (DrawableRequestBuilder) super.asBitmap();
  }

  @Override
  public final DrawableRequestBuilder asDrawable() {
    return (DrawableRequestBuilder) as(Drawable.class);
  }

  @Override
  public final DrawableRequestBuilder load(Integer resourceId) {
    return (DrawableRequestBuilder) super.load(resourceId);
  }

  @Override
  public final DrawableRequestBuilder load(Object model) {
    return (DrawableRequestBuilder) super.load(model);
  }

  @Override
  public final DrawableRequestBuilder load(String model) {
    return (DrawableRequestBuilder) super.load(model);
  }

  @Override
  public final void setRequestOptions(RequestOptions options) {
    // Options that are already the subclass are kept as given; any other RequestOptions is copied
    // into a new CustomRequestOptions, so the stored options always have the subclass type.
    if (options instanceof CustomRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new CustomRequestOptions().applyOptions(options));
    }
  }

  /**
   * Same result as load(Integer), kept as a second name for callers.
   */
  public final DrawableRequestBuilder loadResource(Integer resourceId) {
    return (DrawableRequestBuilder) super.load(resourceId);
  }
}
