/*
 * Runs the player's side of a stage, called by the play scene each pass: update moves the weapons,
 * plays the shot-down explosion, spends a life or ends the game, and otherwise moves the plane by
 * the key velocity and watches for a cleared stage. Keys only set dx and dy, and update applies
 * them, so a held key keeps moving the plane. The flags are public so other code can read them,
 * and playerHit starts the shot-down sequence.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *玩家: 飞机, 武器和下方的 HUD
 */
public final class Board {

    /**
     * Pixels the plane moves per update on each axis while a direction key is held.
     */
    private static final int SPEED = 5;

    private Midlet midlet;
    private WeaponSystem weapons;
    private InsuranceScreen hud;

    /** The plane */
    public Sprite player;
    /** 爆炸 */
    public Sprite explosion;

    /**
     * shotDown and suspended stay true from the hit until the explosion has played; gameOver and
     * finished are set only when it ends with no lives left.
     */
    public boolean playerHit, invulnerable, shotDown, suspended, gameOver, finished;

    /**
     * Velocity set on key press and cleared on key release.
     */
    private int dx, dy;
    /**
     * invulnerableTicks counts down the 50 updates after a respawn; clearTicks counts updates once
     * the stage is cleared.
     */
    private int invulnerableTicks, clearTicks;

    public Board(Midlet midlet) {
        this.midlet = midlet;
        Image image = Globals.loadImage("plane");
        player = new Sprite("/plane.sprite", image);
        explosion = new Sprite("/plane.sprite", image);
        // The explosion is the same image with sequence 1, hidden until a hit.
        explosion.setSequence(1);
        explosion.setVisible(false);
        place();
        weapons = new WeaponSystem(midlet);
        hud = new InsuranceScreen(midlet);
    }

    /** 飞机回到下方中间 */
    private void place() {
        // Horizontally centred and 40 px above the bottom of the view: a 24 px wide plane on a 240
        // px screen gets x = 108.
        player.setPosition((Globals.screenWidth - player.getWidth()) >> 1, Globals.viewHeight - player.getHeight() - 40);
    }

    public final void update() {
        weapons.update();

        // The !shotDown guard makes this block run once per hit, so the explosion starts from
        // frame 0 only once.
        if (playerHit && !shotDown) {//被击落
            shotDown = true;
            suspended = true;
            explosion.setPosition(player.getX(), player.getY());
            explosion.setFrame(0);
            explosion.setVisible(true);
            player.setVisible(false);
        }
        if (shotDown) {
            // The explosion plays once and stays on its last frame; then a life is spent or the
            // game is over.
            if (explosion.getFrame() < explosion.getFrameCount() - 1) {
                explosion.nextFrame();
            } else if (Globals.lives > 0) {
                Globals.lives--;
                shotDown = false;
                suspended = false;
                playerHit = false;
                invulnerable = true;
                invulnerableTicks = 50;
                explosion.setVisible(false);
                place();
                player.setVisible(true);
            } else {
                gameOver = true;
                finished = true;
            }
            // While exploding, movement and the stage-clear check are skipped.
            return;
        }

        // If invulnerable is set while the count is already 0, the count goes to -1 and never
        // meets 0, so the flag stays set.
        if (invulnerable && --invulnerableTicks == 0) {
            invulnerable = false;
        }
        // Clamped to the view: from x = 20 with dx = -5 the plane goes 15, 10, 5, 0 and then stays
        // at 0.
        player.setPosition(Math.max(0, Math.min(Globals.screenWidth - player.getWidth(), player.getX() + dx)),
                Math.max(0, Math.min(Globals.viewHeight - player.getHeight(), player.getY() + dy)));

        // 过关: after a short pause the score screen is shown.
        if (midlet.overlay.stageCleared && ++clearTicks == 25) {
            finished = true;
            Midlet.view.setScreen(new ScoreScreen(midlet));
        }
    }

    public final void render(Graphics g) {
        weapons.render(g);
        // The plane blinks while invulnerable.
        if (!invulnerable || Midlet.view.ticks % 2 == 0) {
            player.paint(g);
        }
        explosion.paint(g);
        hud.render(g);
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
            case Canvas.KEY_NUM2:
                dy = -SPEED;
                break;
            case -2:
            case Canvas.KEY_NUM8:
                dy = SPEED;
                break;
            case -3:
            case Canvas.KEY_NUM4:
                dx = -SPEED;
                break;
            case -4:
            case Canvas.KEY_NUM6:
                dx = SPEED;
                break;
            // Velocity is zeroed so that no held direction carries on once play resumes.
            case -7://暂停菜单
                dx = 0;
                dy = 0;
                midlet.showMenu();
                break;
        }
    }

    /**
     * Releasing either key of an axis stops that whole axis, even if its opposite is still held.
     */
    public final void onKeyReleased(int keyCode) {
        switch (keyCode) {
            case -1:
            case Canvas.KEY_NUM2:
            case -2:
            case Canvas.KEY_NUM8:
                dy = 0;
                break;
            case -3:
            case Canvas.KEY_NUM4:
            case -4:
            case Canvas.KEY_NUM6:
                dx = 0;
                break;
        }
    }
}
