/*
 * Pools the projectiles of ordinary enemies and the boss, and spawns them in patterns chosen by an
 * enemy's bulletType and fireStep. It moves them each update, removes them at the screen edges or
 * when they touch the player, and paints them. fire writes per-slot state (type, fireStep, angle,
 * delay, speedX, speedY) into the first hidden Sprite of a fixed array, and update reads that
 * state back to move each visible slot. checkCollisions hides slots and raises board.playerHit,
 * while render advances frames and counts delays down. A slot is free exactly when it is not
 * visible, and no sprites are created after construction.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every method reads this Midlet's live state each time it runs, so results depend on when the
 * caller invokes them relative to changes in enemies, boss and player.
 */
public final class BulletManager
{

    /**
     * Source of all game state read here: phase at construction, overlay.enemies and their mounts
     * in fire, overlay.boss.sprite as the gate for the boss pool, and board.player with its hit
     * flags for aiming and collisions.
     */
    private Midlet midlet;

    /**
     * One image per pool, loaded in the constructor and handed to every Sprite of that pool;
     * bossBulletImage stays null unless the phase was 4 or 8.
     */
    private Image enemyBulletImage, bossBulletImage;

    /**
     * Phases 4 and 8 get a 30-slot boss pool plus a single enemy slot; every other phase gets 10
     * enemy slots and leaves bossBullets null. The boss loops in update, checkCollisions and
     * render touch bossBullets only while overlay.boss.sprite is non-null, so that sprite must
     * stay null in phases built without a boss pool, or those loops would dereference a null
     * array.
     */
    public BulletManager(Midlet midlet)
    {
        this.midlet = midlet;

        // Any phase other than 4 and 8 takes this branch and returns early, so bossBullets is
        // never assigned in it.
        if (this.midlet.phase != 4 && this.midlet.phase != 8)
        {
            // Ten slots cap how many enemy bullets can be in flight at once; a type 2 fan alone
            // asks for seven of them.
            this.bullets = new Sprite[10];

            if (this.enemyBulletImage == null)
            {
                this.enemyBulletImage = Globals.loadImage("bullet/enemybullet");
            }

            for (int index = 0; index < this.bullets.length; ++index)
            {
                // Every slot shares the one image but is its own Sprite, so position, animation
                // and the per-shot fields stay independent between slots.
                this.bullets[index] = new Sprite("/bullet/enemybullet.sprite", this.enemyBulletImage);
            }

            return;
        }

        // Thirty boss slots; fire's type 8 patterns search them from slot 1, while type 10 and the
        // ring burst in update search from slot 0.
        this.bossBullets = new Sprite[30];
        this.bossBulletImage = Globals.loadImage("bullet/boss1bullet");

        for (int index = 0; index < this.bossBullets.length; ++index)
        {
            // Each boss slot shares bossBulletImage and reads its animations from the boss bullet
            // sprite definition.
            this.bossBullets[index] = new Sprite("/bullet/boss1bullet.sprite", this.bossBulletImage);
            // Boss slots start hidden, which marks them free for fire's first-invisible search.
            this.bossBullets[index].setVisible(false);
        }

        // Even in boss phases the enemy pool exists, so the enemy loops in update, checkCollisions
        // and render never meet a null array; with one slot, at most one type 0 to 7 bullet is in
        // flight, e.g. a type 2 fan fires only its first angle.
        this.bullets = new Sprite[1];

        if (this.enemyBulletImage == null)
        {
            this.enemyBulletImage = Globals.loadImage("bullet/enemybullet");
        }

        for (int index = 0; index < this.bullets.length; ++index)
        {
            this.bullets[index] = new Sprite("/bullet/enemybullet.sprite", this.enemyBulletImage);
        }
    }

    /**
     * Enemy pool for bullet types 0 to 7, always allocated; a slot counts as free whenever it is
     * not visible.
     */
    public Sprite[] bullets;
    /**
     * Boss pool for type 8, type 10 and the type 200 ring shards; null unless the phase was 4 or 8
     * at construction.
     */
    public Sprite[] bossBullets;

    /**
     * Index -1 yields 9, which no case in fire handles, so fire(-1) spawns nothing; any other
     * index must be a valid position in overlay.enemies or the array access throws.
     */
    private int getBulletType(final int enemyIndex)
    {
        if (enemyIndex == -1)
        {
            return 9;
        }
        else
        {
            return this.midlet.overlay.enemies[enemyIndex].bulletType;
        }
    }

