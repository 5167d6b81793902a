/*
 * Runs a background loop that keeps two audio sinks updated and briefly waits for the AWT event
 * queue to drain. Another thread sets stopRequested to end it and may replace entries of tasks
 * while it runs; these fields are volatile so each pass sees the latest values. running is true
 * while the loop runs and false once it exits, whether normally or through an exception.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class EventPumpThread implements Runnable {

    TaskQueue shell;
    static Renderer resourceCache;
    protected static Image logo;
    static SettingsBlock preferences;

    /**
     * Up to two sinks are updated on each pass, about every 10 ms, and null slots are skipped.
     */
    volatile AudioSink[] tasks = new AudioSink[2];
    volatile boolean stopRequested = false;
    volatile boolean running = false;

    @Override
    public void run() {
        this.running = true;

        boolean handled = false;

        failed: {
            try {
                try {
                    while(!this.stopRequested) {
                        for(int i = 0; i < 2; ++i) {
                            AudioSink task = this.tasks[i];

                            if(task != null) {
                                task.update(134121842);
                            }
                        }

                        TimeFormat.sleepMillis(10L);
                        TaskQueue queue = this.shell;
                        Object eventSource = null;
                        if(queue.eventQueue != null) {
                            int attempts = 0;

                            while(true) {
                                // Waits in 1 ms steps while the event queue has pending events,
                                // giving up after 50 attempts so a busy queue cannot hold the loop
                                // indefinitely.
                                if(attempts >= 50 || queue.eventQueue.peekEvent() == null) {
                                    if(eventSource != null) {
                                        queue.eventQueue.postEvent(new ActionEvent(eventSource, ActionEvent.ACTION_PERFORMED, "dummy"));
                                    }
                                    break;
                                }

                                TimeFormat.sleepMillis(1L);
                                ++attempts;
                            }
                        }
                    }

                    handled = true;
                } catch (Exception e) {
                    // An exception is reported and ends the loop; the thread does not restart
                    // itself.
                    InputListener.reportError(null, e, (byte)1);
                    handled = true;
                    break failed;
                }
            } finally {
                if(!handled) {
                    this.running = false;
                }
            }

            this.running = false;
            return;
        }

        this.running = false;
    }

}
