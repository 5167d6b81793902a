/*
 * Sits between callers and a random-access DataSource, adding a read cache (readBuffer) and a
 * write-behind buffer (writeBuffer) around a logical cursor that moves separately from the
 * source's own pointer. Reads take bytes from the pending write buffer when the whole request lies
 * there. Otherwise they use the read cache, a refill or a direct source read, then lay any
 * overlapping unflushed writes over the result. Writes collect in writeBuffer while they stay
 * contiguous, and flush pushes them to the source and copies the overlapping bytes into readBuffer
 * so the two buffers agree. Source seeks are skipped whenever the tracked pointer already matches,
 * and sync flushes pending writes before closing the source.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public class BufferedStreamCache {

    /**
     * The logical cursor used by read, write and seek; it moves independently of the source's file
     * pointer, which only changes through seek calls on source.
     */
    long position;
    /**
     * Source offset that readBuffer[0] was filled from, set by fillReadBuffer; readCount bytes
     * from there are valid.
     */
    long readBase;
    int readCount;
    /**
     * Length reported by length(); it starts at the source length and grows as soon as a write
     * ends past it, even before the data is flushed.
     */
    long sourceLength;
    /**
     * Where the source's file pointer is believed to be, so seeks can be skipped when it already
     * matches; every source read or write advances it by the bytes moved.
     */
    long flushPosition;
    /**
     * Source offset of writeBuffer[0] for pending writes, with -1 (as compared in the code)
     * meaning no write data is pending.
     */
    long bufferStart;
    /**
     * Number of bytes in writeBuffer, counted from its start to the furthest byte written, not to
     * the last one written.
     */
    int bufferCount;
    /**
     * Furthest source offset reached by a flushed or direct write; it only ever grows.
     */
    long highWaterMark;
    DataSource source;
    byte[] readBuffer;
    byte[] writeBuffer;

    /**
     * Flushes pending writes before closing the source, since closing first would lose them; the
     * object should not be used afterwards.
     */
    public void sync(int unused) throws IOException {
        this.flush();

        this.source.close();
    }

    /**
     * Writes the pending bytes to the source at bufferStart, seeking only if the tracked pointer
     * is elsewhere. It then copies the part of them inside the read cache's range into readBuffer,
     * so later cached reads see the new bytes instead of stale ones, and finally marks the write
     * buffer empty.
     */
    void flush() throws IOException {
        if(-5559158498415728837L * this.bufferStart != -1L) {
            if(-2440560027465476073L * this.flushPosition != this.bufferStart * -5559158498415728837L) {
                this.source.seek(this.bufferStart * -5559158498415728837L);
                this.flushPosition = this.bufferStart * 8952027914391927933L;
            }

            this.source.write(this.writeBuffer, 0, this.bufferCount * 1081893979);
            this.flushPosition += this.bufferCount * 6994872256333544541L;
            if(-2440560027465476073L * this.flushPosition > this.highWaterMark * 8974096889506238785L) {
                this.highWaterMark = -1001945501943956649L * this.flushPosition;
            }

            long overlapStart = -1L;
            long overlapEnd = -1L;

            // The overlap is the intersection of [bufferStart, bufferStart+bufferCount) and
            // [readBase, readBase+readCount); its start is whichever range begins inside the
            // other. Example: 50 pending bytes at 100 and 64 cached bytes at 120 give start 120
            // here and end 150 below, so 30 bytes move from writeBuffer[20] to readBuffer[0].
            if(-5559158498415728837L * this.bufferStart >= 7541634135136558759L * this.readBase && this.bufferStart * -5559158498415728837L < this.readBase * 7541634135136558759L + this.readCount * -333507863) {
                overlapStart = -5559158498415728837L * this.bufferStart;
            } else if(this.readBase * 7541634135136558759L >= this.bufferStart * -5559158498415728837L && this.readBase * 7541634135136558759L < this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979) {
                overlapStart = this.readBase * 7541634135136558759L;
            }

            // The end is whichever range's end falls inside the other; with no overlap it stays -1
            // and nothing is copied.
            if(-5559158498415728837L * this.bufferStart + this.bufferCount * 1081893979 > this.readBase * 7541634135136558759L && this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979 <= this.readBase * 7541634135136558759L + this.readCount * -333507863) {
                overlapEnd = this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979;
            } else if(this.readBase * 7541634135136558759L + this.readCount * -333507863 > this.bufferStart * -5559158498415728837L && this.readBase * 7541634135136558759L + this.readCount * -333507863 <= this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979) {
                overlapEnd = this.readBase * 7541634135136558759L + this.readCount * -333507863;
            }

            if(overlapStart > -1L && overlapEnd > overlapStart) {
                int srcOffset = (int)(overlapStart - this.bufferStart * -5559158498415728837L);
                int destOffset = (int)(overlapStart - this.readBase * 7541634135136558759L);
                int count = (int)(overlapEnd - overlapStart);

                System.arraycopy(this.writeBuffer, srcOffset, this.readBuffer, destOffset, count);
            }

            // Resetting to the empty marker makes the next write start a fresh buffer at its own
            // position.
            this.bufferStart = -1519131692448356851L;
            this.bufferCount = 0;
        }
    }

    /**
     * Only moves the logical cursor; no source I/O happens until the next read or write, and
     * seeking past the end is allowed. Negative positions throw IOException.
     */
    public void seek(long position) throws IOException {
        if(position < 0L) {
            throw new IOException("");
        } else {
            this.position = 6387178279213829201L * position;
        }
    }

    /**
     * Both buffers start empty, and the reported length and highWaterMark start at the source's
     * current length. readSize and writeSize fix the buffer capacities, and writes larger than
     * writeSize bypass the buffer.
     */
    public BufferedStreamCache(DataSource source, int readSize, int writeSize) throws IOException {
        this.bufferStart = -1519131692448356851L;
        this.bufferCount = 0;
        this.readBase = -4616036392415095063L;
        this.source = source;
        this.highWaterMark = source.length() * -7972538352941367615L;
        this.sourceLength = this.highWaterMark * -3822838932384883719L;
        this.readBuffer = new byte[readSize];
        this.writeBuffer = new byte[writeSize];
        this.position = 0L;
    }

    /**
     * Refills readBuffer from the cursor, seeking only when the tracked pointer differs. The loop
     * repeats because one source read may return fewer bytes than asked; it stops when the buffer
     * is full or at end of stream, so readCount ends anywhere from 0 to readBuffer.length. The
     * cursor itself does not move.
     */
    void fillReadBuffer(int unused) throws IOException {
        this.readCount = 0;
        if(this.position * 2919194880057752753L != -2440560027465476073L * this.flushPosition) {
            this.source.seek(this.position * 2919194880057752753L);
            this.flushPosition = this.position * 1214829275040286327L;
        }

        this.readBase = this.position * -524331204307841817L;

        while(this.readCount * -333507863 < this.readBuffer.length) {
            int bytesRead = this.source.read(this.readBuffer, this.readCount * -333507863, this.readBuffer.length - this.readCount * -333507863);
            if(bytesRead == -1) {
                break;
            }

            this.flushPosition += bytesRead * 4730576851504701351L;
            this.readCount += bytesRead * -1777801895;
        }

    }

    public long length(int arg) {
        return 6708597326523720073L * this.sourceLength;
    }

    /**
     * Copies length bytes at the cursor into dest and advances the cursor by what was delivered.
     * Cached bytes are used first, then either a direct source read or one refill, and finally
     * pending write bytes are laid over the result so unflushed data wins over what the source
     * returned. Any unfilled remainder throws EOFException after the cursor has already moved over
     * the bytes copied.
     */
    public void read(byte[] dest, int offset, int length, int unused) throws IOException {
        try {
            // The exception's index is the number of bytes by which the request overruns dest.
            if(offset + length > dest.length) {
                throw new ArrayIndexOutOfBoundsException(length + offset - dest.length);
            } else if(this.bufferStart * -5559158498415728837L != -1L && 2919194880057752753L * this.position >= this.bufferStart * -5559158498415728837L && length + this.position * 2919194880057752753L <= this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979) {
                System.arraycopy(this.writeBuffer, (int)(this.position * 2919194880057752753L - this.bufferStart * -5559158498415728837L), dest, offset, length);
                this.position += length * 6387178279213829201L;
                return;
            } else {
                // start and requested keep the original range for the overlay step at the end,
                // since offset, length and position change on the way.
                long start = this.position * 2919194880057752753L;
                int requested = length;
                int chunk;
                int bytesRead;
                // Uses whatever part of the cached window lies at or after the cursor, capped to
                // the request.
                if(this.position * 2919194880057752753L >= 7541634135136558759L * this.readBase && this.position * 2919194880057752753L < this.readBase * 7541634135136558759L + this.readCount * -333507863) {
                    chunk = (int)(this.readCount * -333507863 - (this.position * 2919194880057752753L - this.readBase * 7541634135136558759L));
                    if(chunk > length) {
                        chunk = length;
                    }

                    System.arraycopy(this.readBuffer, (int)(this.position * 2919194880057752753L - this.readBase * 7541634135136558759L), dest, offset, chunk);
                    this.position += chunk * 6387178279213829201L;
                    offset += chunk;
                    length -= chunk;
                }

                // A remainder bigger than the read buffer could not be met by one refill, so it is
                // read straight into dest and readBuffer keeps its old contents.
                if(length > this.readBuffer.length) {
                    this.source.seek(this.position * 2919194880057752753L);

                    for(this.flushPosition = this.position * 1214829275040286327L; length > 0; length -= bytesRead) {
                        bytesRead = this.source.read(dest, offset, length);
                        if(bytesRead == -1) {
                            break;
                        }

                        this.flushPosition += bytesRead * 4730576851504701351L;
                        this.position += bytesRead * 6387178279213829201L;
                        offset += bytesRead;
                    }
                } else if(length > 0) {
                    // Otherwise one refill suffices; if the source ends early, chunk becomes the
                    // smaller readCount and the shortfall is left for the write buffer or the EOF
                    // check.
                    this.fillReadBuffer(-1241588373);
                    chunk = length;
                    if(length > this.readCount * -333507863) {
                        chunk = this.readCount * -333507863;
                    }

                    System.arraycopy(this.readBuffer, 0, dest, offset, chunk);
                    offset += chunk;
                    length -= chunk;
                    this.position += chunk * 6387178279213829201L;
                }

                if(-5559158498415728837L * this.bufferStart != -1L) {
                    // Bytes between the end of source data and the start of pending writes have no
                    // backing yet, so they come back as zeros. Example: cursor 200 with the source
                    // ending there, 20 pending bytes at 210 and a 30-byte request give 10 zeros
                    // for 200 to 209; the overlay below supplies 210 to 229, leaving length 0.
                    if(this.bufferStart * -5559158498415728837L > this.position * 2919194880057752753L && length > 0) {
                        chunk = (int)(this.bufferStart * -5559158498415728837L - 2919194880057752753L * this.position) + offset;
                        if(chunk > length + offset) {
                            chunk = length + offset;
                        }

                        while(offset < chunk) {
                            dest[offset++] = 0;
                            --length;
                            this.position += 6387178279213829201L;
                        }
                    }

                    long overlapStart = -1L;
                    long overlapEnd = -1L;

                    // Same intersection rule as flush, but against the original request [start,
                    // start+requested); the copy overwrites whatever the source returned for those
                    // offsets.
                    if(this.bufferStart * -5559158498415728837L >= start && this.bufferStart * -5559158498415728837L < start + requested) {
                        overlapStart = this.bufferStart * -5559158498415728837L;
                    } else if(start >= this.bufferStart * -5559158498415728837L && start < this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979) {
                        overlapStart = start;
                    }

                    if(this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979 > start && this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979 <= start + requested) {
                        overlapEnd = this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979;
                    } else if(start + requested > this.bufferStart * -5559158498415728837L && start + requested <= this.bufferStart * -5559158498415728837L + this.bufferCount * 1081893979) {
                        overlapEnd = start + requested;
                    }

                    if(overlapStart > -1L && overlapEnd > overlapStart) {
                        int srcOffset = (int)(overlapStart - this.bufferStart * -5559158498415728837L);
                        // destOffset is measured from the current cursor, which matches
                        // dest[offset], so it is negative when the overlap covers bytes already
                        // delivered.
                        int destOffset = (int)(overlapStart - this.position * 2919194880057752753L);
                        int count = (int)(overlapEnd - overlapStart);

                        System.arraycopy(this.writeBuffer, srcOffset, dest, offset + destOffset, count);
                        // Only the part of the overlay past the cursor counts as newly delivered,
                        // so length and the cursor move by just that much.
                        if(overlapEnd > this.position * 2919194880057752753L) {
                            length = (int)(length - (overlapEnd - this.position * 2919194880057752753L));
                            this.position = 6387178279213829201L * overlapEnd;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // After a failed source call its real pointer is unknown, so the tracked value is
            // overwritten with a fixed one before rethrowing.
            this.flushPosition = -4730576851504701351L;
            throw e;
        }

        if(length > 0) {
            throw new EOFException();
        }
    }

    /**
     * Fills the whole array from the cursor, throwing EOFException if the data runs out.
     */
    public void readFully(byte[] buffer, int unused) throws IOException {
        this.read(buffer, 0, buffer.length, 945103535);
    }

    /**
     * Writes length bytes at the cursor. A write starting away from the buffered range flushes it
     * first. A write that would overflow it fills the remaining space and flushes. Anything still
     * larger than the buffer goes straight to the source, with the same bytes copied into the
     * overlapping part of readBuffer.
     */
    public void write(byte[] src, int offset, int length, int unused) throws IOException {
        try {
            // The reported length grows at once, so length() counts unflushed writes.
            if(length + this.position * 2919194880057752753L > this.sourceLength * 6708597326523720073L) {
                this.sourceLength = 1619715810860983481L * (length + this.position * 2919194880057752753L);
            }

            // The end bound is inclusive, so a write starting exactly where buffered data ends
            // extends it instead of flushing.
            if(-5559158498415728837L * this.bufferStart != -1L && (this.position * 2919194880057752753L < this.bufferStart * -5559158498415728837L || this.position * 2919194880057752753L > this.bufferCount * 1081893979 + this.bufferStart * -5559158498415728837L)) {
                this.flush();
            }

            // Example: a 100-byte buffer starting at 1000, cursor 1080 and 50 bytes: 20 bytes fill
            // slots 80 to 99, the full buffer is flushed, and 30 bytes remain for the steps below.
            if(-5559158498415728837L * this.bufferStart != -1L && 2919194880057752753L * this.position + length > this.writeBuffer.length + this.bufferStart * -5559158498415728837L) {
                int chunk = (int)(this.writeBuffer.length - (this.position * 2919194880057752753L - this.bufferStart * -5559158498415728837L));

                System.arraycopy(src, offset, this.writeBuffer, (int)(this.position * 2919194880057752753L - this.bufferStart * -5559158498415728837L), chunk);
                this.position += chunk * 6387178279213829201L;
                offset += chunk;
                length -= chunk;
                this.bufferCount = this.writeBuffer.length * 674900947;
                this.flush();
            }

            // By this point writeBuffer is empty whenever the remainder exceeds its capacity, so
            // the only cache to update after a direct write is readBuffer.
            if(length > this.writeBuffer.length) {
                if(this.position * 2919194880057752753L != -2440560027465476073L * this.flushPosition) {
                    this.source.seek(this.position * 2919194880057752753L);
                    this.flushPosition = this.position * 1214829275040286327L;
                }

                this.source.write(src, offset, length);
                this.flushPosition += length * 4730576851504701351L;
                if(this.flushPosition * -2440560027465476073L > this.highWaterMark * 8974096889506238785L) {
                    this.highWaterMark = this.flushPosition * -1001945501943956649L;
                }

                long overlapStart = -1L;
                long overlapEnd = -1L;

                // Intersection of the written range [position, position+length) with the read
                // window, by the same rule as flush.
                if(this.position * 2919194880057752753L >= 7541634135136558759L * this.readBase && this.position * 2919194880057752753L < this.readCount * -333507863 + this.readBase * 7541634135136558759L) {
                    overlapStart = this.position * 2919194880057752753L;
                } else if(this.readBase * 7541634135136558759L >= this.position * 2919194880057752753L && this.readBase * 7541634135136558759L < this.position * 2919194880057752753L + length) {
                    overlapStart = this.readBase * 7541634135136558759L;
                }

                if(length + this.position * 2919194880057752753L > this.readBase * 7541634135136558759L && this.position * 2919194880057752753L + length <= this.readBase * 7541634135136558759L + this.readCount * -333507863) {
                    overlapEnd = length + this.position * 2919194880057752753L;
                } else if(this.readBase * 7541634135136558759L + this.readCount * -333507863 > this.position * 2919194880057752753L && this.readCount * -333507863 + this.readBase * 7541634135136558759L <= this.position * 2919194880057752753L + length) {
                    overlapEnd = this.readCount * -333507863 + this.readBase * 7541634135136558759L;
                }

                if(overlapStart > -1L && overlapEnd > overlapStart) {
                    int srcOffset = (int)(offset + overlapStart - this.position * 2919194880057752753L);
                    int destOffset = (int)(overlapStart - this.readBase * 7541634135136558759L);
                    int count = (int)(overlapEnd - overlapStart);

                    System.arraycopy(src, srcOffset, this.readBuffer, destOffset, count);
                }

                this.position += length * 6387178279213829201L;
            } else {
                if(length > 0) {
                    // A new buffer is anchored at the cursor.
                    if(this.bufferStart * -5559158498415728837L == -1L) {
                        this.bufferStart = 3375092592937264387L * this.position;
                    }

                    System.arraycopy(src, offset, this.writeBuffer, (int)(this.position * 2919194880057752753L - this.bufferStart * -5559158498415728837L), length);
                    this.position += length * 6387178279213829201L;
                    // bufferCount only grows, so overwriting earlier bytes inside the buffer does
                    // not shorten it.
                    if(this.position * 2919194880057752753L - this.bufferStart * -5559158498415728837L > this.bufferCount * 1081893979) {
                        this.bufferCount = (int)(this.position * 2919194880057752753L - this.bufferStart * -5559158498415728837L) * 674900947;
                    }
                }

            }
        } catch (IOException e) {
            this.flushPosition = -4730576851504701351L;
            throw e;
        }
    }

}
