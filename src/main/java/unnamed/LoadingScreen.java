/*
 * A full-screen Canvas that starts its work the first time it is shown. A background thread runs
 * one LoaderThread at a time, repainting the progress bar after each, until loaded becomes true.
 * It then writes loaded as one boolean to a record store and hands the display back to
 * Midlet.view, even when saving fails.
 */
package unnamed;

import com.main.Midlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 *载入画面: 跑完 LoaderThread 的步骤, 存下 loaded, 然后回到游戏
 */
public final class LoadingScreen extends Canvas implements Runnable {

    /**
     * Static, so one value is shared across screens; the loading loop ends once it turns true.
     */
    public static boolean loaded;
    /**
     * Ensures only one loading thread starts, however often the screen is shown again.
     */
    public static boolean started;

    private Midlet midlet;
    private int state;

    public LoadingScreen(Midlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /**
     * Static accessors over the private state, for code that is given the screen.
     */
    static int getState(LoadingScreen screen) {
        return screen.state;
    }

    static void setState(LoadingScreen screen, int state) {
        screen.state = state;
    }

    static void setLoaded(LoadingScreen screen, boolean value) {
        loaded = value;
    }

    protected final void showNotify() {
        if (!started) {
            started = true;
            new Thread(this).start();
        }
    }

    public final void run() {
        try {
            // One LoaderThread a step, with a repaint between them, until loaded is set.
            while (!loaded) {
                LoaderThread step = new LoaderThread(this);
                step.start();
                step.join();
                repaint();
                serviceRepaints();
                Thread.sleep(200);
            }
            // 存档: record 1 holds loaded, which MenuScreen2.loadSave reads back.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeBoolean(loaded);
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore("zxc", true);
            // The first save adds the record, which becomes record 1; later saves overwrite record
            // 1.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // Errors are only printed, and the display is still switched back below.
            System.out.println("save is Error:" + e);
        }
        midlet.display.setCurrent(Midlet.view);
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.drawString("载入中", getWidth() >> 1, getHeight() >> 1, Graphics.BOTTOM | Graphics.HCENTER);
        // The bar fills as state goes from 0 to 3.
        g.drawRect(20, (getHeight() >> 1) + 5, getWidth() - 40, 8);
        // On a 240 px wide canvas the bar is 200 px; state 2 fills 200 * 2 / 3 = 133 px.
        g.fillRect(20, (getHeight() >> 1) + 5, (getWidth() - 40) * state / 3, 8);
    }
}
