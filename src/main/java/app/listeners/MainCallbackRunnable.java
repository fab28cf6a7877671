/*
 * Runnable that asks Main to refresh the page it is showing. Main.currentPage is read only when
 * the runnable runs.
 */
package app.listeners;

import com.draviren.quranAudio.Main;

public final class MainCallbackRunnable implements Runnable {

    public final PagerPageListener holder;

    public MainCallbackRunnable(PagerPageListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        Main main = holder.main;
        main.refreshPage(main.currentPage);
    }
}
