/*
 * Does its work on its first update: from phase 8 it returns to the main menu; otherwise it starts
 * the next stage. A new game, at phase 0, first resets lives, score and weapons. The phase then
 * advances, a new Stage, Board and Overlay are built, and StageScreen shows the stage number.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;

/**
 *进入下一关: 建立关卡, 玩家和敌机, 然后显示关卡号
 */
public final class ResultScreen implements GameScene {

    private Midlet midlet;

    public ResultScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public final void update() {
        // Phase 8 is the last stage: the game is won and goes back to the main menu.
        if (midlet.phase == 8) {
            midlet.restart();
            return;
        }
        if (midlet.phase == 0) {//新游戏
            Globals.lives = 3;
            Globals.insurance = 0;
            Globals.totalScore = 0;
            Globals.weaponType = 0;
            Globals.weaponLevel = 0;
            Globals.missileType = 0;
            Globals.missileLevel = 0;
        }
        midlet.phase++;
        // The Stage comes first, because the Overlay constructor reads midlet.stage.enemies.
        midlet.stage = new Stage(midlet.phase);
        midlet.board = new Board(midlet);
        midlet.overlay = new Overlay(midlet);
        // One PlayScreen is kept across stages and only created the first time.
        if (midlet.playScreen == null) {
            midlet.playScreen = new PlayScreen(midlet);
        }
        Midlet.view.setScreen(new StageScreen(midlet));
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void onKeyReleased(int keyCode) {
    }
}
