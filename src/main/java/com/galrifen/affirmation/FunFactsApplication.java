/*
 * Application startup: after the base setup runs, it creates the AffirmationRepository singleton
 * eagerly and then starts StartupManager.
 */
package com.galrifen.affirmation;

import app.affirmation.AffirmationRepository;

public class FunFactsApplication extends core.BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        initialize();
        AffirmationRepository.getInstance();
        startup.StartupManager.getInstance().start();
    }
}
