package com.main;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. GameView calls update once per loop pass, render on each paint and
 * hands on the keys.
 */
public interface GameScene {

    void update();

    void render(Graphics g);

    void onKeyPressed(int keyCode);

    void onKeyReleased(int keyCode);
}
