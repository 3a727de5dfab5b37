/*
 * Runs the program from a cold start to its end. Name order makes the exit test run after the
 * splash test, in the same program. The splash test checks pixel colours of the two splash images
 * and the switch after frame 31. The exit test picks the last main-menu entry and checks that the
 * program and GameView's loop both stop.
 */
package com.main;

import static com.main.Emu.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.ExitScreen;
import unnamed.Globals;
import unnamed.MenuScreen2;
import unnamed.SplashScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartExitTest {

    @Test
    public void a_splashGivesWayToTheMainMenu() throws Exception {
        start();
        final GameScene splash = screen();
        assertTrue(splash instanceof SplashScreen);
        assertEquals("white behind cp.png", 0xffffff, pixel(splash, 0, 0));
        assertEquals("cp.png in the middle", 0x2850c8, pixel(splash, 120, 160));
        await("sp.png", () -> (Integer) get(splash, "frame") > 31);
        assertEquals("black behind sp.png", 0, pixel(splash, 0, 0));
        assertEquals("sp.png in the middle", 0xc82828, pixel(splash, 120, 160));
        await("the main menu", () -> screen() instanceof MenuScreen2);
        assertEquals(2, Globals.state);
    }

    @Test
    public void b_exitEndsTheProgram() throws Exception {
        mainMenu();
        // From item 0, -1 wraps the selection to item 3, which leads to the exit screen.
        key(-1);
        assertEquals(3, get(screen(), "selected"));
        key(-5);
        await("the exit screen", () -> screen() instanceof ExitScreen);
        await("the end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertFalse(GameView.running);
        // Reading ticks twice, 200 ms apart, shows the loop has stopped only if the count does not
        // change.
        Thread.sleep(200);
        int ticks = Midlet.view.ticks;
        Thread.sleep(200);
        assertEquals("the loop has stopped", ticks, Midlet.view.ticks);
    }
}
