/*
 * Runs the enemy side of a stage. The constructor builds one hidden sprite per row of
 * midlet.stage.enemies, whose rows read as spawn tick, x and kind. Each update then spawns the
 * rows that are due, moves and fires the visible enemies through a BulletManager, plays
 * explosions, moves boss parts, drops and collects items, and marks the stage cleared. Kinds 8 and
 * up build the boss and its two parts, which follow points 3 and 4 of the boss sprite.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *敌机: 按关卡表出场, 移动, 开火, 爆炸和掉落道具
 */
public final class Overlay {

    /** The boss of phases 4 and 8; sprite is null in the other phases. */
    public static final class Boss {
        public Sprite sprite;
    }

    /** Boss 的部件; members is null outside the boss phases. */
    public static final class Group {
        public Sprite[] members;
    }

    /** 敌机 (by kind, 0 to 7) 发射的子弹类型; kinds 8 and 9 are the bosses. */
    private static final int[] BULLET_TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 10};
    /** fireStep runs from 1 to STEPS[bulletType], the range BulletManager.fire reads. */
    private static final int[] STEPS = {1, 1, 1, 2, 3, 1, 6, 1, 16, 1, 26};
    /** 道具的帧: 0-2 武器, 3-5 导弹, 8 保险, 9 生命 */
    private static final int[] ITEMS = {0, 1, 2, 3, 4, 5, 8, 9};

    private Midlet midlet;
    private BulletManager bullets;
    private Sprite item;
    /**
     * ticks counts updates, next is the index of the next row to spawn, and kills counts destroyed
     * enemies for item drops.
     */
    private int ticks, next, kills;

    /** One array under two names: the enemies fire, the targets are shot at. */
    public Sprite[] enemies, targets;
    public final Boss boss = new Boss();
    public final Group bossGroup = new Group();
    public boolean stageCleared, finished;

    public Overlay(Midlet midlet) {
        this.midlet = midlet;
        int[][] list = midlet.stage.enemies;
        enemies = new Sprite[list.length];
        targets = enemies;
        Image enemyImage = Globals.loadImage("enemy");
        for (int i = 0; i < list.length; i++) {
            int kind = list[i][2];
            // If a list held two boss rows, boss.sprite and the parts would belong to the last
            // one.
            if (kind < 8) {
                enemies[i] = new Sprite("/enemy.sprite", enemyImage);
            } else {
                enemies[i] = new Sprite("/boss.sprite", "/boss.png");
                boss.sprite = enemies[i];
                bossGroup.members = new Sprite[2];
                for (int k = 0; k < bossGroup.members.length; k++) {
                    bossGroup.members[k] = new Sprite("/bosspart.sprite", "/bosspart.png");
                    bossGroup.members[k].setVisible(false);
                }
            }
            enemies[i].type = kind;
            // For example, kind 9 gets bullet type 10 and starts with 1000 health.
            enemies[i].bulletType = BULLET_TYPES[kind];
            enemies[i].health = ScoreTable.scores[kind][0];
            enemies[i].setVisible(false);
        }
        item = new Sprite("/daoju.sprite", "/daoju.png");
        item.speedY = 2;
        item.setVisible(false);
        bullets = new BulletManager(midlet);
    }

    public final void update() {
        ticks++;
        int[][] list = midlet.stage.enemies;
        // 出场: from above the screen at the listed x
        while (next < list.length && list[next][0] <= ticks) {
            Sprite e = enemies[next];
            e.setPosition(list[next][1], -e.getHeight());
            e.speedY = 3;
            // The first shot comes 20 updates after an enemy appears.
            e.delay = 20;
            if (e == boss.sprite) {
                e.speedX = 2;
                for (int k = 0; k < bossGroup.members.length; k++) {
                    bossGroup.members[k].setSequence(1);
                    bossGroup.members[k].setVisible(true);
                }
            }
            e.setVisible(true);
            next++;
        }

        // Stays true while rows are unspawned or any enemy is still visible.
        boolean left = next < list.length;
        for (int i = 0; i < enemies.length; i++) {
            Sprite e = enemies[i];
            if (!e.isVisible()) {
                continue;
            }
            left = true;
            if (e.destroyed) {
                // The explosion plays once, then the enemy is gone.
                if (e.getSequence() != 1) {
                    e.setSequence(1);
                    drop(e);
                } else if (e.getFrame() == e.getFrameCount() - 1) {
                    e.setVisible(false);
                } else {
                    e.nextFrame();
                }
                continue;
            }
            e.update();
            if (e == boss.sprite) {
                // The boss stops near the top and sweeps from side to side.
                if (e.getY() >= 20) {
                    e.speedY = 0;
                }
                if (e.getX() <= 0 || e.getX() + e.getWidth() >= Globals.screenWidth) {
                    e.speedX = -e.speedX;
                }
            } else if (e.getY() > Globals.viewHeight) {
                e.setVisible(false);
            }
            if (--e.delay <= 0) {//开火
                e.delay = e == boss.sprite ? 8 : 40;
                // Cycles 1 to STEPS[bulletType]: for type 8 the steps run 0 to 1, then up to 16,
                // then back to 1, while a range of 1 always gives 1.
                e.fireStep = e.fireStep % STEPS[e.bulletType] + 1;
                bullets.fire(i);
                // After each step 16 of type 8 the angle moves on by 10 and wraps at 60: 0, 10, 20
                // and so on to 50, then 0.
                if (e.bulletType == 8 && e.fireStep == 16) {
                    e.fireAngle = (e.fireAngle + 10) % 60;
                }
            }
        }

        // members and boss.sprite are set together, so boss.sprite is not null here.
        if (bossGroup.members != null) {
            for (int k = 0; k < bossGroup.members.length; k++) {
                Sprite part = bossGroup.members[k];
                // Each part is centred on its boss point, so the parts follow the boss as it
                // sweeps.
                part.setPosition(boss.sprite.getPointX(3 + k) - (part.getWidth() >> 1), boss.sprite.getPointY(3 + k) - (part.getHeight() >> 1));
                part.nextFrame();
                if (boss.sprite.destroyed) {
                    part.setVisible(false);
                }
            }
        }

        if (item.isVisible()) {
            item.update();
            if (item.getY() > Globals.viewHeight) {
                item.setVisible(false);
            } else if (Sprite.collides(item, 0, midlet.board.player, 0)) {
                pickUp(item.getFrame());
                item.setVisible(false);
            }
        }

        bullets.update();
        bullets.checkCollisions();

        if (!left) {//过关
            stageCleared = true;
            finished = true;
        }
    }

    /** Every third enemy destroyed drops an item where it died, if none is falling. */
    private void drop(Sprite e) {
        kills++;
        // The third, sixth, ninth and later kills drop an item; if one is still falling, that drop
        // is lost, though the count still advances.
        if (kills % 3 == 0 && !item.isVisible()) {
            item.setFrame(ITEMS[Globals.randomInt(0, ITEMS.length - 1)]);
            item.setPosition(e.centerX() - (item.getWidth() >> 1), e.getY());
            item.setVisible(true);
        }
    }

    /** 吃到道具 */
    private static void pickUp(int frame) {
        // Frames 0 to 2 set the weapon type and raise its level to at most 2; frames 3 to 5 set
        // missile type 0 to 2 and raise its level to at most 3.
        if (frame < 3) {
            Globals.weaponType = frame;
            Globals.weaponLevel = Math.min(Globals.weaponLevel + 1, 2);
        } else if (frame < 6) {
            Globals.missileType = frame - 3;
            Globals.missileLevel = Math.min(Globals.missileLevel + 1, 3);
        } else if (frame == 8) {
            Globals.insurance++;
        } else if (frame == 9) {
            Globals.lives++;
        }
    }

    /** 一个活着的目标, 没有时为 -1 */
    public final int pickTarget() {
        // Returns the lowest index that is visible and not destroyed.
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].isVisible() && !targets[i].destroyed) {
                return i;
            }
        }
        return -1;
    }

    public final void render(Graphics g) {
        // Hidden sprites are not drawn, so every enemy is simply painted.
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].paint(g);
        }
        if (bossGroup.members != null) {
            for (int k = 0; k < bossGroup.members.length; k++) {
                bossGroup.members[k].paint(g);
            }
        }
        item.paint(g);
        bullets.render(g);
    }
}