    /**
     * Spawns the pattern for enemy enemyIndex, taking the first hidden slot for each bullet; when
     * the pool runs out, the rest of the pattern is silently not fired. Types 0 to 7 use the enemy
     * pool at mount 1; types 8 and 10 use the boss pool at the mounts given per step. Slots are
     * reused without reset, so each pattern writes the fields that its movement branch in update
     * reads.
     */
    public final void fire(final int enemyIndex)
    {
        switch (this.getBulletType(enemyIndex))
        {
            // One aimed bullet at speed 1. Its velocity is fixed at spawn, from the mount to the
            // player's position at that moment, so it does not follow later player movement.
            case 0:
                for (int index = 0; index < this.bullets.length; ++index)
                {
                    if (!this.bullets[index].isVisible())
                    {
                        this.bullets[index].setAnimation((byte)0);
                        this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                        // The stored type selects the movement branch in update; it is the enemy's
                        // bulletType, the same value this switch used.
                        this.bullets[index].type = this.getBulletType(enemyIndex);
                        // Aiming must come after setPosition, because computeVelocity measures
                        // from the slot's current position.
                        this.aimEnemyBullet(index, 1);
                        this.bullets[index].setVisible(true);
                        // Returns after the first free slot; if every slot is visible the loop
                        // ends and nothing fires.
                        return;
                    }
                }

                return;

            // Same aimed single shot with animation 1, plus fireStep copied and delay cleared, so
            // render paints it on its next call.
            case 1:
                for (int index = 0; index < this.bullets.length; ++index)
                {
                    if (!this.bullets[index].isVisible())
                    {
                        this.bullets[index].setAnimation((byte)1);
                        this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                        this.bullets[index].type = this.getBulletType(enemyIndex);
                        this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                        this.bullets[index].delay = 0;
                        this.aimEnemyBullet(index, 1);
                        this.bullets[index].setVisible(true);
                        return;
                    }
                }

                return;

            // Fixed fan of seven unaimed bullets at angles 225, 240, ..., 315, since the loop
            // stops before 330. Each break leaves only the slot search, so the next angle looks
            // for another free slot.
            case 2:
                for (int angle = 225; angle < 330; angle += 15)
                {
                    for (int index = 0; index < this.bullets.length; ++index)
                    {
                        if (!this.bullets[index].isVisible())
                        {
                            this.bullets[index].setAnimation((byte)1);
                            this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                            this.bullets[index].type = this.getBulletType(enemyIndex);
                            this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                            // Angled bullets carry no speedX or speedY; update derives each step
                            // from this angle with Globals.cos and sin.
                            this.bullets[index].angle = angle;
                            this.bullets[index].setVisible(true);
                            break;
                        }
                    }
                }

                return;

            // fireStep 2 fires a five-bullet fan at 240, 255, 270, 285 and 300; any other step
            // fires a stream of eight aimed bullets.
            case 3:
                if (this.midlet.overlay.enemies[enemyIndex].fireStep == 2)
                {
                    for (int angle = 240; angle < 315; angle += 15)
                    {
                        for (int index = 0; index < this.bullets.length; ++index)
                        {
                            if (!this.bullets[index].isVisible())
                            {
                                this.bullets[index].setAnimation((byte)1);
                                this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                                this.bullets[index].type = this.getBulletType(enemyIndex);
                                this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bullets[index].angle = angle;
                                this.bullets[index].setVisible(true);
                                break;
                            }
                        }
                    }

                    return;
                }

                // All eight share the same start point and the same target, so they get identical
                // velocities. Their delays of 2 to 9 make them leave the mount one render call
                // apart, forming a line.
                for (int shot = 0; shot < 8; ++shot)
                {
                    for (int index = 0; index < this.bullets.length; ++index)
                    {
                        if (!this.bullets[index].isVisible())
                        {
                            this.bullets[index].setAnimation((byte)1);
                            this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                            this.bullets[index].type = this.getBulletType(enemyIndex);
                            this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                            // update moves this type only once delay is zero, and render is what
                            // counts it down.
                            this.bullets[index].delay = shot + 2;
                            this.aimEnemyBullet(index, 1);
                            this.bullets[index].setVisible(true);
                            break;
                        }
                    }
                }

                return;

            case 4:
            {
                // Every one of the five bullets uses this single angle, e.g. fireStep 1 gives 210
                // and fireStep 3 gives 270; delays 2 to 6 space them out along it.
                int angle = 210 + (this.midlet.overlay.enemies[enemyIndex].fireStep - 1) * 30;

                for (int shot = 0; shot < 5; ++shot)
                {
                    for (int index = 0; index < this.bullets.length; ++index)
                    {
                        if (!this.bullets[index].isVisible())
                        {
                            this.bullets[index].setAnimation((byte)3);
                            this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                            this.bullets[index].type = this.getBulletType(enemyIndex);
                            this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                            this.bullets[index].angle = angle;
                            this.bullets[index].delay = shot + 2;
                            this.bullets[index].setVisible(true);
                            break;
                        }
                    }
                }

                return;
            }

            // Single aimed bullet at speed 2, which doubles both components from computeVelocity,
            // e.g. (7, -5) becomes (14, -10).
            case 5:
                for (int index = 0; index < this.bullets.length; ++index)
                {
                    if (!this.bullets[index].isVisible())
                    {
                        this.bullets[index].setAnimation((byte)4);
                        this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                        this.bullets[index].type = this.getBulletType(enemyIndex);
                        this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                        this.bullets[index].delay = 0;
                        this.aimEnemyBullet(index, 2);
                        this.bullets[index].setVisible(true);
                        return;
                    }
                }

                return;

            // fireStep 1 to 5 fires a stream of six aimed bullets with delays 2 to 7; fireStep 6
            // fires an unaimed fan at 210, 240, 270, 300 and 330; any other step fires nothing.
            case 6:
                switch (this.midlet.overlay.enemies[enemyIndex].fireStep)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        for (int shot = 0; shot < 6; ++shot)
                        {
                            for (int index = 0; index < this.bullets.length; ++index)
                            {
                                if (!this.bullets[index].isVisible())
                                {
                                    this.bullets[index].setAnimation((byte)5);
                                    this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                                    this.bullets[index].type = this.getBulletType(enemyIndex);
                                    this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                    this.bullets[index].delay = shot + 2;
                                    this.aimEnemyBullet(index, 1);
                                    this.bullets[index].setVisible(true);
                                    break;
                                }
                            }
                        }

                        break;

                    case 6:
                        for (int angle = 210; angle < 360; angle += 30)
                        {
                            for (int index = 0; index < this.bullets.length; ++index)
                            {
                                if (!this.bullets[index].isVisible())
                                {
                                    this.bullets[index].setAnimation((byte)5);
                                    this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                                    this.bullets[index].type = this.getBulletType(enemyIndex);
                                    this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                    this.bullets[index].angle = angle;
                                    this.bullets[index].setVisible(true);
                                    break;
                                }
                            }
                        }

                        return;

                    default:
                        break;
                }

                return;

            // Stream of six aimed bullets like type 6's first form, with animation 6, and
            // ownerIndex set to the enemy that fired each one.
            case 7:
                for (int shot = 0; shot < 6; ++shot)
                {
                    for (int index = 0; index < this.bullets.length; ++index)
                    {
                        if (!this.bullets[index].isVisible())
                        {
                            this.bullets[index].setAnimation((byte)6);
                            this.bullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                            this.bullets[index].type = this.getBulletType(enemyIndex);
                            this.bullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                            this.bullets[index].delay = shot + 2;
                            this.bullets[index].ownerIndex = enemyIndex;
                            this.aimEnemyBullet(index, 1);
                            this.bullets[index].setVisible(true);
                            break;
                        }
                    }
                }

                return;

            // Boss patterns chosen by fireStep. Every search here starts at slot 1, so
            // bossBullets[0] is never handed out by type 8; type 10 and the ring burst do use it.
            case 8:
                switch (this.midlet.overlay.enemies[enemyIndex].fireStep)
                {
                    // Steps 1 and 5 to 14 fire the same shot: one bullet from mount 2, aimed at
                    // the player.
                    case 1:
                        for (int index = 1; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)0);
                                // Boss shots are placed at numbered mounts on the firing enemy;
                                // the mount number is the only thing that changes between several
                                // step cases.
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(2), this.midlet.overlay.enemies[enemyIndex].getMountY(2));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].delay = 0;
                                this.aimBossBullet(index, 1);
                                this.bossBullets[index].setVisible(true);
                                return;
                            }
                        }

                        break;

                    // Steps 2, 3 and 4 place an unaimed bullet at mounts 5, 4 and 3 respectively.
                    // update never moves it; it plays animation 2 and is hidden on that
                    // animation's last frame.
                    case 2:
                        for (int index = 1; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)2);
                                // update() hides steps 2 to 4 once the animation reaches its last
                                // frame. The frame is rewound so that a reused slot left on its
                                // final frame does not vanish on the next update.
                                this.bossBullets[index].setFrame((byte)0);
                                // No speed or angle is written, which matches update leaving steps
                                // 2 to 4 in place.
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(5), this.midlet.overlay.enemies[enemyIndex].getMountY(5));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].delay = 0;
                                this.bossBullets[index].setVisible(true);
                                return;
                            }
                        }

                        return;

                    case 3:
                        for (int index = 1; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)2);
                                this.bossBullets[index].setFrame((byte)0);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(4), this.midlet.overlay.enemies[enemyIndex].getMountY(4));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].delay = 0;
                                this.bossBullets[index].setVisible(true);
                                return;
                            }
                        }

                        return;

                    case 4:
                        for (int index = 1; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)2);
                                this.bossBullets[index].setFrame((byte)0);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(3), this.midlet.overlay.enemies[enemyIndex].getMountY(3));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].delay = 0;
                                this.bossBullets[index].setVisible(true);
                                return;
                            }
                        }

                        return;

                    // Repeats step 1's aimed shot from mount 2; step 1 and this range share one
                    // movement branch in update.
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        for (int index = 1; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)0);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(2), this.midlet.overlay.enemies[enemyIndex].getMountY(2));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].delay = 0;
                                this.aimBossBullet(index, 1);
                                this.bossBullets[index].setVisible(true);
                                return;
                            }
                        }

                        return;

                    // Four mounts (3 to 6) each fire six aimed bullets, up to 24 bullets against
                    // the 29 slots this search can reach. Each bullet is aimed from its own mount,
                    // so the four streams converge on where the player stood at fire time.
                    case 15:
                        for (int mount = 3; mount < 7; ++mount)
                        {
                            for (int shot = 0; shot < 6; ++shot)
                            {
                                for (int index = 1; index < this.bossBullets.length; ++index)
                                {
                                    if (!this.bossBullets[index].isVisible())
                                    {
                                        this.bossBullets[index].setAnimation((byte)1);
                                        this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(mount), this.midlet.overlay.enemies[enemyIndex].getMountY(mount));
                                        this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                        this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                        // shot + 2 + shot equals 2 * shot + 2, giving delays 2, 4,
                                        // ..., 12, so each stream leaves its mount two render
                                        // calls apart.
                                        this.bossBullets[index].delay = shot + 2 + shot;
                                        this.aimBossBullet(index, 1);
                                        this.bossBullets[index].setVisible(true);
                                        break;
                                    }
                                }
                            }
                        }

                        return;

                    case 16:
                        // Ring from mount 1 starting at the enemy's fireAngle and stepping 60
                        // while below 370. fireAngle 10 gives six bullets (10 to 310), while
                        // fireAngle 0 gives seven, because 360 is still below 370.
                        for (int angle = this.midlet.overlay.enemies[enemyIndex].fireAngle; angle < 370; angle += 60)
                        {
                            for (int index = 1; index < this.bossBullets.length; ++index)
                            {
                                if (!this.bossBullets[index].isVisible())
                                {
                                    this.bossBullets[index].setAnimation((byte)0);
                                    this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                                    this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                    this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                    this.bossBullets[index].angle = angle;
                                    this.bossBullets[index].setVisible(true);
                                    break;
                                }
                            }
                        }

                        return;

                    default:
                        break;
                }

                return;

            // Type 10 picks a pattern by fireStep range, tested from the highest down: above 17,
            // 13 to 17, exactly 12, 7 to 11, and 6 or below. Unlike type 8, these searches start
            // at slot 0.
            case 10:
                if (this.midlet.overlay.enemies[enemyIndex].fireStep > 17)
                {
                    // For steps above 17 the angle swings from 330 at step 18 down to 210 at step
                    // 22, then back up by 30 per step; e.g. step 20 and step 24 both give 270.
                    // Step 22 matches neither branch and keeps 210.
                    int angle = 210;

                    if (this.midlet.overlay.enemies[enemyIndex].fireStep > 22)
                    {
                        // Past step 22 the angle keeps growing, e.g. step 27 gives 360.
                        angle = 210 + (this.midlet.overlay.enemies[enemyIndex].fireStep - 22) * 30;
                    }
                    else if (this.midlet.overlay.enemies[enemyIndex].fireStep < 22 && this.midlet.overlay.enemies[enemyIndex].fireStep > 17)
                    {
                        angle = 210 + (22 - this.midlet.overlay.enemies[enemyIndex].fireStep) * 30;
                    }

                    for (int shot = 0; shot < 5; ++shot)
                    {
                        for (int index = 0; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)0);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(1), this.midlet.overlay.enemies[enemyIndex].getMountY(1));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].angle = angle;
                                // 2 + (shot << 1) gives delays 2, 4, 6, 8 and 10, so the five
                                // bullets leave along the same line two render calls apart.
                                this.bossBullets[index].delay = 2 + (shot << 1);
                                this.bossBullets[index].setVisible(true);
                                break;
                            }
                        }
                    }

                    return;
                }

                if (this.midlet.overlay.enemies[enemyIndex].fireStep > 12)
                {
                    // Steps 13 to 17 fire two five-bullet fans at 240 to 300, first from mount 2
                    // and then from mount 3, so up to ten slots are taken per call.
                    for (int angle = 240; angle < 315; angle += 15)
                    {
                        for (int index = 0; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)1);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(2), this.midlet.overlay.enemies[enemyIndex].getMountY(2));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].angle = angle;
                                this.bossBullets[index].delay = 0;
                                this.bossBullets[index].setVisible(true);
                                break;
                            }
                        }
                    }

                    for (int angle = 240; angle < 315; angle += 15)
                    {
                        for (int index = 0; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)1);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(3), this.midlet.overlay.enemies[enemyIndex].getMountY(3));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].angle = angle;
                                this.bossBullets[index].delay = 0;
                                this.bossBullets[index].setVisible(true);
                                break;
                            }
                        }
                    }

                    return;
                }

                if (this.midlet.overlay.enemies[enemyIndex].fireStep > 11)
                {
                    // Step 12 only: one bomb from each of mounts 2 and 3. update drops it by 4 per
                    // call and bursts it into a ring once it has fallen more than 60 below
                    // launchY.
                    for (int mount = 2; mount < 4; ++mount)
                    {
                        for (int index = 0; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)6);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(mount), this.midlet.overlay.enemies[enemyIndex].getMountY(mount));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.bossBullets[index].angle = 275;
                                this.bossBullets[index].delay = 0;
                                // launchY is the height that update measures the fall against, so
                                // it must be read after setPosition has placed the slot at its
                                // mount.
                                this.bossBullets[index].launchY = this.bossBullets[index].getY();
                                this.bossBullets[index].setVisible(true);
                                break;
                            }
                        }
                    }

                    return;
                }

                if (this.midlet.overlay.enemies[enemyIndex].fireStep > 6)
                {
                    // Steps 7 to 11 fire one aimed bullet from each of mounts 4 and 5.
                    for (int mount = 4; mount < 6; ++mount)
                    {
                        for (int index = 0; index < this.bossBullets.length; ++index)
                        {
                            if (!this.bossBullets[index].isVisible())
                            {
                                this.bossBullets[index].setAnimation((byte)0);
                                this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(mount), this.midlet.overlay.enemies[enemyIndex].getMountY(mount));
                                this.bossBullets[index].type = this.getBulletType(enemyIndex);
                                this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                                this.aimBossBullet(index, 1);
                                this.bossBullets[index].delay = 0;
                                this.bossBullets[index].setVisible(true);
                                break;
                            }
                        }
                    }

                    return;
                }

                // Steps 6 and below fire a single bullet that update drops straight down.
                for (int index = 0; index < this.bossBullets.length; ++index)
                {
                    if (!this.bossBullets[index].isVisible())
                    {
                        this.bossBullets[index].setAnimation((byte)5);

                        // Even steps fire from mount 2 and odd ones from mount 3, e.g. step 4 uses
                        // mount 2 and step 5 uses mount 3.
                        if (this.midlet.overlay.enemies[enemyIndex].fireStep % 2 == 0)
                        {
                            this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(2), this.midlet.overlay.enemies[enemyIndex].getMountY(2));
                        }
                        else
                        {
                            this.bossBullets[index].setPosition(this.midlet.overlay.enemies[enemyIndex].getMountX(3), this.midlet.overlay.enemies[enemyIndex].getMountY(3));
                        }

                        this.bossBullets[index].type = this.getBulletType(enemyIndex);
                        this.bossBullets[index].fireStep = this.midlet.overlay.enemies[enemyIndex].fireStep;
                        this.bossBullets[index].delay = 0;
                        this.bossBullets[index].setVisible(true);
                        return;
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Moves each visible bullet one step, according to the type and fireStep that fire wrote.
     * Several branches stay put until render has counted delay to zero: type 3 other than step 2,
     * type 4, type 6 at steps 0 to 5, type 7, boss step 15 and type 10 above step 17. The other
     * branches move regardless of delay. Aimed bullets move by their stored speedX and speedY;
     * angled ones derive the step from Globals.cos and sin on each call.
     */
    public final void update()
    {

        for (int index = 0; index < this.bullets.length; ++index)
        {
            if (this.bullets[index].isVisible())
            {
                switch (this.bullets[index].type)
                {
                    case 0:
                        this.bullets[index].move(this.bullets[index].speedX, this.bullets[index].speedY);
                        break;

                    case 1:
                        this.bullets[index].move(this.bullets[index].speedX, this.bullets[index].speedY);
                        break;

                    case 2:
                        // Java evaluates * before >>, so this is (cos(angle) * 10) >> 20. The
                        // signed shift floors rather than truncates, so a negative component
                        // rounds away from zero.
                        this.bullets[index].move(Globals.cos(this.bullets[index].angle) * 10 >> 20, Globals.sin(this.bullets[index].angle) * 10 >> 20);
                        break;

                    case 3:
                        // Step 2 bullets are the unaimed fan and move by angle; the other steps
                        // are the aimed stream and wait out their delay.
                        if (this.bullets[index].fireStep == 2)
                        {
                            this.bullets[index].move(Globals.cos(this.bullets[index].angle) * 10 >> 20, Globals.sin(this.bullets[index].angle) * 10 >> 20);
                        }
                        else if (this.bullets[index].delay == 0)
                        {
                            this.bullets[index].move(this.bullets[index].speedX, this.bullets[index].speedY);
                        }
                        break;

                    case 4:
                        if (this.bullets[index].delay == 0)
                        {
                            this.bullets[index].move(Globals.cos(this.bullets[index].angle) * 10 >> 20, Globals.sin(this.bullets[index].angle) * 10 >> 20);
                        }
                        break;

                    case 5:
                        this.bullets[index].move(this.bullets[index].speedX, this.bullets[index].speedY);
                        break;

                    case 6:
                        // Steps 0 to 5 are the aimed stream and step 6 is the fan, matching fire's
                        // split for type 6; any other step is left where it is.
                        switch (this.bullets[index].fireStep)
                        {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                if (this.bullets[index].delay == 0)
                                {
                                    this.bullets[index].move(this.bullets[index].speedX, this.bullets[index].speedY);
                                }
                                break;

                            case 6:
                                this.bullets[index].move(Globals.cos(this.bullets[index].angle) * 10 >> 20, Globals.sin(this.bullets[index].angle) * 10 >> 20);
                                break;

                            default:
                                break;
                        }
                        break;

                    case 7:
                        if (this.bullets[index].delay == 0)
                        {
                            this.bullets[index].move(this.bullets[index].speedX, this.bullets[index].speedY);
                        }
                        continue;

                    default:
                        break;
                }
            }
        }

        // While no boss sprite exists, boss slots are neither moved here nor checked or drawn by
        // the other methods, so any shots in flight keep their positions.
        if (this.midlet.overlay.boss.sprite != null)
        {
            for (int index = 0; index < this.bossBullets.length; ++index)
            {
                if (this.bossBullets[index].isVisible())
                {
                    switch (this.bossBullets[index].type)
                    {
                        // Step 16 ring bullets move along their angle with a multiplier of 5.
                        // Steps 1 and 5 to 14 keep their aimed velocity, and step 15 first waits
                        // out its delay.
                        case 8:
                            switch (this.bossBullets[index].fireStep)
                            {
                                case 16:
                                    this.bossBullets[index].move(Globals.cos(this.bossBullets[index].angle) * 5 >> 20, Globals.sin(this.bossBullets[index].angle) * 5 >> 20);
                                    break;

                                case 2:
                                case 3:
                                case 4:
                                    // Steps 2 to 4 are not moved here; they are retired once the
                                    // animation reaches its last frame.
                                    if (this.bossBullets[index].getFrame() == this.bossBullets[index].getFrameCount() - 1)
                                    {
                                        this.bossBullets[index].setVisible(false);
                                    }
                                    break;

                                case 1:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                    this.bossBullets[index].move(this.bossBullets[index].speedX, this.bossBullets[index].speedY);
                                    break;

                                case 15:
                                    if (this.bossBullets[index].delay == 0)
                                    {
                                        this.bossBullets[index].move(this.bossBullets[index].speedX, this.bossBullets[index].speedY);
                                    }
                                    break;

                                default:
                                    break;
                            }
                            continue;
                        // Ring shards from the type 10 bomb burst; this branch reads only their
                        // angle.
                        case 200:
                            this.bossBullets[index].move(Globals.cos(this.bossBullets[index].angle) * 5 >> 20, Globals.sin(this.bossBullets[index].angle) * 5 >> 20);
                            break;

                        case 10:
                            // Ranges are tested in the same order as in fire, so each bullet moves
                            // by the rule of the pattern that spawned it.
                            if (this.bossBullets[index].fireStep > 17)
                            {
                                if (this.bossBullets[index].delay == 0)
                                {
                                    this.bossBullets[index].move(Globals.cos(this.bossBullets[index].angle) * 10 >> 20, Globals.sin(this.bossBullets[index].angle) * 10 >> 20);
                                }

                                break;
                            }
                            else if (this.bossBullets[index].fireStep > 12)
                            {
                                // Shifting left by 3 multiplies by 8 before the 20-bit shift, so
                                // these fans travel a little slower than the multiplier-10 branch
                                // above.
                                this.bossBullets[index].move(Globals.cos(this.bossBullets[index].angle) << 3 >> 20, Globals.sin(this.bossBullets[index].angle) << 3 >> 20);
                                break;
                            }
                            else if (this.bossBullets[index].fireStep > 11)
                            {
                                // Falls 4 per call. Starting at launchY, the bomb bursts on the
                                // 16th call, because 15 * 4 = 60 is not more than 60 but 64 is,
                                // unless the bounds check in checkCollisions hides it first.
                                this.bossBullets[index].move(0, 4);
                                // After falling far enough, burst into a ring of bullets
                                if (this.bossBullets[index].getY() - this.bossBullets[index].launchY > 60)
                                {
                                    // Fifteen shards at 0, 24, ..., 336. The bomb is still visible
                                    // during this search, so it cannot claim its own slot. Shards
                                    // placed in slots after index are also moved later in this
                                    // same pass; those before it are not.
                                    for (int angle = 0; angle < 360; angle += 24)
                                    {
                                        for (int free = 0; free < this.bossBullets.length; ++free)
                                        {
                                            if (!this.bossBullets[free].isVisible())
                                            {
                                                this.bossBullets[free].setAnimation((byte)1);
                                                this.bossBullets[free].setPosition(this.bossBullets[index].getX(), this.bossBullets[index].getY());
                                                this.bossBullets[free].angle = angle;
                                                // Type 200 sends each shard to update's fixed-speed
                                                // angle branch.
                                                this.bossBullets[free].type = 200;
                                                this.bossBullets[free].setVisible(true);
                                                break;
                                            }
                                        }
                                    }

                                    // The bomb is hidden only after the burst, whether or not the
                                    // pool could hold all fifteen shards.
                                    this.bossBullets[index].setVisible(false);
                                }

                                break;
                            }
                            else if (this.bossBullets[index].fireStep > 6)
                            {
                                this.bossBullets[index].move(this.bossBullets[index].speedX, this.bossBullets[index].speedY);
                                break;
                            }
                            else
                            {
                                // Steps 6 and below fall straight down by 4 per call.
                                this.bossBullets[index].move(0, 4);
                                break;
                            }

                        // Any other type is left unmoved.
                        default:
                            continue;
                    }
                }
            }

        }
    }

    /**
     * Sets the slot's speedX and speedY toward the player's current position, multiplied by speed.
     * update then keeps that velocity unchanged.
     */
    private void aimEnemyBullet(final int index, final int speed)
    {
        int[] velocity =
            computeVelocity(
                this.bullets[index].getX(),
                this.bullets[index].getY(),
                this.midlet.board.player.getX(),
                this.midlet.board.player.getY(),
                speed);
        this.bullets[index].speedX = velocity[0];
        this.bullets[index].speedY = velocity[1];
    }

    /**
     * Boss-pool counterpart of aimEnemyBullet: writes speedX and speedY for bossBullets[index],
     * aimed from the slot's current position at the player.
     */
    private void aimBossBullet(final int index, final int speed)
    {
        int[] velocity =
            computeVelocity(
                this.bossBullets[index].getX(),
                this.bossBullets[index].getY(),
                this.midlet.board.player.getX(),
                this.midlet.board.player.getY(),
                1);
        this.bossBullets[index].speedX = velocity[0];
        this.bossBullets[index].speedY = velocity[1];
    }

    // Velocity toward the target: 7 units along the longer axis, scaled by speed
    private static int[] computeVelocity(final int fromX, final int fromY, final int toX, final int toY, final int speed)
    {
        // The component along the axis with the larger distance gets magnitude 7, and the other is
        // scaled by the ratio of the two distances. This keeps the direction, but the total speed
        // ranges from 7 along an axis to about 9.9 on a diagonal.
        int velocityX;
        int velocityY;
        // Example: from (100, 50) to (40, 80), |dx| = 60 exceeds |dy| = 30, so velocityX = -7 and
        // velocityY = 30 * 7 / 60 = 3, since integer division drops the .5.
        if (Math.abs(fromX - toX) > Math.abs(fromY - toY))
        {
            if (toX < fromX)
            {
                velocityX = -7;
            }
            else
            {
                velocityX = 7;
            }

            if (toY < fromY)
            {
                // The divisor is nonzero here, because this branch requires |dx| to be strictly
                // greater than |dy|, which is at least 0.
                velocityY = -(
                        Math.abs(fromY - toY) * 7 / Math.abs(fromX - toX)
                    );
            }
            else
            {
                // A target level with the source gives 0 here, so the bullet moves purely
                // horizontally.
                velocityY = Math.abs(fromY - toY) * 7 / Math.abs(fromX - toX);
            }
        }
        else if (Math.abs(fromX - toX) < Math.abs(fromY - toY))
        {
            if (toY < fromY)
            {
                velocityY = -7;
            }
            else
            {
                velocityY = 7;
            }

            if (toX < fromX)
            {
                velocityX = -(
                        Math.abs(fromX - toX) * 7 / Math.abs(fromY - toY)
                    );
            }
            else
            {
                velocityX = Math.abs(fromX - toX) * 7 / Math.abs(fromY - toY);
            }
        }
        else
        {
            // Equal distances give ±7 on both axes without dividing. A target on the same point as
            // the source yields (7, 7), because neither less-than test holds.
            if (toY < fromY)
            {
                velocityY = -7;
            }
            else
            {
                velocityY = 7;
            }

            if (toX < fromX)
            {
                velocityX = -7;
            }
            else
            {
                velocityX = 7;
            }
        }

        // speed is applied after the division, so speed 2 exactly doubles the result, e.g. (-7, 3)
        // becomes (-14, 6).
        int[] velocity = new int[]
            {
                velocityX * speed, velocityY * speed
            };
        return velocity;
    }

    /**
     * Hides bullets that have left the play area and reports a hit on the player through
     * board.playerHit. Only visibility is tested, not delay, so a bullet still waiting unpainted
     * at its mount can already hit the player.
     */
    public final void checkCollisions()
    {
        // On stage clear or game over every slot is hidden, so the loops below find nothing
        // visible and the call has no further effect.
        if (this.midlet.overlay.stageCleared || this.midlet.board.gameOver)
        {
            int index;
            for (index = 0; index < this.bullets.length; ++index)
            {
                this.bullets[index].setVisible(false);
            }

            // Same guard as in update and render, because bossBullets is null in phases built
            // without a boss pool.
            if (this.midlet.overlay.boss.sprite != null)
            {
                for (index = 0; index < this.bossBullets.length; ++index)
                {
                    this.bossBullets[index].setVisible(false);
                }
            }
        }

        for (int index = 0; index < this.bullets.length; ++index)
        {
            if (this.bullets[index].isVisible())
            {
                // Edges are exclusive: a position of 0, screenWidth or viewHeight already counts
                // as outside.
                if (this.bullets[index].getY() <= 0 || this.bullets[index].getX() <= 0 || this.bullets[index].getX() >= Globals.screenWidth || this.bullets[index].getY() >= Globals.viewHeight)
                {
                    this.bullets[index].setVisible(false);
                }
                else
                {
                    // Every collision box of the bullet is tested against box 0 of the player.
                    // Once a hit sets playerHit, later boxes and bullets fail the first test, so
                    // at most one bullet is consumed per call while the flag stays set.
                    for (int box = 0; box < this.bullets[index].getCollisionBoxCount(); ++box)
                    {
                        if (!this.midlet.board.playerHit && !this.midlet.board.invulnerable && Sprite.collides(this.bullets[index], (byte)box, this.midlet.board.player, (byte)0))
                        {
                            this.markPlayerHit();
                            this.bullets[index].setVisible(false);
                        }
                    }
                }
            }
        }

        if (this.midlet.overlay.boss.sprite != null)
        {
            for (int index = 0; index < this.bossBullets.length; ++index)
            {
                if (this.bossBullets[index].isVisible())
                {
                    if (this.bossBullets[index].getY() <= 0 || this.bossBullets[index].getX() <= 0 || this.bossBullets[index].getX() >= Globals.screenWidth || this.bossBullets[index].getY() >= Globals.viewHeight)
                    {
                        this.bossBullets[index].setVisible(false);
                    }
                    else
                    {
                        for (int box = 0; box < this.bossBullets[index].getCollisionBoxCount(); ++box)
                        {
                            // The playerHit and invulnerable tests come first, so no collision
                            // test runs while either is set.
                            if (!this.midlet.board.playerHit && !this.midlet.board.invulnerable && Sprite.collides(this.bossBullets[index], (byte)box, this.midlet.board.player, (byte)0))
                            {
                                this.markPlayerHit();

                                // A boss bullet that hits is removed only in phase 1, and even
                                // then animations 2 and 3 stay; in any other phase it stays on
                                // screen.
                                switch (this.midlet.phase)
                                {
                                    case 1:
                                        if (this.bossBullets[index].getAnimation() != 3 && this.bossBullets[index].getAnimation() != 2)
                                        {
                                            this.bossBullets[index].setVisible(false);
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }

                        }
                    }

                    // A slot on animation 4 is retired at its last frame, after the bounds and hit
                    // tests. If the bounds test has just hidden it, this only repeats
                    // setVisible(false).
                    if (this.bossBullets[index].getAnimation() == 4 && this.bossBullets[index].getFrame() == this.bossBullets[index].getFrameCount() - 1)
                    {
                        this.bossBullets[index].setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Only raises the flag; nothing in this class clears it, so checkCollisions stops registering
     * hits until it is reset elsewhere.
     */
    private void markPlayerHit()
    {
        if (!this.midlet.board.playerHit)
        {
            this.midlet.board.playerHit = true;
        }
    }

    /**
     * Paints visible bullets and is the only place delay counts down. A slot with delay d is
     * skipped for d calls and painted from call d + 1 on, e.g. delay 2 goes to 1, then 0, and is
     * painted on the third call.
     */
    public final void render(final Graphics graphics)
    {
        for (int index = 0; index < this.bullets.length; ++index)
        {
            if (this.bullets[index].isVisible())
            {
                if (this.bullets[index].delay == 0)
                {
                    // nextFrame runs before paint, so the first painted frame is the one after
                    // whatever setAnimation and setFrame left. update's last-frame check for boss
                    // steps 2 to 4 depends on these calls to advance the frame.
                    this.bullets[index].nextFrame();
                    this.bullets[index].paint(graphics);
                }
                else
                {
                    // Waiting slots are neither painted nor animated, and update holds most of
                    // them in place until this reaches zero.
                    --this.bullets[index].delay;
                }
            }
        }

        // Guarded by the boss sprite like the other boss loops, so a boss pool whose sprite is
        // gone is neither drawn nor counted down.
        if (this.midlet.overlay.boss.sprite != null)
        {
            for (int index = 0; index < this.bossBullets.length; ++index)
            {
                if (this.bossBullets[index].isVisible())
                {
                    if (this.bossBullets[index].delay == 0)
                    {
                        this.bossBullets[index].nextFrame();
                        this.bossBullets[index].paint(graphics);
                    }
                    else
                    {
                        --this.bossBullets[index].delay;
                    }
                }
            }

        }
    }
}
