package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import request.RequestOptions;

/**
 * Request manager that hands out DrawableRequestBuilder and keeps default options as
 * CustomRequestOptions.
 */
public final class CustomGlideRequests extends RequestManager {

  public CustomGlideRequests(
    final Glide glide,
    final Lifecycle lifecycle,
    final RequestManagerTreeNode treeNode,
    final Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public final RequestBuilder l(Class class1) {
    // All load paths create builders here, so every builder returned by this manager has the
    // custom type.
    return new DrawableRequestBuilder(n, this, class1, o);
  }

  @Override
  public final RequestBuilder m() {
    return (DrawableRequestBuilder) super.m();
  }

  @Override
  public final RequestBuilder n() {
    // Default loads target Drawable.
    return (DrawableRequestBuilder) l(Drawable.class);
  }

  @Override
  public final RequestBuilder q(Integer resourceId) {
    return (DrawableRequestBuilder) super.q(resourceId);
  }

  @Override
  public final RequestBuilder r(Object model) {
    return (DrawableRequestBuilder) super.r(model);
  }

  @Override
  public final RequestBuilder s(String model) {
    return (DrawableRequestBuilder) super.s(model);
  }

  @Override
  public final void v(RequestOptions options) {
    // Plain options are copied into a CustomRequestOptions first so the stored defaults always
    // have the custom subtype.
    if (options instanceof CustomRequestOptions) {
      super.v(options);
    } else {
      super.v(new CustomRequestOptions().applyOptions(options));
    }
  }

  /**
   * Typed form of q, so callers get the concrete builder without a cast.
   */
  public final DrawableRequestBuilder loadResource(Integer resourceId) {
    return (DrawableRequestBuilder) super.q(resourceId);
  }
}
