/*
 * Narrows the return type of Glide's request option setters to CustomRequestOptions, so chained
 * calls keep the subclass type. Each override delegates to the base class and casts the result.
 * The cast holds because the base setters return either this object or a clone of it, and a clone
 * keeps its runtime class. applyOptions lets CustomGlideRequests copy a plain RequestOptions into
 * a new instance.
 */
package app.ui;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import android.content.res.Resources;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class CustomRequestOptions extends RequestOptions {

  @Override
  public final CustomRequestOptions dontTransform() {
    return (CustomRequestOptions) super.dontTransform();
  }

  public final CustomRequestOptions applyOptions(RequestOptions options) {
    // Merges the given options into this object through the base apply. Settings that are set in
    // the argument overwrite the ones already held here, and the result is this object or its
    // clone.
    return (CustomRequestOptions) super.apply(options);
  }

  @Override
  public final CustomRequestOptions apply(BaseRequestOptions options) {
    return (CustomRequestOptions) super.apply(options);
  }

  @Override
  public final CustomRequestOptions autoClone() {
    // After this call, a setter used on locked options works on a clone instead of failing, and
    // the returned clone still has this class.
    return (CustomRequestOptions) super.autoClone();
  }


  @Override
  public final CustomRequestOptions clone() {
    // Object cloning keeps the runtime class, so the copy casts back to this type and is
    // independent of this object when it is changed later.
    return (CustomRequestOptions) super.clone();
  }

  @Override
  public final CustomRequestOptions decode(Class resourceClass) {
    return (CustomRequestOptions) super.decode(resourceClass);
  }

  @Override
  public final CustomRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (CustomRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public final CustomRequestOptions downsample(DownsampleStrategy strategy) {
    // Stores the strategy under the downsample option key through this class's set, so the result
    // already has this class's return type.
    return (CustomRequestOptions) set(DownsampleStrategy.OPTION, strategy);
  }

  @Override
  public final CustomRequestOptions fitCenter() {
    return (CustomRequestOptions) super.fitCenter();
  }

  @Override
  public final CustomRequestOptions lock() {
    // Freezes these options. After this, setters throw unless autoClone was called, in which case
    // they return a modified clone.
    return (CustomRequestOptions) super.lock();
  }

  @Override
  public final CustomRequestOptions optionalCenterCrop() {
    return (CustomRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public final CustomRequestOptions optionalCenterInside() {
    return (CustomRequestOptions) super.optionalCenterInside();
  }

  @Override
  public final CustomRequestOptions optionalFitCenter() {
    return (CustomRequestOptions) super.optionalFitCenter();
  }

  @Override
  public final CustomRequestOptions override(int width, int height) {
    return (CustomRequestOptions) super.override(width, height);
  }

  @Override
  public final CustomRequestOptions optionalCircleCrop() {
    return (CustomRequestOptions) super.optionalCircleCrop();
  }

  @Override
  public final CustomRequestOptions set(Option option, Object value) {
    // The base set records the value under its option key and returns this object or its clone,
    // and downsample relies on that.
    return (CustomRequestOptions) super.set(option, value);
  }

  @Override
  public final CustomRequestOptions signature(Key key) {
    return (CustomRequestOptions) super.signature(key);
  }

  @Override
  public final CustomRequestOptions dontAnimate() {
    return (CustomRequestOptions) super.dontAnimate();
  }

  @Override
  public final CustomRequestOptions theme(Resources.Theme theme) {
    return (CustomRequestOptions) super.theme(theme);
  }

  @Override
  public final CustomRequestOptions transform(Transformation transformation) {
    return (CustomRequestOptions) super.transform(transformation);
  }

  @Override
  public final CustomRequestOptions transform(Transformation[] transformations) {
    throw null;
  }

}
