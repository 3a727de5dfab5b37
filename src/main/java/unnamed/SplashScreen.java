/*
 * Opening sequence driven by update, which counts frames from GameView's loop. Frames 0..29 show
 * cp.png centred on white, frames 31..59 show sp.png centred on black, and after frame 60 restart
 * opens the main menu. Keys are ignored.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen implements GameScene {
    private Midlet midlet;
    private Image cpImage;
    private Image spImage;
    private int frame;

    public SplashScreen(Midlet midlet) {
        this.midlet = midlet;
        // If either image fails to load, the error is printed and that field stays null.
        try {
            cpImage = Image.createImage("/cp.png");
            spImage = Image.createImage("/sp.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void render(Graphics g) {
        // Frames 30 and 60 match neither branch, so nothing is drawn on those passes.
        if (frame < 30) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, Globals.screenWidth, Globals.viewHeight);
            g.drawImage(cpImage, Globals.screenWidth >> 1, Globals.viewHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

        } else if (frame > 30 && frame < 60) {
            g.setColor(0x000000);
            g.fillRect(0, 0, Globals.screenWidth, Globals.viewHeight);
            g.drawImage(spImage, Globals.screenWidth >> 1, Globals.viewHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public final void update() {
        frame++;
        // At 40 ms per pass this is about 2.4 seconds. restart replaces this scene, so update
        // stops being called here.
        if (frame > 60) {
            this.midlet.restart();
        }
    }
}
