package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * 精灵: MIDP 的 Sprite 加上 .sprite 文件里的序列, 碰撞区和参考点.
 * <p>
 * A .sprite file is whole numbers, '#' starts a comment: the cell width and height on the image;
 * the number of sequences, each as its length and its cells; the number of collision boxes, each
 * as x y w h; the number of points, each as x y. Boxes and points are relative to the sprite's
 * top left corner.
 */
public class Sprite extends javax.microedition.lcdui.game.Sprite {

	public int type, angle, speedX, speedY, delay, fireStep, fireAngle, bulletType, ownerIndex;
	public int launchY, leftLimit, rightLimit, fallTicks, targetIndex, health;
	public boolean destroyed;

	private int[][] sequences;
	private int sequence;
	private int[] boxes;
	private int[] points;

	public Sprite(String spriteFile, String imageFile) {
		this(spriteFile, createImage(imageFile));
	}

	public Sprite(String spriteFile, Image image) {
		this(image, readNumbers(spriteFile));
	}

	private Sprite(Image image, int[] data) {
		super(image, data[0], data[1]);
		int n = 2;
		sequences = new int[data[n++]][];
		for (int i = 0; i < sequences.length; i++) {
			sequences[i] = new int[data[n++]];
			for (int j = 0; j < sequences[i].length; j++) {
				sequences[i][j] = data[n++];
			}
		}
		boxes = new int[data[n++] * 4];
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = data[n++];
		}
		points = new int[data[n++] * 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = data[n++];
		}
		setFrameSequence(sequences[0]);
	}

	private static Image createImage(String file) {
		try {
			return Image.createImage(file);
		} catch (IOException e) {
			throw new RuntimeException(file + ": " + e);
		}
	}

	private static int[] readNumbers(String file) {
		InputStream in = Sprite.class.getResourceAsStream(file);
		if (in == null) {
			throw new RuntimeException(file + " not found");
		}
		int[] numbers = new int[512];
		int count = 0;
		try {
			int c = in.read();
			while (c != -1) {
				if (c == '#') {
					while (c != -1 && c != '\n') {
						c = in.read();
					}
				} else if (c == '-' || (c >= '0' && c <= '9')) {
					int sign = 1;
					if (c == '-') {
						sign = -1;
						c = in.read();
					}
					int value = 0;
					while (c >= '0' && c <= '9') {
						value = value * 10 + c - '0';
						c = in.read();
					}
					numbers[count++] = sign * value;
				} else {
					c = in.read();
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(file + ": " + e);
		}
		return numbers;
	}

	/** 切换序列; 新序列从第 0 帧开始, 同一序列保持当前帧 */
	public final void setSequence(int s) {
		if (s != sequence) {
			sequence = s;
			setFrameSequence(sequences[s]);
		}
	}

	public final int getSequence() {
		return sequence;
	}

	public final void setAnimation(int s) {
		setSequence(s);
	}

	public final int getAnimation() {
		return getSequence();
	}

	public final int getFrameCount() {
		return getFrameSequenceLength();
	}

	public final void setActive(boolean active) {
		setVisible(active);
	}

	public final boolean isActive() {
		return isVisible();
	}

	/** 按速度移动, 帧不变 */
	public final void update() {
		move(speedX, speedY);
	}

	public final int getCollisionBoxCount() {
		return boxes.length / 4;
	}

	public final int getPointX(int n) {
		return getX() + points[n * 2];
	}

	public final int getPointY(int n) {
		return getY() + points[n * 2 + 1];
	}

	public final int getMountX(int n) {
		return getPointX(n);
	}

	public final int getMountY(int n) {
		return getPointY(n);
	}

	public final int centerX() {
		return getX() + (getWidth() >> 1);
	}

	/** 两个精灵的碰撞区在屏幕上相交; 任何一个隐藏时为 false */
	public static boolean collides(Sprite a, int boxA, Sprite b, int boxB) {
		if (!a.isVisible() || !b.isVisible()) {
			return false;
		}
		int ax = a.getX() + a.boxes[boxA * 4];
		int ay = a.getY() + a.boxes[boxA * 4 + 1];
		int bx = b.getX() + b.boxes[boxB * 4];
		int by = b.getY() + b.boxes[boxB * 4 + 1];
		return ax < bx + b.boxes[boxB * 4 + 2] && bx < ax + a.boxes[boxA * 4 + 2]
				&& ay < by + b.boxes[boxB * 4 + 3] && by < ay + a.boxes[boxA * 4 + 3];
	}
}
