/*
 * Splash exit handler that logs a warning and removes the splash view at once, so the splash
 * screen goes away without a custom exit animation. This listener type exists only from API 31.
 */
package app.ipcall;

import android.window.SplashScreen;
import android.window.SplashScreenView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.ipcall.IpCallActivity;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    @Override
    public void onSplashScreenExit(SplashScreenView splashScreenView) {
        if (IpCallActivity.resourceFlag) {
        }
        RcsLog.w("IpCallActivity", "onSplashScreenExit.onStart");
        splashScreenView.remove();
    }
}
