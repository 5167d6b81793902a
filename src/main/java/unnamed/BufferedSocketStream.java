/*
 * Wraps a socket with blocking reads and an asynchronous, buffered write path. write copies bytes
 * into a 5000-byte ring under the object lock. On first use it asks the TaskQueue to start run on
 * its own thread. run drains the ring to the socket output and flushes once it catches up. After
 * close has been called and the ring is empty, run closes the streams and the socket. Output
 * failures are recorded in errored and raised by the next write call.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class BufferedSocketStream implements Runnable {

	boolean errored = false;
	byte[] buffer;
	int writePos = 0;
	AsyncRequest flushRequest;
	int readPos = 0;
	boolean closed = false;
	TaskQueue owner;
	Socket socket;
	InputStream input;
	OutputStream output;
	static ResourceNode cipherKeys;

	public int available() throws IOException {
		if (this.closed) {
			return 0;
		}
		return this.input.available();
	}

	/**
	 * Loops because one read may return fewer bytes than asked. A result of 0 or -1 ends with
	 * EOFException. Once the stream is closed, the call does nothing.
	 */
	public void readFully(byte[] dest, int offset, int length) throws IOException {
		if (!this.closed) {
			while (length > 0) {
				int read = this.input.read(dest, offset, length);
				if (read <= 0) {
					throw new EOFException();
				}
				offset += read;
				length -= read;
			}
		}
	}

	public void write(byte[] src, int offset, int length) throws IOException {
		if (!this.closed) {
			// A failure recorded by run is raised once and then cleared.
			if (this.errored) {
				this.errored = false;
				throw new IOException();
			}
			if (this.buffer == null) {
				this.buffer = new byte[5000];
			}
			synchronized (this) {
				for (int n = 0; n < length; n++) {
					// Each byte goes to the write index, which wraps at 5000. The ring counts as
					// full when the write index reaches 4900 past the read index; for example,
					// with reading at 0 it throws at 4900. Bytes stored before the throw stay
					// queued.
					this.buffer[this.writePos * 1692815575] = src[offset + n];
					this.writePos = (1 + this.writePos * 1692815575) % 5000 * 25404135;
					if (this.writePos * 1692815575 == (this.readPos * -757138255 + 4900) % 5000) {
						throw new IOException();
					}
				}
				// The writer thread is requested only once, with priority 3.
				if (this.flushRequest == null) {
					this.flushRequest = this.owner.queueThread(this, 3, (byte) 7);
				}
				// Wakes run if it is waiting on an empty ring.
				this.notifyAll();
			}
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				int start;
				int count;
				synchronized (this) {
					// Waits while the ring is empty, and exits only when it is both empty and
					// closed, so pending bytes are sent first. After waking it recomputes the
					// range; a count of 0 just loops.
					if (this.readPos * -757138255 == this.writePos * 1692815575) {
						if (this.closed) {
							break;
						}
						try {
							this.wait();
						} catch (InterruptedException interruptedexception) {
						}
					}
					start = this.readPos * -757138255;
					// Sends one contiguous piece: up to the write index, or to the end of the ring
					// when the data wraps. For example, read 4800 and write 200 sends 200 bytes
					// now and the other 200 on the next pass.
					if (this.writePos * 1692815575 >= this.readPos * -757138255) {
						count = this.writePos * 1692815575 - this.readPos * -757138255;
					} else {
						count = 5000 - this.readPos * -757138255;
					}
				}
				if (count > 0) {
					try {
						this.output.write(this.buffer, start, count);
					} catch (IOException ioexception1) {
						this.errored = true;
					}
					// The read index advances outside the lock. The output is flushed only when
					// everything written so far has been sent.
					this.readPos = (this.readPos * -757138255 + count) % 5000 * 950389841;
					try {
						if (this.readPos * -757138255 == this.writePos * 1692815575) {
							this.output.flush();
						}
					} catch (IOException ioexception2) {
						this.errored = true;
					}
				}
			}
			// Reached only after close with an empty ring; close errors are ignored.
			try {
				if (this.input != null) {
					this.input.close();
				}
				if (this.output != null) {
					this.output.close();
				}
				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException ioexception) {
			}
			this.buffer = null;
		} catch (Exception exception) {
			InputListener.reportError(null, exception, (byte) 1);
		}
	}

	public int read() throws IOException {
		if (this.closed) {
			return 0;
		}
		return this.input.read();
	}

	/**
	 * Reads time out after 30 seconds, and Nagle batching is turned off.
	 */
	public BufferedSocketStream(Socket socket, TaskQueue owner) throws IOException {
		this.owner = owner;
		this.socket = socket;
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		this.input = this.socket.getInputStream();
		this.output = this.socket.getOutputStream();
	}

	@Override
	protected void finalize() {
		this.close();
	}

	/**
	 * Marks the stream closed and wakes run so it can drain and exit. If a writer was requested,
	 * close spins until the TaskQueue has handled that request (its state leaves 0), then joins
	 * the thread if it was started.
	 */
	public void close() {
		if (!this.closed) {
			synchronized (this) {
				this.closed = true;
				this.notifyAll();
			}
			if (this.flushRequest != null) {
				while (this.flushRequest.state == 0) {
					TimeFormat.sleepMillis(1L);
				}
				if (this.flushRequest.state == 1) {
					try {
						((Thread) this.flushRequest.result).join();
					} catch (InterruptedException interruptedexception) {
					}
				}
			}
			this.flushRequest = null;
		}
	}

	/**
	 * With widget filtering on, a widget with any flags or with type 0 gives false; otherwise the
	 * result is its noClickThrough field.
	 */
	static boolean isEnabled(Widget widget, byte unused) {
		if (GameState.filterWidgets) {
			if (GameState.getWidgetFlags(widget) != 0) {
				return false;
			}
			if (widget.type * -1878336627 == 0) {
				return false;
			}
		}
		return widget.noClickThrough;
	}

}
