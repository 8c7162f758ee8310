package core;

import com.galrifen.affirmation.BuildConfig;

import app.ads.PurchaseApplication;
import app.ads.RemoteConfig;

/**
 * Application base that wires the shared services: remote config (from its bundled default asset
 * until a refresh replaces it), billing and the screen receiver.
 */
public class BaseApplication extends PurchaseApplication {
    protected void initialize() {
        RemoteConfig.getInstance().load(this, "remote_config", BuildConfig.REMOTE_CONF_URL);
        initBilling(BuildConfig.SKU_PRO_INAPP, "", "");
        registerScreenReceiver();
    }
}
