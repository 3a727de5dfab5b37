package com.main;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Board;
import unnamed.BulletManager;
import unnamed.MenuScreen2;
import unnamed.Sprite;

/** Runs the MIDlet in MicroEmulator's Headless launcher and drives it through GameView. */
public final class Emu {

    public static Midlet midlet;

    /** Starts the MIDlet once in this JVM (each test class has a JVM of its own). */
    public static Midlet start() {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.main.Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** The MIDlet started and its main menu shown. */
    public static void startToMainMenu() throws Exception {
        start();
        await("the main menu", () -> screen() instanceof MenuScreen2);
    }

    /**
     * As startToMainMenu, with the loading screen of stage 1 - 2 and of the last life taken as
     * seen: LoadingTest tests it.
     */
    public static void startPastLoadingScreen() throws Exception {
        startToMainMenu();
        MenuScreen2.saveLoaded = true;
    }

    /** A new game at stage 1 - 1, with the loop stopped for the test to step it. */
    public static void steppedGame() throws Exception {
        resume();
        newGame();
        pause();
    }

    /** The colour at x, y of a scene rendered on its own. */
    public static int pixel(GameScene scene, int x, int y) {
        Image image = Image.createImage(240, 320);
        scene.render(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    public static GameScene screen() {
        return (GameScene) get(Midlet.view, "screen");
    }

    public static Object get(Object object, String name) {
        try {
            Class c = object instanceof Class ? (Class) object : object.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(2);
        }
    }

    /** Presses and releases each key in turn. */
    public static void key(int... codes) {
        for (int code : codes) {
            Midlet.view.keyPressed(code);
            Midlet.view.keyReleased(code);
        }
    }

    /** The main menu, as restart shows it, once its items have slid in. */
    public static MenuScreen2 mainMenu() throws Exception {
        midlet.restart();
        final MenuScreen2 menu = (MenuScreen2) screen();
        await("the menu items", () -> ((int[]) get(menu, "itemX"))[3] == 230);
        return menu;
    }

    /** Item 0 of the main menu, until PlayScreen runs stage 1 - 1. */
    public static void newGame() throws Exception {
        mainMenu();
        key(-5);
        await("play", () -> midlet.playScreen != null && screen() == midlet.playScreen);
    }

    public static BulletManager enemyBullets() {
        return (BulletManager) get(midlet.overlay, "bullets");
    }

    /** Puts an enemy bullet on the plane, standing still, as if it flew there. */
    public static Sprite bulletOnPlane() {
        Sprite bullet = enemyBullets().bullets[0];
        bullet.type = 0;
        bullet.speedX = 0;
        bullet.speedY = 0;
        bullet.setPosition(midlet.board.player.getX() + 8, midlet.board.player.getY() + 8);
        bullet.setVisible(true);
        return bullet;
    }

    /** With the loop running: a bullet on the plane until it is shot down. */
    public static void hit() throws Exception {
        final Board board = midlet.board;
        board.invulnerable = false;
        bulletOnPlane();
        await("the plane shot down", () -> board.shotDown);
    }

    /** Stops GameView's loop, so that the test steps the game itself. */
    public static void pause() throws Exception {
        GameView.running = false;
        ((Thread) get(Midlet.view, "thread")).join();
        if (loop != null) {
            loop.join();
        }
    }

    public static void resume() {
        GameView.running = true;
        loop = new Thread(Midlet.view);
        loop.start();
    }

    private static Thread loop;
    private static Graphics graphics;

    /** n passes of GameView's loop: update, count, render. */
    public static void step(int n) {
        if (graphics == null) {
            graphics = Image.createImage(240, 320).getGraphics();
        }
        for (int i = 0; i < n; i++) {
            screen().update();
            Midlet.view.ticks++;
            screen().render(graphics);
        }
    }
}
