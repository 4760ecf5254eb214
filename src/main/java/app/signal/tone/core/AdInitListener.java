package app.signal.tone.core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Hears that the ads SDK has started; nothing waits on it.
 */
public class AdInitListener implements OnInitializationCompleteListener {
    public static final AdInitListener instance = new AdInitListener();

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
