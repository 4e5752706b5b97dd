package com.welritia.dominoesmultiplayer;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/**
 * The README's start command: SplashActivity launched in Robolectric against the stand-in game
 * server, printing each screen that the game reaches. Not one of the tests (surefire's default
 * patterns leave it out); -Dtest=StartGame runs it. -Ddominoes.server=URL points it at a server
 * that is already running instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        GameServer server = null;
        if (System.getProperty("dominoes.server") == null) {
            server = GameServer.start();
            System.setProperty("dominoes.server", server.httpUrl());
        }
        try {
            Screens.device("host-device-1");
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("SCREEN " + Screens.describe(screen));
            for (int i = 0; i < 3; i++) {
                screen = Screens.next(20000);
                if (screen == null) {
                    break;
                }
                System.out.println("SCREEN " + Screens.describe(screen));
            }
            Dialog dialog = Screens.dialog("", 3000);
            if (dialog != null) {
                System.out.println("DIALOG " + Screens.texts(dialog.getWindow().getDecorView()));
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
