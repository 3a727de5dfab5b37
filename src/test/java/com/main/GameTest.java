/*
 * JUnit tests that drive the running MIDlet through Emu. The MIDlet is started once, past the
 * loading screen, and each test starts a new game from the main menu, then waits on screens and
 * game state. Tests that need exact positions stop GameView's loop and step it themselves, then
 * start it again.
 */
package com.main;

import static com.main.Emu.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Board;
import unnamed.BulletManager;
import unnamed.FailScreen;
import unnamed.Globals;
import unnamed.MenuScreen;
import unnamed.MenuScreen2;
import unnamed.PlayScreen;
import unnamed.ScoreScreen;
import unnamed.Sprite;
import unnamed.StageScreen;

public class GameTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        startPastLoadingScreen();
    }

    /**
     * Waits for StageScreen and returns its private stage pair.
     */
    private static int[] stageShown() throws Exception {
        await("the stage number", () -> screen() instanceof StageScreen);
        return (int[]) get(screen(), "stage");
    }

    @Test
    public void newGameShowsStageOneThenPlaysWithThreeLives() throws Exception {
        mainMenu();
        key(-5);
        assertArrayEquals(new int[] {1, 1}, stageShown());
        await("play", () -> screen() instanceof PlayScreen);
        assertEquals(1, midlet.phase);
        assertEquals(3, Globals.lives);
        assertEquals(0, Globals.totalScore);
        assertEquals(0, Globals.insurance);
        // Each pixel comes from rendering the play screen on its own 240 x 320 image.
        assertEquals("lives icon", 0x50c8ff, pixel(screen(), 15, 290));
        assertEquals("insurance icon", 0xffc800, pixel(screen(), 15, 310));
        assertEquals("score digit", 0xffffff, pixel(screen(), 12, 12));
    }

    /** Holds a key 20 px from an edge until the plane stops there, then lets it go. */
    private static void hold(int code, int x, int y, int edgeX, int edgeY) {
        Sprite plane = midlet.board.player;
        plane.setPosition(x, y);
        Midlet.view.keyPressed(code);
        // Six steps of 5 px from 20 give 15, 10, 5, 0, 0, so the plane must stop at the edge; from
        // 196 it must stop at 216.
        step(6);
        assertEquals("x after key " + code, edgeX, plane.getX());
        assertEquals("y after key " + code, edgeY, plane.getY());
        Midlet.view.keyReleased(code);
        // After the release, one step from 100, 100 must leave the plane where it is.
        plane.setPosition(100, 100);
        step(1);
        assertEquals("stops when released", 100, plane.getX());
        assertEquals(100, plane.getY());
    }

    @Test
    public void planeMovesFiresAndPauses() throws Exception {
        newGame();
        Board board = midlet.board;
        // Set before pausing so no enemy bullet ends the test.
        board.invulnerable = true;
        pause();
        hold(-3, 20, 100, 0, 100);
        hold(52, 20, 100, 0, 100);
        hold(-4, 196, 100, 216, 100);
        hold(54, 196, 100, 216, 100);
        hold(-1, 100, 20, 100, 0);
        hold(50, 100, 20, 100, 0);
        hold(-2, 100, 276, 100, 296);
        hold(56, 100, 276, 100, 296);
        // The first bullet pool of the weapons; its active shots are counted, then all of them are
        // cleared.
        Sprite[] spread = ((Sprite[][]) get(get(board, "weapons"), "bullets"))[0];
        int before = 0;
        for (Sprite shot : spread) {
            before += shot.isActive() ? 1 : 0;
            shot.setActive(false);
        }
        assertTrue("it fires by itself", before > 0);
        // With the pool empty, this one step must launch exactly three shots.
        Midlet.view.ticks = 3;
        step(1);
        int volley = 0;
        for (Sprite shot : spread) {
            volley += shot.isActive() ? 1 : 0;
        }
        assertEquals(3, volley);
        resume();

        PlayScreen play = midlet.playScreen;
        // -7 opens the pause menu and -5 returns to the same PlayScreen and Board; -7 twice also
        // returns to play.
        key(-7);
        assertTrue(screen() instanceof MenuScreen);
        key(-5);
        assertSame(play, screen());
        assertSame(board, midlet.board);
        assertEquals(3, Globals.state);
        key(-7, -7);
        assertSame(play, screen());
    }

    @Test
    public void enemiesComeFireAndDieUnderFire() throws Exception {
        newGame();
        midlet.board.invulnerable = true;
        final Sprite enemy = midlet.overlay.enemies[0];
        await("the first enemy", () -> enemy.isVisible());
        assertEquals(40, enemy.getX());
        final int y = enemy.getY();
        await("it moves", () -> enemy.getY() > y);
        await("an aimed bullet", () -> {
            for (Sprite b : enemyBullets().bullets) {
                if (b.isVisible() && b.getY() > 0 && b.speedY > 0) {
                    return true;
                }
            }
            return false;
        });
        // Keeps the plane under the enemy's column so its fire hits it.
        midlet.board.player.setPosition(enemy.getX(), 250);
        await("the kill", () -> enemy.destroyed);
        assertTrue(enemy.health <= 0);
        assertTrue(Globals.totalScore >= 100);
        await("the explosion", () -> enemy.getSequence() == 1);
        await("gone", () -> !enemy.isVisible());
    }

    @Test
    public void hitsCostLivesUntilTheGameIsLost() throws Exception {
        newGame();
        final Board board = midlet.board;
        // Each hit costs a life, 3 to 2 to 1; the third hit leads to FailScreen, and key 53 then
        // returns to the main menu.
        hit();
        await("back", () -> !board.shotDown);
        assertEquals(2, Globals.lives);
        assertTrue(board.invulnerable);
        assertTrue(board.player.isVisible());
        hit();
        await("back", () -> !board.shotDown);
        assertEquals(1, Globals.lives);
        hit();
        await("任务失败", () -> screen() instanceof FailScreen);
        assertEquals(0, Globals.lives);
        assertTrue(board.gameOver);
        key(53);
        assertTrue(screen() instanceof MenuScreen2);
    }

    @Test
    public void clearedStageScoresAndTheNextBegins() throws Exception {
        newGame();
        midlet.board.invulnerable = true;
        Globals.insurance = 2;
        await("the score screen", () -> screen() instanceof ScoreScreen);
        // The expected score is 17000, and -5 must add exactly that to the total before stage 1 -
        // 2.
        assertEquals(2 * 1000 + 3 * 5000, get(screen(), "score"));
        int total = Globals.totalScore;
        key(-5);
        assertEquals(total + 17000, Globals.totalScore);
        assertArrayEquals(new int[] {1, 2}, stageShown());
    }

    /** Keeps the plane under a sprite until the check holds. */
    private static void chase(String what, final Sprite target, final Check check) throws Exception {
        await(what, () -> {
            // Set on every poll, so the plane stays 70 px below the target while its shots fly.
            midlet.board.player.setPosition(target.centerX() - 12, target.getY() + 70);
            return check.ok();
        });
    }

    /** Stage 1 - 4 (phase 4) or 2 - 4 (phase 8), reached as ScoreScreen reaches the next stage. */
    private static Sprite boss(int phase, int bulletType) throws Exception {
        // ResultScreen advances the phase by one, so this starts the requested phase.
        midlet.phase = (byte) (phase - 1);
        midlet.showResult();
        // Phase 4 gives {1, 4} and phase 8 gives {2, 4}.
        assertArrayEquals(new int[] {phase / 5 + 1, 4}, stageShown());
        await("play", () -> screen() instanceof PlayScreen);
        midlet.board.invulnerable = true;
        final Sprite boss = midlet.overlay.boss.sprite;
        // The boss is built from the last row of the stage list.
        assertEquals(boss, midlet.overlay.enemies[midlet.overlay.enemies.length - 1]);
        await("the boss", () -> boss.isVisible());
        for (Sprite part : midlet.overlay.bossGroup.members) {
            assertTrue(part.isVisible());
            assertEquals(1, part.getSequence());
        }
        final BulletManager bullets = enemyBullets();
        await("the boss's bullets", () -> {
            for (Sprite b : bullets.bossBullets) {
                if (b.isVisible() && b.type == bulletType) {
                    return true;
                }
            }
            return false;
        });
        return boss;
    }

    @Test
    public void bossesFireTheirPoolsAndTheLastStageWinsTheGame() throws Exception {
        newGame();
        Sprite boss = boss(4, 8);
        pause();
        BulletManager bullets = enemyBullets();
        for (Sprite b : bullets.bossBullets) {
            b.setVisible(false);
        }
        midlet.board.player.setPosition(boss.getX(), boss.getY() + 200);
        boss.fireStep = 1;
        bullets.fire(midlet.overlay.enemies.length - 1);
        // With the other boss bullets hidden, step 1 puts a bullet in slot 1, and one update must
        // move it 7 px toward the plane below.
        Sprite aimed = bullets.bossBullets[1];
        int y = aimed.getY();
        bullets.update();
        assertEquals("step 1 flies at the plane", y + 7, aimed.getY());
        resume();
        final Sprite part = midlet.overlay.bossGroup.members[0];
        // A part reaches sequence 4 once it has been shot.
        chase("a shot part", part, () -> part.getSequence() == 4);
        chase("the boss down", boss, () -> boss.destroyed);

        final Sprite last = boss(8, 10);
        chase("the last boss down", last, () -> last.destroyed);
        await("the score screen", () -> screen() instanceof ScoreScreen);
        key(-5);
        await("the main menu", () -> screen() instanceof MenuScreen2);
        // Phase 8 sends ResultScreen back to the main menu, which leaves the phase at 0.
        assertEquals(0, midlet.phase);
    }
}
