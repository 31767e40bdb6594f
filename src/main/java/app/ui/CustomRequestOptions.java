package app.ui;

import load.Option;
import load.Key;
import load.Transformation;

import engine.DiskCacheStrategy;

import bitmap.DownsampleStrategy;

import android.content.res.Resources;

import request.BaseRequestOptions;
import request.RequestOptions;

/**
 * Overrides narrow the return to this type so chained calls keep the subclass instead of falling
 * back to the base options type.
 */
public final class CustomRequestOptions extends RequestOptions {

  @Override
  public final BaseRequestOptions D() {
    return (CustomRequestOptions) super.D();
  }

  public final CustomRequestOptions applyOptions(RequestOptions options) {
    return (CustomRequestOptions) super.a(options);
  }

  @Override
  public final BaseRequestOptions a(BaseRequestOptions options) {
    return (CustomRequestOptions) super.a(options);
  }

  @Override
  public final BaseRequestOptions b() {
    return (CustomRequestOptions) super.b();
  }

  @Override
  public final Object clone() {
    return (CustomRequestOptions) super.d_3();
  }

  @Override
  public final BaseRequestOptions d_3() {
    return (CustomRequestOptions) super.d_3();
  }

  @Override
  public final BaseRequestOptions e(Class resourceClass) {
    return (CustomRequestOptions) super.e(resourceClass);
  }

  @Override
  public final BaseRequestOptions f(DiskCacheStrategy strategy) {
    return (CustomRequestOptions) super.f(strategy);
  }

  @Override
  public final BaseRequestOptions g(DownsampleStrategy strategy) {
    // Downsampling is stored as an option value rather than delegated to the superclass method.
    return (CustomRequestOptions) u(DownsampleStrategy.g, strategy);
  }

  @Override
  public final BaseRequestOptions h() {
    return (CustomRequestOptions) super.h();
  }

  @Override
  public final BaseRequestOptions k() {
    // Sets the flag directly and returns this same instance rather than a copy.
    z = true;
    return this;
  }

  @Override
  public final BaseRequestOptions l() {
    return (CustomRequestOptions) super.l();
  }

  @Override
  public final BaseRequestOptions m() {
    return (CustomRequestOptions) super.m();
  }

  @Override
  public final BaseRequestOptions n() {
    return (CustomRequestOptions) super.n();
  }

  @Override
  public final BaseRequestOptions q(int width, int height) {
    return (CustomRequestOptions) super.q(width, height);
  }

  @Override
  public final BaseRequestOptions r() {
    return (CustomRequestOptions) super.r();
  }

  @Override
  public final BaseRequestOptions u(Option option, Object value) {
    return (CustomRequestOptions) super.u(option, value);
  }

  @Override
  public final BaseRequestOptions v(Key key) {
    return (CustomRequestOptions) super.v(key);
  }

  @Override
  public final BaseRequestOptions w() {
    return (CustomRequestOptions) super.w();
  }

  @Override
  public final BaseRequestOptions x(Resources.Theme theme) {
    return (CustomRequestOptions) super.x(theme);
  }

  @Override
  public final BaseRequestOptions y(Transformation transformation) {
    // Passes true as the second argument to z together with the transformation.
    return (CustomRequestOptions) z(transformation, true);
  }

  @Override
  public final BaseRequestOptions C(Transformation[] transformations) {
    // Always throws a NullPointerException; arrays of transformations are not supported on this
    // options type.
    throw null;
  }

}
