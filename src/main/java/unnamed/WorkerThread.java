/*
 * Runs a background disk loop over shared request lists and holds one unrelated UI reset helper.
 * Each pass takes the head of requests under its monitor but does the file I/O outside it: type 0
 * writes the request's data and then unlinks it, type 1 reads data into the request and adds it to
 * completed. After each pass, or after a 100 ms sleep when idle, the shared activeCount is checked
 * under lock, and the thread exits once it reads at most 1, notifying all threads waiting on lock.
 */
package unnamed;

public class WorkerThread implements Runnable {


    static int workerCount;
    static int itemIndex;

    public static int activeCount = 0;
    public static LinkedTileList requests = new LinkedTileList();
    public static LinkedTileList completed = new LinkedTileList();
    public static Object lock = new Object();

    /**
     * Releases the active widget, resets the frame counter and clears the bottom bar.
     */
    public static void stopMusic() {
        GlobalState.activeWidget.release((byte) -15);
        GlobalState.frameCounter = -438370161;
        GlobalState.bottomBar = null;
    }

    @Override
    public void run() {
        try {

            while (true) {

                DiskRequest request;
                synchronized (requests) {
                    // Only a peek; the request stays in the list while it is handled.
                    request = (DiskRequest) requests.first();
                }

                if (request != null) {

                    if (request.type * 1295328921 == 0) {
                        // The request is unlinked only after the write finishes, so it stays
                        // visible in requests while it is written.
                        request.store.writeFile((int) request.key, request.data, request.data.length, 1542703952);
                        synchronized (requests) {
                            request.unlink();
                        }

                    } else if (request.type * 1295328921 == 1) {
                        request.data = request.store.readFile((int) request.key);
                        synchronized (requests) {
                            // completed is changed under the requests monitor, so both lists share
                            // one lock.
                            completed.add(request);
                        }
                    }

                    // A handled request stores a fixed counter value, while the idle branch
                    // adjusts the existing value; both exit once it reads at most 1.
                    synchronized (lock) {
                        if (activeCount * 1739579873 <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            break;
                        }
                        activeCount = 825228632;
                    }

                } else {

                    TimeFormat.sleepMillis(100L);
                    synchronized (lock) {
                        if (activeCount * 1739579873 <= 1) {
                            activeCount = 0;
                            lock.notifyAll();
                            break;
                        }
                        activeCount -= 953426465;
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception is reported and ends the loop, leaving activeCount as it was and
            // notifying no waiters.
            InputListener.reportError(null, ex, (byte) 1);
        }
    }
}
