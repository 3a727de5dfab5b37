/*
 * Shows the help text in a scrolling TextPanel under a title, with a back label at the bottom
 * right. Up and down keys go to the panel, and -7 leaves by way of Globals.state.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;

/**
 *帮助界面
 */
public final class HelpScreen implements GameScene {

    private Midlet midlet;
    private TextPanel text;

    public HelpScreen(Midlet midlet) {
        this.midlet = midlet;
        // The panel starts one text row plus 10 px down, with 10 px side margins, and its height
        // leaves room for the title and the back label.
        text = new TextPanel("/help.txt", 10, Globals.fontHeight + 10,
                Globals.screenWidth - 20, Globals.screenHeight - 20 - 2 * Globals.fontHeight);
    }

    public final void render(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);

        g.setColor(0xffffff);
        text.render(g);
        g.drawString("帮助", Globals.screenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER);
        g.drawString("返回", Globals.screenWidth, Globals.screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void update() {
    }

    public final void onKeyPressed(int keyCode) {
        // -7 goes back where help was opened: the pause menu (state 7) or the main menu.
        if (keyCode == -7) {
            if (Globals.state == 7) {
                midlet.showMenu();
            } else {
                midlet.restart();
            }
        } else {
            // Every key other than -7 goes to the panel, which scrolls only on up and down.
            text.onKeyPressed(keyCode);
        }
    }

    public final void onKeyReleased(int keyCode) {
    }
}
