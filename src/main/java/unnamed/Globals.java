/*
 * Holds the static state shared by all scenes: the game state code, lives and score counters, the
 * screen size set by GameView, and a small system font with its metrics. It also provides an image
 * loader that returns null on failure, a random integer helper, and fixed-point sine and cosine.
 * Both trig functions fold an angle of 0..360 into a lookup table indexed 0..90.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Globals {

    /**
     * The codes used here are 1 at start, 2 from restart, 3 while playing and 7 in the pause menu.
     */
    public static int state = 1; //状态
    public static int lives = 0;
    public static int insurance = 0;
    public static int totalScore = 0;//总分
    public static int weaponType;
    public static int missileLevel = 0;
    public static boolean paused = false;
    public static boolean enabled = false;
    /**
     * Zero until GameView's constructor sets them.
     */
    public static int screenWidth;
    public static int viewHeight;
    public static int screenHeight;
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int fontHeight = font.getHeight();

    /**
     * Width of one full-width CJK glyph. MenuScreen uses it to place its Chinese labels, moving
     * them two glyphs left of centre.
     */
    public static final int charWidth = font.charWidth('好');

    public static int missileType = 0;

    /**
     * The name has no leading slash and no extension. For example, "ui/num" loads "/ui/num.png".
     * Any exception is printed and null is returned.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (final Exception e) {
            System.out.println("----------------" + e);
        }
        return null;
    }

    private static Random random = new Random();

    public static int randomInt(int start, int end) {
        // The unsigned shift clears the sign bit, so the modulo gives a value from 0 to end
        // inclusive. For example, end 240 yields 0..240. An end of -1 divides by zero.
        return (random.nextInt() >>> 1) % (end + 1);
    }
    private static int[] SIN_TABLE = new int[]{1, 18290, 36576, 54850, 73107, 91343, 109550, 127724, 145860, 163950, 181991, 199977, 217902, 235760, 253547, 271257,
        288884, 306423, 323868, 341216, 358459, 375594, 392614, 409514, 426290, 442937, 459448, 475820, 492047, 508124,
        524046, 539810, 555408, 570838, 586094, 601172, 616067, 630774, 645289, 659609, 673727, 687640, 701344, 714835,
        728108, 741159, 753985, 766582, 778945, 791072, 802957, 814598, 825992, 837134, 848021, 858650, 869018, 879121,
        888957, 898523, 907814, 916830, 925567, 934022, 942193, 950077, 957672, 964976, 971986, 978700, 985116, 991233,
        997048, 1002559, 1007766, 1012666, 1017257, 1021540, 1025511, 1029170, 1032516, 1035548, 1038265, 1040665,
        1042750, 1044516, 1045965, 1047096, 1047908, 1048401, 1048575};

    /**
     * Sin 计算
     *
     * @param angle 角度
     * @return sin值*2^20 (sin x) shl 20
     */
    public static int sin(int angle) {
        int result;
        // For example, angle 30 and angle 150 both return -SIN_TABLE[30], while 210 and 330 both
        // return SIN_TABLE[30]. A negative angle falls to the last branch and indexes past the end
        // of the table.
        if (angle >= 0 && angle <= 90) {
            result = -SIN_TABLE[angle];
        } else if ((angle > 90) && (angle <= 180)) {
            result = -SIN_TABLE[180 - angle];
        } else if ((angle > 180) && (angle <= 270)) {
            result = SIN_TABLE[angle - 180];
        } else {
            result = SIN_TABLE[360 - angle];
        }
        return result;
    }

    private static int[] COS_TABLE = new int[]{1048576, 1048416, 1047937, 1047140, 1046024, 1044589,
        1042837, 1040767, 1038381, 1035679, 1032661, 1029330,
        1025685, 1021728, 1017460, 1012882, 1007996, 1002804, 997306, 991505, 985402, 978999,
        972299, 965302, 958012, 950430, 942559, 934401, 925959, 917235, 908232, 898953, 889400,
        879576, 869485, 859129, 848512, 837636, 826506, 815124, 803494, 791619, 779504, 767151,
        754565, 741750, 728709, 715445, 701965, 688270, 674366, 660257, 645947, 631441, 616742,
        601856, 586786, 571538, 556116, 540525, 524770, 508854, 492784, 476564, 460199, 443693,
        427053, 410283, 393388, 376373, 359244, 342005, 324663, 307221, 289686, 272063, 254357,
        236574, 218719, 200797, 182814, 164775, 146686, 128553, 110381, 92175, 73940, 55684,
        37410, 19125, 835};

    /**
     * 取得cos
     *
     * @param angle 角度
     * @return (cos θ) shl 20
     */
    public static int cos(int angle) {
        // The angle range is also 0..360. cos(0) = 1048576, which is 1.0 with 20 fractional bits,
        // and cos(180) = -1048576.
        int result;
        // The first matching branch wins, so 180 takes the second branch and returns
        // -COS_TABLE[0]. For example, 120 gives -COS_TABLE[60] and 300 gives COS_TABLE[60].
        if (angle >= 0 && angle <= 90) {
            result = COS_TABLE[angle];
        } else if ((angle > 90) && (angle <= 180)) {
            result = -COS_TABLE[180 - angle];
        } else if ((angle >= 180) && (angle <= 270)) {
            result = -COS_TABLE[angle - 180];
        } else {
            result = COS_TABLE[360 - angle];
        }
        return result;
    }
    public static int weaponLevel = 0;
}
