/*
 * Runs the main menu as a three-state machine. In state 0 the four items slide in from the right
 * and the up and down keys move the highlight. Confirming sets state 1, in which the chosen item
 * jumps to the top centre while the others slide back out. When one of them is off-screen the
 * state becomes 2, and update opens the chosen screen. The static loadSave is separate from this
 * flow: it reads one saved flag into LoadingScreen.loaded.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MenuScreen2 implements GameScene {

	private Image		background;
	private int			state	= 0;
	private int[]		itemX, itemY;
	private int			itemWidth, itemHeight;
	private int			topMargin, spacing;
	private int			selected;
	private Midlet		midlet;

	private Image[]		menuImages;
	private Image[]		menuHighlightImages;
	
	public static boolean saveLoaded;
	public static int counter;

	public MenuScreen2(Midlet midlet) {
		this.midlet = midlet;
		// 加载背景图片
		background = Globals.loadImage("Menu/"+"menuBJ");
		
		// 动态加载菜单图片
		menuImages = new Image[4];
		menuHighlightImages = new Image[4];
		itemY = new int[menuImages.length];
		itemX = new int[menuImages.length];
		for (int i = 0; i < menuImages.length; i++) {
			menuImages[i] = Globals.loadImage("Menu/"+"menu" + i);
			menuHighlightImages[i] = Globals.loadImage("Menu/"+"menu" + i + "1");
		}
		
		itemWidth = menuImages[0].getWidth();
		itemHeight = menuImages[0].getHeight();
		topMargin = 20 * Globals.screenHeight / 320;
		spacing = 20 * Globals.screenHeight / 320;

		for (int i = 0; i < menuImages.length; i++) {
			// Each item starts 70 pixels past the right edge. itemX is treated as the item's
			// right-hand reference point, not its left edge.
			itemX[i] = Globals.screenWidth + 70;
			// Example: with a screen height of 320, items 30 pixels tall and a spacing of 20, the
			// integer division gives 1, so itemY is 21 + i*50.
			itemY[i] = topMargin + Globals.screenHeight / ((itemHeight + spacing) * 6) + i * (itemHeight + spacing);
		}
	}
	
	public final void render(Graphics g) {
		// 设置裁剪区
		g.setClip(0, 0, Globals.screenWidth, Globals.screenHeight);
		// 设置黑色整个屏幕
		g.setColor(0x000000);
		g.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
		// 画背景图片
		g.drawImage(background, 0, 0, 0);

		if (state == 0) {
			for (int i = 0; i < menuImages.length; i++) {
				// Drawn with its left edge at itemX - width + 10, so at rest (itemX = screenWidth
				// - 10) the item sits flush against the right edge.
				g.drawImage(menuImages[i], itemX[i] - menuImages[i].getWidth() + 10, itemY[i], Graphics.TOP | Graphics.LEFT);
				if (i == selected) {
					g.drawImage(menuHighlightImages[i], itemX[i] - menuImages[i].getWidth() + 10, itemY[i], Graphics.TOP | Graphics.LEFT);
				}
				// Moving from screenWidth + 70 in steps of 20 reaches screenWidth - 10 after four
				// frames and stops there. The slide advances inside render.
				if (itemX[i] != Globals.screenWidth - 10)
					itemX[i] -= 20;
			}
		} else if (state == 1) {
			for (int i = 0; i < itemY.length; i++) {
				if (selected == i) {
					// With its left edge at itemX - width, the selected item ends up roughly
					// centred horizontally.
					itemX[i] = (Globals.screenWidth >> 1) + (itemWidth >> 1);
					itemY[i] = 20;
				} else if (selected != i) {
					// The other items move right 20 pixels per frame. The first one that reaches
					// screenWidth + 70 switches the state to 2.
					if (itemX[i] < Globals.screenWidth + 70)
						itemX[i] += 20;
					else {
						state = 2;
					}
				}
				g.drawImage(menuImages[i], itemX[i] - menuImages[i].getWidth(), itemY[i], Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final void onKeyPressed(int keyCode) {
		// Keys are ignored once the exit animation has begun.
		if (state != 0) {
			return;
		}
		switch (keyCode) {
		case -6: // 左软键
		case -5: // 确认键
		case Canvas.KEY_NUM5: // 数字键5
			state = 1;
			break;

		case -2: // 下
		case Canvas.KEY_NUM8: // 数字键8
			// The selection wraps around in both directions.
			if (selected == menuImages.length - 1) {
				selected = 0;
			} else
				selected += 1;
			break;

		case -1: // 上
		case Canvas.KEY_NUM2: // 数字键2
			if (selected == 0) {
				selected = menuImages.length - 1;
			} else
				selected -= 1;
			break;
		}
	}

	public final void onKeyReleased(int keyCode) {
	}

	public final void update() {
		// State 2 is never reset here, so the dispatch below runs on every update call while this
		// screen is active.
		if (state == 2) {
			switch (selected) {
			case 0:
				Globals.state = 3;
				midlet.showResult();
				break;

			case 1:
				midlet.showHelp();
				break;

			case 2:
				Midlet.view.setScreen(new AboutScreen(midlet));
				break;
				
			case 3:
				Midlet.view.setScreen(new ExitScreen(midlet));
				break;
			}
		}
	}
	
	/**
	 * Returns false when the store has no records or any step throws. Otherwise it reads the first
	 * boolean of record 1 into LoadingScreen.loaded and returns true. Opening with true creates
	 * the store if it is missing.
	 */
	public static boolean loadSave(){
		RecordStore rs = null;
		try {

			rs = RecordStore.openRecordStore("zxc", true);
			if (rs.getNumRecords() == 0)
				return false;

			byte[] data = rs.getRecord(1);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

			LoadingScreen.loaded = dis.readBoolean();
			
			dis.close();
			System.gc();

		} catch (Exception e) {
			System.out.println("load save is Error:");
			e.printStackTrace();
			return false;
		} finally {
			// Closed on every way out, so that no call leaves the store open.
			try {
				if (rs != null)
					rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return true;
	}
}
