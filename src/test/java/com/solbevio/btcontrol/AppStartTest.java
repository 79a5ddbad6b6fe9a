/*
 * Starts the app from its launcher activity as on a fresh install and checks that the first screen
 * reached is LoginActivity with its login label on screen.
 */
package com.solbevio.btcontrol;

import android.app.Activity;

import com.solbevio.btcontrol.account.LoginActivity;
import com.solbevio.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher of a fresh install reaches the login screen (README's start command). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void freshInstallStartsAtLogin() throws Exception {
        Activity screen = AppRun.follow(MainActivity.class, null);
        // The picture of the screen is written under target/, and the NATIVE graphics mode set on
        // the class lets Robolectric render real pixels for it.
        AppRun.print(screen, "target/start-screen.png");

        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(AppRun.texts(screen).contains(screen.getString(com.solbevio.btcontrol.app.R.string.logonLogin)));
    }
}
