package app.ui;

import app.setup.ConfigState;

import load.Option;
import load.Key;
import load.Transformation;

import engine.DiskCacheStrategy;

import bitmap.DownsampleStrategy;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import request.BaseRequestOptions;

/**
 * Every override casts back to this builder type so chained calls from the typed request manager
 * stay on it.
 */
public final class DrawableRequestBuilder extends RequestBuilder {

  public DrawableRequestBuilder(
    final Glide glide,
    final RequestManager requestManager,
    final Class transcodeClass,
    final Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public final BaseRequestOptions C(Transformation[] transformations) {
    return (DrawableRequestBuilder) super.C(transformations);
  }

  @Override
  public final BaseRequestOptions D() {
    return (DrawableRequestBuilder) super.D();
  }

  @Override
  public final RequestBuilder E(ConfigState state) {
    return (DrawableRequestBuilder) super.E(state);
  }

  @Override
  public final RequestBuilder F_3(BaseRequestOptions options) {
    return (DrawableRequestBuilder) super.F_3(options);
  }

  @Override
  public final RequestBuilder H_3() {
    return (DrawableRequestBuilder) super.H_3();
  }

  @Override
  public final RequestBuilder K() {
    return (DrawableRequestBuilder) super.K();
  }

  @Override
  public final RequestBuilder L(Integer resourceId) {
    return (DrawableRequestBuilder) super.L(resourceId);
  }

  @Override
  public final RequestBuilder M(Object model) {
    // Both the generic and string model paths go through O, so any model-specific handling there
    // applies to each.
    return (DrawableRequestBuilder) O(model);
  }

  @Override
  public final RequestBuilder N(String model) {
    return (DrawableRequestBuilder) O(model);
  }

  /**
   * Public alias of the E override under a readable name, for callers that want the concrete
   * return type.
   */
  public final DrawableRequestBuilder withConfig(final ConfigState state) {
    return (DrawableRequestBuilder) super.E(state);
  }

  /**
   * Public alias of the D override, returning this builder type.
   */
  public final DrawableRequestBuilder withDefaults() {
    return (DrawableRequestBuilder) super.D();
  }

  @Override
  public final BaseRequestOptions a(BaseRequestOptions options) {
    // Options merged through a plain options call are routed to F_3, the builder's own apply path.
    return (DrawableRequestBuilder) super.F_3(options);
  }

  @Override
  public final BaseRequestOptions c() {
    return (DrawableRequestBuilder) super.c();
  }

  @Override
  public final Object clone() {
    // Cloning goes through H_3, the same path as d_3, so both produce a builder copy instead of a
    // bare options object.
    return (DrawableRequestBuilder) super.H_3();
  }

  @Override
  public final BaseRequestOptions d_3() {
    return (DrawableRequestBuilder) super.H_3();
  }

  @Override
  public final BaseRequestOptions e(Class resourceClass) {
    return (DrawableRequestBuilder) super.e(resourceClass);
  }

  @Override
  public final BaseRequestOptions f(DiskCacheStrategy strategy) {
    return (DrawableRequestBuilder) super.f(strategy);
  }

  @Override
  public final BaseRequestOptions g(DownsampleStrategy strategy) {
    // Downsampling is stored as an option value, matching CustomRequestOptions.
    return (DrawableRequestBuilder) u(DownsampleStrategy.g, strategy);
  }

  @Override
  public final BaseRequestOptions h() {
    return (DrawableRequestBuilder) super.h();
  }

  @Override
  public final BaseRequestOptions k() {
    // Sets the flag on this builder in place and returns it without copying.
    z = true;
    return this;
  }

  @Override
  public final BaseRequestOptions l() {
    return (DrawableRequestBuilder) super.l();
  }

  @Override
  public final BaseRequestOptions m() {
    return (DrawableRequestBuilder) super.m();
  }

  @Override
  public final BaseRequestOptions n() {
    return (DrawableRequestBuilder) super.n();
  }

  @Override
  public final BaseRequestOptions p(int size) {
    // A single size requests a square target, for example 64 becomes 64 by 64.
    return (DrawableRequestBuilder) q(size, size);
  }

  @Override
  public final BaseRequestOptions q(int width, int height) {
    return (DrawableRequestBuilder) super.q(width, height);
  }

  @Override
  public final BaseRequestOptions r() {
    return (DrawableRequestBuilder) super.r();
  }

  @Override
  public final BaseRequestOptions u(Option option, Object value) {
    return (DrawableRequestBuilder) super.u(option, value);
  }

  @Override
  public final BaseRequestOptions v(Key key) {
    return (DrawableRequestBuilder) super.v(key);
  }

  @Override
  public final BaseRequestOptions w() {
    return (DrawableRequestBuilder) super.w();
  }

  @Override
  public final BaseRequestOptions x(Resources.Theme theme) {
    return (DrawableRequestBuilder) super.x(theme);
  }

  @Override
  public final BaseRequestOptions y(Transformation transformation) {
    // Passes true as the second argument to z together with the transformation.
    return (DrawableRequestBuilder) z(transformation, true);
  }

}
