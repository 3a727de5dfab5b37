/*
 * Drives the game one frame at a time through the Emu helpers to check four things: every third
 * kill drops an item, a pickup changes the weapon or missile setting exactly once, each weapon and
 * level fires its expected bullets that change sequence on an enemy, and missiles launch beside
 * the plane and steer. Each test begins with steppedGame and an invulnerable plane, so enemy fire
 * cannot cost a life. The item sprite and the weapon system are read by reflection, and tests set
 * the shared Globals fields directly.
 */
package com.main;

import static com.main.Emu.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Globals;
import unnamed.ScoreScreen;
import unnamed.Sprite;

/** Items, weapons and missiles, stepped by hand with GameView's loop stopped. */
public class ItemsTest {

    /**
     * The overlay's item sprite, fetched by field name. One pickup is tested at a time by reusing
     * it.
     */
    private Sprite plane, item;
    private Object weapons;

    @BeforeClass
    public static void startMidlet() throws Exception {
        startPastLoadingScreen();
    }

    @Before
    public void freshGame() throws Exception {
        steppedGame();
        // Without this, stray enemy fire during the stepped frames could shoot the plane down in
        // the middle of a check.
        midlet.board.invulnerable = true;
        plane = midlet.board.player;
        item = (Sprite) get(midlet.overlay, "item");
        weapons = get(midlet.board, "weapons");
    }

    /** Lets the plane touch an item showing the given frame. */
    private void pickUp(int frame) {
        item.setFrame(frame);
        // The 6-pixel offset puts the item over the plane. The following step lets the game see
        // the touch and hide the item.
        item.setPosition(plane.getX() + 6, plane.getY() + 6);
        item.setVisible(true);
        step(1);
        assertFalse(item.isVisible());
    }

    @Test
    public void itemsFallFromEveryThirdKillAndApplyOnce() {
        Sprite[] enemies = midlet.overlay.enemies;
        // Three enemies marked destroyed in the same frame count as three kills, so the drop comes
        // from the third one, enemies[2].
        for (int i = 0; i < 3; i++) {
            enemies[i].setPosition(40 * i, 100);
            enemies[i].setVisible(true);
            enemies[i].destroyed = true;
        }
        step(1);
        assertTrue(item.isVisible());
        // The item appears 6 pixels left of that enemy's centre and 2 pixels below its top, at 100
        // + 2 = 102. It then falls 2 per step, reaching 104.
        assertEquals(enemies[2].centerX() - 6, item.getX());
        assertEquals(102, item.getY());
        step(1);
        assertEquals("falls", 104, item.getY());
        // From y 318, two more steps of falling take it past the bottom edge, where it is hidden.
        item.setPosition(100, 318);
        step(2);
        assertFalse("gone below the screen", item.isVisible());

        // Traced from the table: frames 0 to 2 set weaponType to the frame and raise weaponLevel,
        // capped at 2, so 0, 0, 0 give levels 1, 2, 2. Switching to frame 2 or 1 keeps level 2.
        // Frames 3 to 5 set missileType to frame minus 3, raising missileLevel up to 3, so frame 5
        // gives {2, 3}.
        int[] frames = {0, 0, 0, 2, 1, 3, 3, 3, 3, 5};
        int[][] after = {{0, 1}, {0, 2}, {0, 2}, {2, 2}, {1, 2}, {0, 1}, {0, 2}, {0, 3}, {0, 3}, {2, 3}};
        for (int i = 0; i < frames.length; i++) {
            pickUp(frames[i]);
            int[] weapon = frames[i] < 3 ? new int[] {Globals.weaponType, Globals.weaponLevel} : new int[] {Globals.missileType, Globals.missileLevel};
            assertArrayEquals("after item " + i, after[i], weapon);
            // An extra frame after the pickup must leave the values unchanged, so an item is not
            // applied twice.
            step(1);
            assertArrayEquals("applied once", after[i], frames[i] < 3 ? new int[] {Globals.weaponType, Globals.weaponLevel} : new int[] {Globals.missileType, Globals.missileLevel});
        }
    }

