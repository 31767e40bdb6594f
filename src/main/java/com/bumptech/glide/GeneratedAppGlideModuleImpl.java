package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.daldenia.vm.application.utils.graphics.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

import app.ui.CustomGlideRequests;

/**
 * What Glide's annotation processor generates in an app for its AppGlideModule (MyAppGlideModule):
 * Glide loads it by this name at start, applies the app's module through it and builds its request
 * managers with it, so Glide.with() hands out the app's CustomGlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    /**
     * Glide builds this by reflection through a Context constructor, so that signature must stay.
     * The context itself is not used.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to the app module.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty: no module Glide finds is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide builds is a CustomGlideRequests, made from the arguments
        // Glide passes to the factory.
        return CustomGlideRequests::new;
    }
}
