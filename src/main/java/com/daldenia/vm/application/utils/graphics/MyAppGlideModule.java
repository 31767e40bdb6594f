package com.daldenia.vm.application.utils.graphics;

import maps.b_2;

public final class MyAppGlideModule extends b_2 {
    // Always throws a NullPointerException
    @Override
    public final void a() {
        throw null;
    }
}
