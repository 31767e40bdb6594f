package app.system;

import android.content.Context;

import com.daldenia.vm.application.RcsApplication;

import java.io.File;

/**
 * Where manual configuration files are looked for: the "cfg" folder in the app's external files
 * (its internal files when there is no external storage). The setup page for a manual
 * configuration source stores "file:" plus the path this returns.
 */
public final class ConfigFiles {
    private ConfigFiles() {
    }

    /** The folder (ending in a separator) when name is null, else the file of that name in it. */
    public static String getPath(String name) {
        Context context = RcsApplication.instance.getApplicationContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        String root = new File(base, "cfg").getPath() + File.separator;
        return name == null ? root : root + name;
    }
}
