/*
 * Ends the program on its first update by clearing GameView's running flag and calling
 * notifyDestroyed; until then render only fills the screen black.
 */
package unnamed;

import com.main.GameScene;
import com.main.GameView;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;

/**
 *退出: 停止游戏循环并结束程序
 */
public final class ExitScreen implements GameScene {

    private Midlet midlet;

    public ExitScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public final void update() {
        GameView.running = false;
        midlet.notifyDestroyed();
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
