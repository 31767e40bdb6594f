/*
 * Creates a ListenableWorker by class name through reflection: the name is loaded as a class,
 * checked to be a ListenableWorker subclass and instantiated through its (Context,
 * WorkerParameters) constructor. Any failure in loading, casting or construction yields null
 * instead of an exception. A worker that reports it has already been used causes an
 * IllegalStateException, so callers get either null or an unused instance.
 */
package app.util;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

public final class ReflectiveWorkerFactory {
    static {
        Logger.tagWithPrefix("WorkerFactory");
    }
    
    public static ListenableWorker createWorker2(final Context context, final String name, final WorkerParameters workerParameters) {
        ListenableWorker instance = null;
        Class<? extends ListenableWorker> subclass;
        try {
            subclass = Class.forName(name).asSubclass(ListenableWorker.class);
        }
        catch (Throwable t) {
            Logger.get().getClass();
            subclass = null;
        }
        if (subclass != null) {
            try {
                // Only the two-argument constructor is looked up; a worker class without it ends
                // up as null.
                instance = subclass.getDeclaredConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, workerParameters);
            }
            catch (Throwable t2) {
                Logger.get().getClass();
            }
        }
        if (instance == null || !instance.isUsed()) {
            return instance;
        }
        final StringBuilder sb = new StringBuilder("WorkerFactory (");
        sb.append(ReflectiveWorkerFactory.class.getName());
        sb.append(") returned an instance of a ListenableWorker (");
        sb.append(name);
        sb.append(") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.");
        throw new IllegalStateException(sb.toString());
    }
}
