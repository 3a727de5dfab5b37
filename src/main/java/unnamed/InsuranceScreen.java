/*
 * Draws a status overlay: the lives count beside the fly icon and, one row below it near the
 * bottom-left corner, the insurance count beside its own icon, plus the total score at the
 * top-left. All three values are read from Globals on every render call. The constructor loads the
 * four images once, and update and the key handlers do nothing.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InsuranceScreen implements GameScene {
	
		 private Image m_flyIcon;
		 private Image m_numIcon;
		 private Image m_baoxian;
		 private Image m_X;    
		/** Constructor */
		public InsuranceScreen(Midlet midlet) {
			m_flyIcon = Globals.loadImage("ui/fly");
			m_numIcon = Globals.loadImage("ui/num");
			m_baoxian = Globals.loadImage("ui/baoxian");
			m_X = Globals.loadImage("ui/X");
			
		}
	    /** Paint */
		public final void render(Graphics g) {
			
			// The lives row is bottom-anchored 5 pixels above the top of the insurance icon, which
			// itself ends 5 pixels above the screen bottom.
			g.drawImage(m_flyIcon, 10, Globals.screenHeight - 5 -m_baoxian.getHeight() - 5, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(m_X, 10 + m_flyIcon.getWidth() + 2, Globals.screenHeight - 5 -m_baoxian.getHeight() - 5, Graphics.BOTTOM | Graphics.LEFT);
			// The digits are drawn from their top edge at y minus 10, so each 10-pixel digit cell
			// ends on the same bottom line as the icons.
			drawNumber(g, Globals.lives, 10+m_flyIcon.getWidth()+2+m_X.getWidth() + 2, Globals.screenHeight - 5 -m_baoxian.getHeight() - 5 - 10, 10, 10, m_numIcon);
			
			g.drawImage(m_baoxian, 10, Globals.screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(m_X, 10 + m_baoxian.getWidth() + 2, Globals.screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
			drawNumber(g, Globals.insurance, 10+m_baoxian.getWidth()+2+m_X.getWidth() + 2, Globals.screenHeight - 5 - 10, 10, 10, m_numIcon);
			drawNumber(g, Globals.totalScore, 10, 10, 10, 10, m_numIcon);
		}
		
		/** Update */
		public final void update() {
		}
		private static void drawNumber(Graphics g, int number, int x, int y, int w, int h, Image img) {
			String temp = String.valueOf(number);
			for (int i = 0; i < temp.length(); i++) {
				int n = Integer.parseInt(temp .substring(i, i + 1));
				// Digit i starts at x + (i*14+1)/2, which gives offsets 0, 7, 14 and 21, a 7-pixel
				// step. The 10x10 clip shows only one digit of the strip.
				g.setClip(x + (i * 14 + 1) / 2, y, 10, 10);
				// The digit image is a vertical strip of 10-pixel-tall digits, so shifting it up
				// by n*10 brings digit n into the clipped cell.
				g.drawImage(img, x + (i * 14 + 1) / 2, y - (n * 10), 0);
				g.setClip(0, 0, Globals.screenWidth, Globals.screenHeight);
			}
		}

		/*按键方法，此界面不处理*/
		public final void onKeyPressed(int keyCode) { }

		public final void onKeyReleased(int keyCode) { }
		

}
