/*
 * Pause menu with three items: resume, new game and help. Up and down keys move the selection and
 * wrap at both ends. Select either resumes play through showPlayScreen, installs a NewGameScreen
 * or opens help. Key -7 resumes play directly.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 *菜单画面
 */
public final class MenuScreen implements GameScene {

    private Midlet midlet;
    private String[] items;
    /**
     * Starts at 0, so the first item is highlighted.
     */
    private int selected;

    public MenuScreen(Midlet midlet) {
        items = new String[]{"返回游戏", "返回主菜单", "游戏帮助"};
        this.midlet = midlet;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        g.setColor(81, 151, 153);
        g.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);

        for (int i = 0; i < items.length; i++) {
            if (selected == i) {
                g.setColor(0xFF0000);
            } else {
                g.setColor(0xFFFF00);
            }
            // All rows share one x: the centre minus two glyph widths. Row 0 starts two rows above
            // the centre, and each row is fontHeight+5 lower. For example, with fontHeight 14 and
            // height 320 the rows are at y 122, 141 and 160.
            g.drawString(items[i], (Globals.screenWidth >> 1) - Globals.charWidth * 2,
                    (Globals.screenHeight >> 1) - 2 * ( Globals.fontHeight + 5)
                    + i * (Globals.fontHeight + 5), Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
            case Canvas.KEY_NUM2:
                // The literal 2 is the last index of items. Adding an item means changing both
                // wrap checks.
                if (selected == 0) {//最后一条
                    selected = 2;
                } else {
                    selected--;
                }
                break;
            case -2:
            case Canvas.KEY_NUM8:

                if (selected == 2) {//到头了
                    selected = 0;
                } else {
                    selected++;
                }
                break;
            // Either select key acts on the highlighted item. Other keys that match no case are
            // ignored.
            case -5:
            case Canvas.KEY_NUM5:
                switch (selected) {
                    case 0:
                        midlet.showPlayScreen();//显示游戏
                        break;
                    case 1:
                        midlet.view.setScreen(new NewGameScreen(midlet));
                        break;
                    case 2:
                        midlet.showHelp();//游戏帮助
                        break;
                }
                break;
            case -7:
                midlet.showPlayScreen();
                break;
        }
    }

    public final void onKeyReleased(int keyCode) {
    }
}
