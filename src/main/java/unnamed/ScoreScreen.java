/*
 * Shows the tally after a stage. The constructor loads the background, a digit strip, the
 * multiplier sign and two item icons (frames 8 and 9 of one sprite sheet), and computes the score
 * once. The first render releases the board, overlay and stage. Each render then draws the rows
 * 1000 × insurance and 5000 × lives, followed by the total, using bitmap digits. Any key adds the
 * score to totalScore and moves on to the result screen.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreScreen implements GameScene {
    private Midlet midlet;
    private Image background;
    private Sprite[] icons;
    private Image numberImage;
    private Image xImage;
    private int score;

    public ScoreScreen(Midlet midlet) {
        this.midlet = midlet;
        background = Globals.loadImage("lv/bj");
        icons = new Sprite[2];
        numberImage = Globals.loadImage("ui/num");
        xImage = Globals.loadImage("ui/X");

        for (int i = 0; i < 2; i++) {
            icons[i] = new Sprite("/daoju.sprite", "/daoju.png");
            icons[i].setFrame(8 + i);
        }
        // The score is computed once. For example, 3 insurance and 1 life give 3*1000 + 1*5000 =
        // 8000.
        score = Globals.insurance * 1000 + Globals.lives * 5000;
    }

    public final void render(Graphics g) {
        // Only the first render finds the board set, so the three references are dropped once and
        // later frames skip this.
        if (midlet.board != null) { //销毁一切
            midlet.board = null;
            midlet.overlay = null;
            midlet.stage = null;
        }

        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, Globals.screenWidth, Globals.screenHeight);

        icons[0].update();
        icons[0].setPosition(Globals.screenWidth / 2 - icons[0].getWidth(), 10);
        icons[0].paint(g);

        icons[1].update();
        icons[1].setPosition(Globals.screenWidth / 2 - icons[0].getWidth(), icons[0].getHeight() + 30);
        icons[1].paint(g);

        // Each row draws the fixed value at x+10, the multiplier sign at x+50 and the count at
        // x+60, all measured from the screen centre.
        drawNumber(g, 1000, Globals.screenWidth / 2 + 10, icons[0].getHeight(), 10, 10, numberImage);
        g.drawImage(xImage, Globals.screenWidth / 2 + 10 + 40, icons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
        drawNumber(g, Globals.insurance, Globals.screenWidth / 2 + 10 + 50, icons[0].getHeight(), 10, 10, numberImage);
        drawNumber(g, 5000, Globals.screenWidth / 2 + 10, icons[1].getY(), 10, 10, numberImage);
        g.drawImage(xImage, Globals.screenWidth / 2 + 10 + 40, icons[1].getY(), Graphics.TOP | Graphics.LEFT);
        drawNumber(g, Globals.lives, Globals.screenWidth / 2 + 10 + 50, icons[1].getY(), 10, 10, numberImage);
        //合计
        drawNumber(g, score, Globals.screenWidth / 2 + 10, icons[1].getY() + 20 + 10, 10, 10, numberImage);

    }

    /**
     * The digit image is a vertical strip of 10 px cells. For each decimal digit, a 10x10 clip is
     * set and the strip is drawn shifted up by digit*10, so only that digit's cell shows. The x
     * step (1+index*14)/2 gives offsets 0, 7, 14, 21 and so on. A negative number fails in
     * parseInt on the '-' sign.
     */
    private static void drawNumber(Graphics g, final int number, int x, int y, int width, int height, Image image) {
        final String text = String.valueOf(number);
        String charText;
        int res;
        for (int index = 0; index < text.length(); index++) {

            charText = text.substring(index, index + 1);
            res = Integer.parseInt(charText);
            g.setClip(x + ((1 + index * 14) / 2), y, 10, 10);
            g.drawImage(image, x + ((1 + index * 14) / 2), y - res * 10, Graphics.LEFT | Graphics.TOP);
            // The full clip is restored after each digit, so the next digit's clip starts fresh.
            g.setClip(0, 0, Globals.screenWidth, Globals.screenHeight);
        }


    }

    public final void update() {

    }

    public final void onKeyPressed(int keyCode) {
        Globals.state = 3;
        // ResultScreen is created before totalScore is increased, so its constructor sees the old
        // total.
        midlet.showResult();
        Globals.totalScore += score;
    }

    public final void onKeyReleased(int keyCode) {
    }
}
