/*
 * Presenter base sharing a context, a checked flag and a selected position that starts at -1.
 */
package app.chat;

import android.content.Context;

import app.mvp.BasePresenter;

public abstract class ContextHolderBase extends BasePresenter {
    public Context context;
    public boolean checked;
    public int selectedPosition = -1;
}
