/*
 * Drives the game through one full-screen canvas that shows whichever GameScene was last passed to
 * setScreen. The constructor fixes the screen size in Globals at 240x320 and starts a thread on
 * run. Each pass of run updates the current scene, advances ticks, sleeps 40 ms and then repaints.
 * paint and the key handlers hand off to the same scene. When the canvas is hidden, hideNotify
 * closes any open player, and during play it stores a snapshot of the scene and switches to the
 * pause menu.
 */
package com.main;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import unnamed.Globals;

public final class GameView extends Canvas implements Runnable {

    private Midlet midlet;
    private Thread thread;
    private GameScene screen;
    /**
     * run keeps looping while this is true, and the loop checks it once per pass. The constructor
     * sets it true before starting the thread.
     */
    public static boolean running = false;
    /**
     * Advanced once per pass of run and reset to 0 once it passes 10000. PlayScreen reads its
     * parity to decide whether to draw a star.
     */
    public int ticks = 0;

    private Player player;
    private InputStream stream;

    private boolean loaded = false;

    public GameView(Midlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // These fixed sizes are what every scene reads for layout and clipping. They are set
        // before the thread starts, so the first update already sees them.
        Globals.screenWidth = 240;
        Globals.viewHeight = 320;
        Globals.screenHeight = 320;
        running = true;
        // The thread starts before the caller gets a chance to call setScreen. That is why run
        // checks screen for null before calling update.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Set while the canvas is hidden
     */
    private boolean hidden;

    protected final void hideNotify() {
        hidden = true;

        // The player is closed only when a stream is also recorded. Both references are then
        // dropped, so the next show starts without audio.
        if (player != null) {
            if (stream != null) {
                player.close();
                player = null;
                stream = null;
                System.gc();
            }
        }

        // State 3 is the value set by Midlet.showPlayScreen, so only a hide during play opens the
        // pause menu.
        if (Globals.state == 3) {
            // The snapshot is taken only when buffer is still null, so a later hide keeps the
            // first image.
            if (midlet.playScreen.buffer == null) {
                midlet.playScreen.buffer = Image.createImage(Globals.screenWidth, Globals.viewHeight);
                Graphics g = midlet.playScreen.buffer.getGraphics();
                midlet.playScreen.drawScene(g);
            }
            midlet.showMenu();

        }

    }

    /**
     * Called before the canvas is shown
     */
    public final void showNotify() {
        hidden = false;
    }

    private long lastTime;

    public final void run() {
        while (running) {
            if (screen != null) {
                screen.update();
            }
            lastTime = System.currentTimeMillis();

            ticks++;
            // This keeps ticks within 0..10000.
            if (ticks > 10000) {
                ticks = 0;
            }

            try {
                // The 40 ms sleep comes on top of update and paint time, so there are at most
                // about 25 passes per second.
                Thread.sleep(40);
            } catch (Exception e) {
                System.out.println("------------SLEEP ERROR--" + e);
            }

            repaint();
            // serviceRepaints blocks until paint has finished, so the scene's render never
            // overlaps the next update.
            serviceRepaints();
        }
    }

    protected final void paint(Graphics g) {
        g.setFont(Globals.font);
        screen.render(g);
    }

    public final void keyPressed(int keyCode) {
        screen.onKeyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        screen.onKeyReleased(keyCode);
    }

    public final void setScreen(GameScene screen) {
        this.screen = screen;
    }
}
