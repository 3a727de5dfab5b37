/*
 * Steps the game frame by frame to check the rules under play: aimed enemy bullets, volleys taking
 * only free pool slots, bullets freed when they leave the screen, a kill scoring once, a lost life
 * followed by a spell of invulnerability, and the fixed-point sine and cosine. Each test starts a
 * stepped game with enemy 0 as the shooter and every enemy bullet hidden, so the slot numbers
 * asserted count from an empty pool.
 */
package com.main;

import static com.main.Emu.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Board;
import unnamed.BulletManager;
import unnamed.Globals;
import unnamed.Sprite;

/** The rules the game rests on, stepped by hand with GameView's loop stopped. */
public class RulesTest {

    private Sprite enemy;
    private BulletManager bullets;

    @BeforeClass
    public static void startMidlet() throws Exception {
        startPastLoadingScreen();
    }

    @Before
    public void freshGame() throws Exception {
        steppedGame();
        enemy = midlet.overlay.enemies[0];
        bullets = enemyBullets();
        for (Sprite b : bullets.bullets) {
            b.setVisible(false);
        }
    }

    /** Puts the first enemy so that its mount 1 is at x, y, standing still. */
    private void enemyAt(int x, int y) {
        // Mount 1 sits 12 pixels right of the sprite's corner and 24 below it. speedY 0 holds the
        // enemy in place while fire is called directly.
        enemy.setPosition(x - 12, y - 24);
        enemy.speedY = 0;
        enemy.delay = 1000;
        enemy.setVisible(true);
    }

    private int visibleBullets() {
        int n = 0;
        for (Sprite b : bullets.bullets) {
            n += b.isVisible() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aimedBulletsHeadForThePlane() {
        enemyAt(100, 50);
        enemy.bulletType = 0;
        int[][] planes = {{40, 80}, {110, 150}, {150, 100}};
        // From the mount at (100, 50), a plane at (40, 80) gives speed (-7, 3), one at (110, 150)
        // gives (0, 7) and one at (150, 100) gives (7, 7). Each shot takes the next free slot, i.
        int[][] speeds = {{-7, 3}, {0, 7}, {7, 7}};
        for (int i = 0; i < planes.length; i++) {
            midlet.board.player.setPosition(planes[i][0], planes[i][1]);
            bullets.fire(0);
            assertEquals(100, bullets.bullets[i].getX());
            assertEquals(50, bullets.bullets[i].getY());
            assertEquals("speed x toward plane " + i, speeds[i][0], bullets.bullets[i].speedX);
            assertEquals("speed y toward plane " + i, speeds[i][1], bullets.bullets[i].speedY);
        }
    }

    @Test
    public void volleysTakeOnlyFreeSlotsAndLeavingBulletsAreFreed() {
        enemyAt(100, 50);
        enemy.bulletType = 2;
        // Slots 2 and 5 are made busy and marked with angle -1. The seven-bullet volley, 225 to
        // 315 degrees in 15-degree steps, then fills slots 0, 1, 3, 4, 6, 7 and 8, leaving 9
        // visible.
        bullets.bullets[2].setVisible(true);
        bullets.bullets[2].angle = -1;
        bullets.bullets[5].setVisible(true);
        bullets.bullets[5].angle = -1;
        bullets.fire(0);
        assertEquals(9, visibleBullets());
        assertEquals(-1, bullets.bullets[2].angle);
        assertEquals(-1, bullets.bullets[5].angle);
        int[] angles = {225, 240, -1, 255, 270, -1, 285, 300, 315};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("slot " + i, angles[i], bullets.bullets[i].angle);
        }
        // With only slot 9 free, the next volley places just its first bullet, at 225. With the
        // pool full, the one after places none.
        bullets.fire(0);
        assertEquals(10, visibleBullets());
        assertEquals("the one free slot", 225, bullets.bullets[9].angle);
        bullets.fire(0);
        assertEquals("a full pool drops the volley", 10, visibleBullets());

        // The plane is moved to a corner so it does not touch the placed bullets. Slots 0 to 3 sit
        // on the top, left, right and bottom edges and are hidden; slot 4, at the centre, stays.
        midlet.board.player.setPosition(0, 300);
        int[][] places = {{120, 0}, {0, 100}, {240, 100}, {120, 320}, {120, 160}};
        for (int i = 0; i < places.length; i++) {
            bullets.bullets[i].setPosition(places[i][0], places[i][1]);
        }
        bullets.checkCollisions();
        for (int i = 0; i < 4; i++) {
            assertFalse("off screen: slot " + i, bullets.bullets[i].isVisible());
        }
        assertTrue("on screen", bullets.bullets[4].isVisible());
    }

    @Test
    public void aKillScoresOnce() {
        Globals.totalScore = 0;
        midlet.board.player.setPosition(200, 250);
        // The mount at (212, 200) puts the enemy at (200, 176), straight above the plane. Over 12
        // steps, health ends below -10, so hits kept landing after the kill, yet the score rises
        // by 100 only once.
        enemyAt(212, 200);
        enemy.health = 1;
        Midlet.view.ticks = 3;
        step(12);
        assertTrue(enemy.destroyed);
        assertTrue("hit more than once", enemy.health < -10);
        assertEquals(100, Globals.totalScore);
    }

    @Test
    public void aLifeIsSpentThenThePlaneIsInvulnerableForAWhile() {
        Board board = midlet.board;
        // The first step registers the hit and the second shoots the plane down and suspends
        // firing. The shot-down state lasts the explosion's frame count minus 1 steps, and lives
        // drop from 3 to 2. A bullet then passes through for 10 steps. By 50 steps the
        // invulnerability has ended, and a new bullet downs the plane within 2 steps.
        bulletOnPlane();
        step(1);
        assertTrue(board.playerHit);
        step(1);
        assertTrue(board.shotDown);
        assertTrue("no firing while shot down", board.suspended);
        int steps = 0;
        while (board.shotDown) {
            step(1);
            steps++;
        }
        assertEquals("the explosion plays once", board.explosion.getFrameCount() - 1, steps);
        assertEquals(2, Globals.lives);
        assertTrue(board.invulnerable);
        Sprite bullet = bulletOnPlane();
        step(10);
        assertFalse(board.playerHit);
        assertTrue("passes through", bullet.isVisible());
        step(40);
        assertFalse(board.invulnerable);
        bulletOnPlane();
        step(2);
        assertTrue(board.shotDown);
    }

    @Test
    public void sineAndCosineAtTheQuadrantEdges() {
        // 1.0 is 1 << 20; up the screen (0 to 180 degrees) is negative y.
        int[] angles = {0, 90, 91, 180, 181, 270, 271, 360};
        // Since 1 << 20 is 1048576, sin 90 is -1048575, just under one full unit up the screen,
        // and cos 90 is 835 rather than 0. At 0 degrees, sin is -1 and cos is 1048576. Values at
        // 91, 181 and 271 check the step across each quadrant edge.
        int[] sines = {-1, -1048575, -1048401, -1, 18290, 1048575, 1048401, 1};
        int[] cosines = {1048576, 835, -19125, -1048576, -1048416, -835, 19125, 1048576};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("sin " + angles[i], sines[i], Globals.sin(angles[i]));
            assertEquals("cos " + angles[i], cosines[i], Globals.cos(angles[i]));
        }
    }
}
