package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random-access file with a size limit; a write past the limit throws EOFException.
 */
public class DataSource implements AutoCloseable {

	RandomAccessFile file;
	long maxSize;
	long position;

	public DataSource(File path, String mode, long maxSize) throws IOException {
		if (maxSize == -1L) {
			maxSize = Long.MAX_VALUE;
		}
		if (path.length() > maxSize) {
			path.delete();
		}
		file = new RandomAccessFile(path, mode);
		this.maxSize = maxSize;
	}

	public void seek(long position) throws IOException {
		file.seek(position);
		this.position = position;
	}

	public void write(byte[] src, int offset, int length) throws IOException {
		if (position + length > maxSize) {
			throw new EOFException();
		}
		file.write(src, offset, length);
		position += length;
	}

	public int read(byte[] dest, int offset, int length) throws IOException {
		int read = file.read(dest, offset, length);
		if (read > 0) {
			position += read;
		}
		return read;
	}

	public long length() throws IOException {
		return file.length();
	}

	public void close() throws IOException {
		file.close();
	}
}
