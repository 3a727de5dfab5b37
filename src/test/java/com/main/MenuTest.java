/*
 * Drives the main menu, its About and Help screens, and the in-game pause menu with key presses.
 * It reads private fields such as selected, itemY and the text panel's top by reflection. The key
 * and selection tables trace how each menu moves and wraps. Each call to open begins with
 * mainMenu, so it can be repeated inside one test.
 */
package com.main;

import static com.main.Emu.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AboutScreen;
import unnamed.Globals;
import unnamed.HelpScreen;
import unnamed.MenuScreen;
import unnamed.MenuScreen2;

public class MenuTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        startToMainMenu();
    }

    /** Confirms item n of a fresh main menu with the given key, until its screen opens. */
    private static GameScene open(int item, int confirm) throws Exception {
        // The selection starts at item 0, and each key -2 moves it one item down. After the
        // confirm key, the test waits until the current screen differs from the menu, then checks
        // that the chosen entry's itemY ended at 20.
        final MenuScreen2 menu = mainMenu();
        for (int i = 0; i < item; i++) {
            key(-2);
        }
        key(confirm);
        await("item " + item, () -> screen() != menu);
        assertEquals("the chosen item slid to the top", 20, ((int[]) get(menu, "itemY"))[item]);
        return screen();
    }

    @Test
    public void mainMenuMovesWrapsAndOpensItsItems() throws Exception {
        MenuScreen2 menu = mainMenu();
        // Traced: -2 and 56 move down from 0 to 1 to 2 to 3. Another -2 wraps from 3 to 0, and -1
        // wraps up from 0 to 3. Each 50 then moves up, from 3 to 2 to 1 to 0.
        int[] keys = {-2, 56, -2, -2, -1, 50, 50, 50};
        int[] selected = {1, 2, 3, 0, 3, 2, 1, 0};
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            assertEquals("after key " + keys[i], selected[i], get(menu, "selected"));
        }
        // Keys -5, 53 and -6 each confirm the chosen item.
        assertTrue(open(1, -5) instanceof HelpScreen);
        assertTrue(open(2, 53) instanceof AboutScreen);
        assertTrue(open(1, -6) instanceof HelpScreen);
    }

    /** Scrolls the panel of a text screen to both ends and back with the given keys. */
    private static void scrolls(GameScene screen, int up, int down) {
        Object panel = get(screen, "text");
        int lines = ((Vector) get(panel, "lines")).size();
        // The panel shows 276 / fontHeight whole lines; a font height of 12, for example, gives
        // 23. Pressing down lines + 3 times overshoots, so top must stop at lines minus visible,
        // and never below 0.
        int visible = 276 / Globals.fontHeight;
        for (int i = 0; i < lines + 3; i++) {
            key(down);
        }
        assertEquals("scrolled to the last line", Math.max(0, lines - visible), get(panel, "top"));
        key(up);
        assertEquals(Math.max(0, lines - visible - 1), get(panel, "top"));
        for (int i = 0; i < lines + 3; i++) {
            key(up);
        }
        assertEquals("back at the first line", 0, get(panel, "top"));
    }

    @Test
    public void aboutAndHelpShowAndScrollTheirText() throws Exception {
        GameScene about = open(2, -5);
        Vector lines = (Vector) get(get(about, "text"), "lines");
        assertTrue(((String) lines.elementAt(0)).startsWith("一个竖版射击游戏"));
        // About scrolls with -1 and -2, Help with 50 and 56, and key -7 returns both to the main
        // menu.
        scrolls(about, -1, -2);
        key(-7);
        assertTrue(screen() instanceof MenuScreen2);

        GameScene help = open(1, -5);
        lines = (Vector) get(get(help, "text"), "lines");
        assertEquals("按键", lines.elementAt(0));
        // Help must be longer than its panel for the scroll checks to move top at all.
        assertTrue("help is longer than its panel", lines.size() > 276 / Globals.fontHeight);
        scrolls(help, 50, 56);
        key(-7);
        assertTrue(screen() instanceof MenuScreen2);
    }

    @Test
    public void pauseMenuWrapsOpensHelpAndLeavesForTheMainMenu() throws Exception {
        newGame();
        // Key -7 during play opens the pause menu and sets Globals.state to 7.
        key(-7);
        GameScene menu = screen();
        assertTrue(menu instanceof MenuScreen);
        assertEquals(7, Globals.state);
        // The pause menu has three entries. From 0, -1 wraps to 2 and then goes to 1, 56 goes to 2
        // and wraps to 0, 50 wraps to 2, and -2 wraps to 0.
        int[] keys = {-1, -1, 56, 56, 50, -2};
        int[] selected = {2, 1, 2, 0, 2, 0};
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            assertEquals("after key " + keys[i], selected[i], get(menu, "selected"));
        }
        key(-1, -5);
        assertTrue(screen() instanceof HelpScreen);
        key(-7);
        assertTrue("help goes back to the pause menu", screen() instanceof MenuScreen);
        key(-2, -5);
        // Leaving for the main menu sets the state back to 2 and drops the midlet's playScreen.
        await("the main menu", () -> screen() instanceof MenuScreen2);
        assertEquals(2, Globals.state);
        assertNull(midlet.playScreen);
    }
}
