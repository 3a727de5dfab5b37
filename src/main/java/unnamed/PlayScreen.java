/*
 * The in-game scene. The constructor loads the save data. update advances the board, may switch
 * the display to a LoadingScreen (in phase 2, or once the explosion after the last life ends), and
 * updates the overlay until the board is finished. render draws the background, an occasional
 * star, the overlay and the board. After a loss it shows nothing for a delay and then installs
 * FailScreen. drawScene is also called by GameView.hideNotify to fill buffer.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *游戏主界面
 */
public final class PlayScreen implements GameScene {

    private Midlet midlet;
    private int frameCounter = 1;
    public Image buffer;

    public PlayScreen(Midlet midlet) {
        this.midlet = midlet;
        MenuScreen2.loadSave();
    }

    /**
     * Covers and clips only the play area of viewHeight, then draws the overlay before the board
     * so the board is on top.
     */
    public final void drawScene(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Globals.screenWidth, Globals.viewHeight);
        g.setClip(0, 0, Globals.screenWidth, Globals.viewHeight);
        g.setColor(0);
        g.fillRect(0, 0, Globals.screenWidth, Globals.viewHeight);

        // Only even ticks draw a star, at a fresh random spot each time, so stars blink on and
        // off.
        if (Midlet.view.ticks % 2 == 0) {
            int x = Globals.randomInt(0, Globals.screenWidth);
            int y = Globals.randomInt(0, Globals.viewHeight);
            g.setColor(0xffffff);
            g.drawLine(x - 2, y, x + 2, y);
            g.drawLine(x, y - 2, x, y + 2);
        }
        midlet.overlay.render(g);
        midlet.board.render(g);
    }

    public final void render(Graphics g) {
        // Being shot down with one life left drops lives to 0 at once, so the failure check below
        // can pass on this same frame.
        if (Globals.lives == 1 && midlet.board.shotDown) {
            Globals.lives = 0;
        }
        // On the last stage with lives 0, render draws nothing for 39 frames as frameCounter
        // climbs from 1 to 40, then switches to FailScreen.
        if (midlet.board.shotDown && Globals.lives == 0 && midlet.board.explosion.getFrame() == midlet.board.explosion.getFrameCount() - 1) { //失败了
            if (frameCounter % 40 != 0) {
                frameCounter++;
                return;
            } else {
                midlet.view.setScreen(new FailScreen(midlet));
                frameCounter = 0;
            }
        } else {
            if (Globals.paused) {//暂停了
                drawScene(g);
            } else {
                drawScene(g);
            }
        }
    }

    public final void onKeyPressed(int keyCode) {
        midlet.board.onKeyPressed(keyCode);
    }

    public final void onKeyReleased(int keyCode) {
        midlet.board.onKeyReleased(keyCode);
    }

    public final void update() {
        if (midlet.phase == 2) {
            // saveLoaded is set before the LoadingScreen is made, so later updates do not create
            // another one.
            if (!MenuScreen2.saveLoaded) {//如果存档没有被载入
                if (!LoadingScreen.loaded) {//如果UI还没有被载入
                    MenuScreen2.saveLoaded = true;
                    MenuScreen2.counter = 1;
                    // Replacing the current Displayable hides GameView, which runs its hideNotify.
                    midlet.display.setCurrent(new LoadingScreen(midlet));
                }
            }
        }
        midlet.board.update();

        if (Globals.lives == 0) {
            // Waits until the explosion animation reaches its last frame before loading.
            if (midlet.board.explosion.getFrame() == midlet.board.explosion.getFrameCount() - 1) {
                if (!MenuScreen2.saveLoaded) {
                    MenuScreen2.loadSave();
                    LoadingScreen.started = false;
                    MenuScreen2.saveLoaded = true;
                    MenuScreen2.counter = 2;
                    midlet.display.setCurrent(new LoadingScreen(midlet));
                }
            }
        }
        // The overlay stops updating once the board is finished, while the board itself keeps
        // updating.
        if (midlet.board.finished == false) {
            midlet.overlay.update();
        }
    }
}
