/*
 * Runs blocking work on one daemon worker thread; callers enqueue an AsyncRequest and then poll
 * its state and result. enqueue appends to a linked FIFO under the object lock and notifies the
 * worker. run takes requests in order and opens a socket, starts a thread, resolves a host name or
 * opens a URL stream. It sets state 1 on success or 2 on any failure. shutdown sets stopped and
 * joins the worker, and requests still queued stay at state 0.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class TaskQueue implements Runnable {

	Session session;
	AsyncRequest queueHead = null;
	AsyncRequest queueTail = null;
	static PaletteSprite gameContext;
	boolean stopped = false;
	public static String vendor;
	static String version;
	Thread workerThread;
	public EventQueue eventQueue;

	/**
	 * Lays out the group's children only when its definitions have loaded.
	 */
	static final void layoutInterface(int groupId, int width, int height, boolean propagate, int unused) {
		if (ModelLoader.loadDefinitions(groupId)) {
			SoundPlayer.layoutChildren(Widget.childGroups[groupId], -1, width, height, propagate, -711223216);
		}
	}

	@Override
	public final void run() {
		while (true) {
			AsyncRequest request;
			synchronized (this) {
				while (true) {
					if (this.stopped) {
						return;
					}
					if (this.queueHead != null) {
						request = this.queueHead;
						this.queueHead = this.queueHead.next;
						if (this.queueHead == null) {
							this.queueTail = null;
						}
						break;
					}
					try {
						this.wait();
					} catch (InterruptedException interruptedexception) {
					}
				}
			}
			try {
				int kind = request.kind * 65210863;
				if (kind == 1) {
					// Kind 1 connects to the host in payload on the port in param.
					request.result = new Socket(InetAddress.getByName((String) request.payload), request.param);
				} else if (kind == 2) {
					Thread thread = new Thread((Runnable) request.payload);
					thread.setDaemon(true);
					thread.start();
					// Priority is set only after the thread has started.
					thread.setPriority(request.param);
					request.result = thread;
				} else if (kind == 4) {
					request.result = new DataInputStream(((URL) request.payload).openStream());
				} else if (kind == 3) {
					request.result = InetAddress.getByName(((request.param >> 24 & 0xff) + "." + (request.param >> 16 & 0xff) + "." + (request.param >> 8 & 0xff) + "." + (request.param & 0xff))).getHostName();
				}
				request.state = 1;
			} catch (ThreadDeath threaddeath) {
				throw threaddeath;
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				request.state = 2;
			}
		}
	}

	/**
	 * Appends at the tail and wakes the worker, so requests run in the order they were queued.
	 */
	final AsyncRequest enqueue(int kind, int param, Object payload) {
		AsyncRequest request = new AsyncRequest();
		request.kind = kind * 88818959;
		request.param = param;
		request.payload = payload;
		synchronized (this) {
			if (this.queueTail != null) {
				this.queueTail.next = request;
				this.queueTail = request;
			} else {
				this.queueHead = request;
				this.queueTail = request;
			}
			this.notify();
		}
		return request;
	}

	public final AsyncRequest queueSocket(String host, int port) {
		return this.enqueue(1, port, host);
	}

	public final AsyncRequest queueThread(Runnable runnable, int priority, byte unused) {
		return this.enqueue(2, priority, runnable);
	}

	public final AsyncRequest queueHostLookup(int address, int unused) {
		return this.enqueue(3, address, null);
	}

	public final AsyncRequest queueStream(URL url, byte unused) {
		return this.enqueue(4, 0, url);
	}

	public final Session getSession(int unused) {
		return this.session;
	}

	/**
	 * If the properties cannot be read, the defaults stay. eventQueue stays null when the toolkit
	 * is unavailable. The worker starts at maximum priority.
	 */
	TaskQueue() {
		vendor = "Unknown";
		version = "1.1";
		try {
			vendor = System.getProperty("java.vendor");
			version = System.getProperty("java.version");
		} catch (Exception exception) {
		}
		try {
			this.eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		} catch (Throwable throwable) {
		}
		this.stopped = false;
		this.workerThread = new Thread(this);
		this.workerThread.setPriority(Thread.MAX_PRIORITY);
		this.workerThread.setDaemon(true);
		this.workerThread.start();
	}

	/**
	 * Wakes the worker so it sees stopped, then waits for it to exit.
	 */
	final void shutdown(byte unused) {
		synchronized (this) {
			this.stopped = true;
			this.notifyAll();
		}
		try {
			this.workerThread.join();
		} catch (InterruptedException interruptedexception) {
		}
	}

}
