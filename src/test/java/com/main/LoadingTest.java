/*
 * Checks the loading screen shown at stage 2 and on the last life, and the boolean flag it saves
 * in record store "zxc" so a later start reads it instead of loading again. Before each test the
 * game returns to the main menu, the store is deleted and the static flags are cleared, so each
 * test sees a first start. These tests run the real game loop and wait on screens with await
 * rather than stepping frames.
 */
package com.main;

import static com.main.Emu.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FailScreen;
import unnamed.LoadingScreen;
import unnamed.MenuScreen;
import unnamed.MenuScreen2;
import unnamed.PlayScreen;

public class LoadingTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        startToMainMenu();
    }

    /** As at a first start of the program: nothing loaded, nothing saved. */
    @Before
    public void firstStart() throws Exception {
        // The game of the test before goes first: at stage 1 - 2 it would show the loading
        // screen as soon as the flags below are cleared.
        mainMenu();
        try {
            // Deleting a store that does not exist throws, which the catch ignores.
            RecordStore.deleteRecordStore("zxc");
        } catch (Exception e) {
            // no store yet
        }
        LoadingScreen.loaded = false;
        LoadingScreen.started = false;
        MenuScreen2.saveLoaded = false;
    }

    /** Waits for the loading screen, its steps, and the pause menu that its showing opened. */
    private static void loadingScreen() throws Exception {
        // While loading, the LoadingScreen replaces GameView as the display's current screen. It
        // is done once loaded is set and its state is 3. After that the display returns to the
        // view with the pause MenuScreen open.
        await("the loading screen", () -> midlet.display.getCurrent() instanceof LoadingScreen);
        final LoadingScreen loading = (LoadingScreen) midlet.display.getCurrent();
        await("loaded", () -> LoadingScreen.loaded);
        assertEquals(3, get(loading, "state"));
        await("the game again", () -> midlet.display.getCurrent() == Midlet.view);
        assertTrue(screen() instanceof MenuScreen);
        key(-5);
    }

    private static boolean savedFlag() throws Exception {
        RecordStore store = RecordStore.openRecordStore("zxc", false);
        // The flag is read as the first boolean of record 1.
        boolean flag = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readBoolean();
        store.closeRecordStore();
        return flag;
    }

    @Test
    public void anEmptyStoreLoadsNothing() {
        assertFalse(MenuScreen2.loadSave());
        assertFalse(LoadingScreen.loaded);
    }

    @Test
    public void stageTwoLoadsOnceAndTheFlagIsKeptForTheNextStart() throws Exception {
        newGame();
        midlet.showResult();
        loadingScreen();
        assertEquals(1, MenuScreen2.counter);
        assertTrue(screen() instanceof PlayScreen);
        assertEquals(2, midlet.phase);
        assertTrue(savedFlag());

        // Clearing only the in-memory flags, while the store is kept, acts like a new start.
        // newGame reads the flag back, so stage 2 must show no loading screen: half a second later
        // the view is still current.
        LoadingScreen.loaded = false;
        MenuScreen2.saveLoaded = false;
        newGame();
        assertTrue("read back by loadSave", LoadingScreen.loaded);
        midlet.showResult();
        await("stage 1 - 2", () -> screen() instanceof PlayScreen);
        Thread.sleep(500);
        assertSame(Midlet.view, midlet.display.getCurrent());
        assertFalse(MenuScreen2.saveLoaded);
    }

    @Test
    public void theLastLifeLoadsOnceThenTheGameIsLost() throws Exception {
        newGame();
        // Two hits, each followed by a wait for the plane to return, use up lives down to the last
        // one. The third hit must bring the loading screen and then the FailScreen.
        for (int life = 3; life > 1; life--) {
            hit();
            await("back", () -> !midlet.board.shotDown);
        }
        hit();
        loadingScreen();
        assertEquals(2, MenuScreen2.counter);
        assertTrue(savedFlag());
        await("任务失败", () -> screen() instanceof FailScreen);
        assertSame(Midlet.view, midlet.display.getCurrent());
    }
}
