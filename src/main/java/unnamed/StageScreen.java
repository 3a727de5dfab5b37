/*
 * Shows the stage label, such as "1 - 3", on black. After 40 update calls it hands the view to the
 * midlet's play screen.
 */
package unnamed;

import com.main.GameScene;
import com.main.Midlet;

import javax.microedition.lcdui.Graphics;

public final class StageScreen implements GameScene {

	private Midlet			midlet;
	private int[]			stage	= new int[2];
	private int				count	= 40;

	public StageScreen(Midlet midlet) {

		this.midlet = midlet;

		// 显示第几关部分数据
		switch (midlet.phase) {
		case 0:
			stage[0] = 1;
			stage[1] = 1;
			break;

		case 1:
		case 2:
		case 3:
		case 4:
			stage[0] = 1;
			stage[1] = midlet.phase;
			break;

		case 5:
		case 6:
		case 7:
		case 8:
			stage[0] = 2;
			// Phases 5 to 8 map to world 2, so phase 7 gives "2 - 3". Any phase outside 0 to 8
			// leaves the label as "0 - 0".
			stage[1] = midlet.phase - 4;
			break;
		}

	}

	public final void render(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, Globals.screenWidth, Globals.viewHeight);
		// 设置“关卡显示”字体为白色
		g.setColor(-1);
		// 绘制“关卡显示”
		g.drawString(stage[0] + " - " + stage[1], Globals.screenWidth >> 1, Globals.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
	}

	public final void update() {

		// count reaches 0 only once, on the 40th call, so the switch happens a single time.
		count--;

		// 进入关卡
		if (count == 0) {
			Midlet.view.setScreen(midlet.playScreen);
		}
	}

	public final void onKeyPressed(int keyCode) {
	}

	public final void onKeyReleased(int keyCode) {
	}

}
