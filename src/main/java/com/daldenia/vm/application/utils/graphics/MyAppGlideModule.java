package com.daldenia.vm.application.utils.graphics;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
    // Always throws a NullPointerException
    @Override
    public final boolean isManifestParsingEnabled() {
        throw null;
    }
}
