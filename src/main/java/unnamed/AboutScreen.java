/*
 * Shows an about page: a scrolling text panel loaded from /about.txt, a centred title and a back
 * label at the bottom right. The navigation keys are handed to the panel, and -7 returns to the
 * main menu through restart.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 *关于界面
 */
public final class AboutScreen implements GameScene {

    private Midlet midlet;
    private TextPanel text;

    public AboutScreen(Midlet midlet) {
        this.midlet = midlet;
        // The panel sits 10 px in from each side, below the title row, and leaves room for the
        // back label. For example, with fontHeight 14 on 240x320 it gets y 24, width 220 and
        // height 320-20-28 = 272.
        text = new TextPanel("/about.txt", 10, Globals.fontHeight + 10,
                Globals.screenWidth - 20, Globals.screenHeight - 20 - 2 * Globals.fontHeight);

    }

    public final void render(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);

        g.setFont(Globals.font);
        g.setColor(0xffffff);
        text.render(g);

        g.setColor(0xffffff);
        g.drawString("关于", Globals.screenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER);

        // The BOTTOM|RIGHT anchor puts the label's bottom-right corner at the right edge, 10 px
        // above the bottom.
        g.drawString("返回", Globals.screenWidth, Globals.screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void update() {
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
            case Canvas.KEY_NUM8:
            case -2:
            case Canvas.KEY_NUM2:
                // All four keys go to the panel unchanged, and the panel decides which way to
                // scroll.
                text.onKeyPressed(keyCode);
                break;
            case -7:
                midlet.restart();
                break;

        }
    }

    public final void onKeyReleased(int keyCode) {
    }
}
