/*
 * Reads a UTF-8 text resource once in the constructor and wraps it into lines no wider than w in
 * Globals.font. render draws as many lines as fit in h, starting from the line at top, and up and
 * down keys move top by one line within range.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 文字面板: 读入 UTF-8 文本, 按宽度用 Globals.font 折行, 上下键逐行滚动.
 */
public final class TextPanel {

    private int x, y, h;
    private Vector lines = new Vector();
    private int top;

    public TextPanel(String resource, int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.h = h;
        StringBuffer line = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r') {
                    continue;
                }
                // A line ends at a line break, or before the character that would pass the width.
                if (c == '\n' || Globals.font.stringWidth(line.toString() + (char) c) > w) {
                    lines.addElement(line.toString());
                    line.setLength(0);
                }
                if (c != '\n') {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (Exception e) {
            // On failure the panel keeps whatever lines were read before it.
            System.out.println("----------------" + e);
        }
        // Text that does not end in a line break would otherwise lose its last line.
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
    }

    /** 可见的行数 */
    private int visibleLines() {
        // Whole lines only: h = 200 with a 16 px font gives 12.
        return h / Globals.fontHeight;
    }

    public final void render(Graphics g) {
        for (int i = top; i < lines.size() && i < top + visibleLines(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + (i - top) * Globals.fontHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
            case Canvas.KEY_NUM2:
                if (top > 0) {
                    top--;
                }
                break;
            case -2:
            case Canvas.KEY_NUM8:
                // With 30 lines and 12 visible, top stops at 18; with fewer lines than fit, it
                // never moves.
                if (top < lines.size() - visibleLines()) {
                    top++;
                }
                break;
        }
    }
}
