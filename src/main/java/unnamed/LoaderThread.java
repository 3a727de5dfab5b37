/*
 * Advances a LoadingScreen by one step per run: state 0 becomes 3, state 3 marks the screen as
 * loaded, and any other state does nothing. Going from 0 to loaded therefore takes two runs.
 */
package unnamed;

/**
 *载入数据进程
 */
final class LoaderThread extends Thread {
    private LoadingScreen screen;//屏幕
    
    LoaderThread(LoadingScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        switch (LoadingScreen.getState(screen)) {
            
            case 0:
                LoadingScreen.setState(screen, 3);
                return;
            case 3:
                LoadingScreen.setLoaded(screen,true);//ui变成载入完毕
                return;
            default:
                break;
        }
    }
}
