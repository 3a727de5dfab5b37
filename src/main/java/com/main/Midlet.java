/*
 * Entry point of the program, and the owner of the objects every scene shares. The constructor
 * gets the Display, creates the single static GameView and starts on a SplashScreen. Each
 * navigation method sets a Globals.state code and installs a scene on the view. restart uses 2 and
 * drops playScreen and stage, showPlayScreen uses 3 and reuses the existing playScreen, and
 * showMenu uses 7.
 */
package com.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Board;
import unnamed.Globals;
import unnamed.HelpScreen;
import unnamed.MenuScreen;
import unnamed.MenuScreen2;
import unnamed.Overlay;
import unnamed.PlayScreen;
import unnamed.ResultScreen;
import unnamed.SplashScreen;
import unnamed.Stage;

public class Midlet extends MIDlet {

    public Display display;

    public PlayScreen playScreen;
    public byte phase = 0;
    /**
     * Static so that any scene can reach the view through Midlet.view to swap screens or read
     * ticks.
     */
    public static GameView view;

    public Board board;
    public Overlay overlay;
    public Stage stage;

    public Midlet() {
        display = Display.getDisplay(this);
        view = new GameView(this);
        view.setScreen(new SplashScreen(this));
    }

    protected void destroyApp(boolean b) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        // Runs on first start and again on every resume, each time putting the one canvas back on
        // screen.
        display.setCurrent(view);
    }

    public final void restart() {
        Globals.state = 2;
        view.setScreen(new MenuScreen2(this));
        phase = 0;
        // After restart, showPlayScreen would install a null scene unless a new PlayScreen is
        // assigned first.
        playScreen = null;
        stage = null;

    }

    public final void showPlayScreen() {
        Globals.state = 3;
        view.setScreen(playScreen);
    }

    public final void showResult() {
        view.setScreen(new ResultScreen(this));
    }

    public final void showMenu() {
        Globals.state = 7;
        view.setScreen(new MenuScreen(this));

    }

    public final void showHelp() {
        view.setScreen(new HelpScreen(this));
    }
}
