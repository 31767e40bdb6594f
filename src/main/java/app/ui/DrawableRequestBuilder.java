/*
 * Narrows Glide's request builder so each configuring call returns a DrawableRequestBuilder, which
 * keeps a fluent chain typed to this class. Instances come from CustomGlideRequests.as, which
 * passes the transcode class. Each override delegates to RequestBuilder and casts the result,
 * which works because the base methods return this builder or a clone of it. withConfig,
 * withDefaults and the one-argument override are shortcuts that forward to other methods of the
 * same builder.
 */
package app.ui;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The class is final, so the casts in the overrides below never meet a further subclass.
 */
public final class DrawableRequestBuilder extends RequestBuilder {

  public DrawableRequestBuilder(
    final Glide glide,
    final RequestManager requestManager,
    final Class transcodeClass,
    final Context context) {
    // The transcode class is the resource type the finished request produces, for example the
    // drawable class when it is made from asDrawable.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public final DrawableRequestBuilder transform(Transformation[] transformations) {
    return (DrawableRequestBuilder) super.transform(transformations);
  }

  @Override
  public final DrawableRequestBuilder dontTransform() {
    return (DrawableRequestBuilder) super.dontTransform();
  }

  @Override
  public final DrawableRequestBuilder addListener(RequestListener state) {
    // Adds the listener to those already registered rather than replacing them.
    return (DrawableRequestBuilder) super.addListener(state);
  }

  @Override
  public final DrawableRequestBuilder apply(BaseRequestOptions options) {
    // Settings given in the argument override the ones already on this builder.
    return (DrawableRequestBuilder) super.apply(options);
  }

  @Override
  public final DrawableRequestBuilder clone() {
    // The copy keeps this runtime class, so it can be configured separately without changing this
    // builder.
    return (DrawableRequestBuilder) super.clone();
  }

  @Override
  public final DrawableRequestBuilder getDownloadOnlyRequest() {
    // Returns a builder derived from this one that only fetches the data into the cache. The cast
    // depends on the base class copying this builder.
    return (DrawableRequestBuilder) super.getDownloadOnlyRequest();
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

  /**
   * Another name for addListener: the listener is added to the existing ones, and no configuration
   * object is involved.
   */
  public final DrawableRequestBuilder withConfig(final RequestListener state) {
    return (DrawableRequestBuilder) super.addListener(state);
  }

  /**
   * Another name for dontTransform: it turns off transformations on this request.
   */
  public final DrawableRequestBuilder withDefaults() {
    return (DrawableRequestBuilder) super.dontTransform();
  }


  @Override
  public final DrawableRequestBuilder centerCrop() {
    return (DrawableRequestBuilder) super.centerCrop();
  }



  @Override
  public final DrawableRequestBuilder decode(Class resourceClass) {
    return (DrawableRequestBuilder) super.decode(resourceClass);
  }

  @Override
  public final DrawableRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
    return (DrawableRequestBuilder) super.diskCacheStrategy(strategy);
  }

  @Override
  public final DrawableRequestBuilder downsample(DownsampleStrategy strategy) {
    // Stores the strategy through this class's set, so its result is already this type.
    return (DrawableRequestBuilder) set(DownsampleStrategy.OPTION, strategy);
  }

  @Override
  public final DrawableRequestBuilder fitCenter() {
    return (DrawableRequestBuilder) super.fitCenter();
  }

  @Override
  public final DrawableRequestBuilder lock() {
    return (DrawableRequestBuilder) super.lock();
  }

  @Override
  public final DrawableRequestBuilder optionalCenterCrop() {
    return (DrawableRequestBuilder) super.optionalCenterCrop();
  }

  @Override
  public final DrawableRequestBuilder optionalCenterInside() {
    return (DrawableRequestBuilder) super.optionalCenterInside();
  }

  @Override
  public final DrawableRequestBuilder optionalFitCenter() {
    return (DrawableRequestBuilder) super.optionalFitCenter();
  }

  @Override
  public final DrawableRequestBuilder override(int size) {
    // Requests a square target by forwarding to the two-argument form, for example override(64)
    // becomes override(64, 64).
    return (DrawableRequestBuilder) override(size, size);
  }

  @Override
  public final DrawableRequestBuilder override(int width, int height) {
    return (DrawableRequestBuilder) super.override(width, height);
  }

  @Override
  public final DrawableRequestBuilder optionalCircleCrop() {
    return (DrawableRequestBuilder) super.optionalCircleCrop();
  }

  @Override
  public final DrawableRequestBuilder set(Option option, Object value) {
    return (DrawableRequestBuilder) super.set(option, value);
  }

  @Override
  public final DrawableRequestBuilder signature(Key key) {
    return (DrawableRequestBuilder) super.signature(key);
  }

  @Override
  public final DrawableRequestBuilder dontAnimate() {
    return (DrawableRequestBuilder) super.dontAnimate();
  }

  @Override
  public final DrawableRequestBuilder theme(Resources.Theme theme) {
    return (DrawableRequestBuilder) super.theme(theme);
  }

  @Override
  public final DrawableRequestBuilder transform(Transformation transformation) {
    return (DrawableRequestBuilder) super.transform(transformation);
  }

}