    /**
     * Counts the active sprites of a pool. Bullets and missiles are judged by isActive, not
     * isVisible.
     */
    private int active(Sprite[] pool) {
        int n = 0;
        for (Sprite s : pool) {
            n += s.isActive() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachWeaponFiresAsWeaponSystemSaysAndExplodesOnHits() {
        Sprite[][] pools = (Sprite[][]) get(weapons, "bullets");
        // Each row is {weapon type, level, bullets expected after one step, sequence a bullet
        // shows on a hit}. Type 0 fires 3, 5 and 7 bullets. Types 1 and 2 fire none at level 0 and
        // one at levels 1 and 2.
        int[][] weapons = {{0, 0, 3, 7}, {0, 1, 5, 7}, {0, 2, 7, 7}, {1, 0, 0, 2}, {1, 1, 1, 2}, {1, 2, 1, 2}, {2, 0, 0, 2}, {2, 1, 1, 2}, {2, 2, 1, 2}};
        Sprite enemy = midlet.overlay.enemies[5];
        for (int[] w : weapons) {
            Globals.weaponType = w[0];
            Globals.weaponLevel = w[1];
            for (Sprite[] pool : pools) {
                for (Sprite s : pool) {
                    s.setActive(false);
                }
            }
            plane.setPosition(100, 250);
            // Setting ticks to 24 before every row makes each row start its step from the same
            // frame count.
            Midlet.view.ticks = 24;
            step(1);
            assertEquals("weapon " + w[0] + " level " + w[1], w[2], active(pools[w[0]]));
            if (w[2] > 0) {
                // The enemy stands 100 pixels above the plane, still, with 1000 health so it
                // survives every hit. The loop allows up to 6 steps for a bullet to reach it and
                // switch to the hit sequence.
                enemy.setPosition(100, 150);
                enemy.speedY = 0;
                enemy.health = 1000;
                enemy.setVisible(true);
                boolean exploded = false;
                for (int i = 0; i < 6 && !exploded; i++) {
                    step(1);
                    for (Sprite s : pools[w[0]]) {
                        exploded |= s.isActive() && s.getSequence() == w[3];
                    }
                }
                assertTrue("explodes on the enemy", exploded);
                assertTrue(enemy.health < 1000);
            }
        }
    }

    @Test
    public void missilesLaunchTheirWavesAndTrackingOnesSteer() {
        Sprite[] missiles = (Sprite[]) get(weapons, "missiles");
        plane.setPosition(100, 250);
        for (int kind = 0; kind < 3; kind++) {
            for (int level = 1; level <= 3; level++) {
                for (Sprite m : missiles) {
                    m.setActive(false);
                }
                Globals.missileType = kind;
                Globals.missileLevel = level;
                step(1);
                // Each launch puts up 2 × level missiles, so level 3 gives 6.
                assertEquals("missiles of kind " + kind + " level " + level, 2 * level, active(missiles));
                for (Sprite m : missiles) {
                    if (m.isActive()) {
                        // Every launched missile must start within 60 pixels of the plane's centre
                        // across, and no more than 30 pixels above it.
                        assertTrue("beside the plane", Math.abs(m.centerX() - plane.centerX()) < 60);
                        assertTrue(m.getY() > plane.getY() - 30);
                    }
                }
            }
        }
        // Only enemy 5 stays visible, so it must be the one entry of overlay.targets that
        // missiles[0].targetIndex points to.
        for (Sprite enemy : midlet.overlay.enemies) {
            enemy.setVisible(false);
        }
        Sprite target = midlet.overlay.enemies[5];
        target.setPosition(10, 100);
        target.speedY = 0;
        target.setVisible(true);
        for (Sprite m : missiles) {
            m.setActive(false);
        }
        // missileType is still 2 from the loop above, so this checks kind 2 at level 1.
        // missiles[1] must move left toward the target at x 10.
        Globals.missileLevel = 1;
        step(1);
        assertSame(target, midlet.overlay.targets[missiles[0].targetIndex]);
        int x = missiles[1].getX();
        step(3);
        assertTrue("steers toward the target", missiles[1].getX() < x);
    }

    @Test
    public void insuranceAndLivesCountOnTheScoreScreen() {
        // Frame 8 gives one insurance and frame 9 raises lives from 3 to 4.
        pickUp(8);
        pickUp(9);
        assertEquals(1, Globals.insurance);
        assertEquals(4, Globals.lives);
        // The 400-step cap makes the test fail instead of hanging if the score screen never opens.
        for (int i = 0; i < 400 && !(screen() instanceof ScoreScreen); i++) {
            step(1);
        }
        // With one insurance and four lives, the score must come to 1000 + 4 × 5000 = 21000. The
        // two pixels check that white text is drawn at those spots.
        assertEquals(1000 + 4 * 5000, get(screen(), "score"));
        assertEquals("lives beside the second icon", 0xffffff, pixel(screen(), 182, 45));
        assertEquals("the sum under both rows", 0xffffff, pixel(screen(), 132, 75));
    }
}
