/*
 * Shows a black screen with the failure text centred, and returns to the main menu through restart
 * on any key press.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;

public final class FailScreen implements GameScene {

    private Midlet midlet;

    public FailScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public void update() {
    }

    public void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
        
        g.setColor(0xffffff);
        g.drawString("任务失败", Globals.screenWidth >> 1, Globals.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);

    }

    public void onKeyPressed(int keyCode) {
        midlet.restart();
    }

    public void onKeyReleased(int keyCode) {
    }
}
