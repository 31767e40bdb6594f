package com.daldenia.vm.application.utils.graphics;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
    // Glide reads no modules from the manifest: this module is the app's only one.
    @Override
    public final boolean isManifestParsingEnabled() {
        return false;
    }
}
