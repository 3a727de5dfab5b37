/*
 * Leaves the current game on its first update through midlet.restart; until then render only fills
 * the screen black.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;

/**
 *返回主菜单: 离开当前游戏
 */
public final class NewGameScreen implements GameScene {

    private Midlet midlet;

    public NewGameScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public final void update() {
        midlet.restart();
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
