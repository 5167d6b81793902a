/*
 * Changes the rate of signed 8-bit samples with a 14-tap polyphase filter built once in the
 * constructor, and also holds unrelated static helpers. These helpers release the streams of every
 * LinkedNodeList instance, confirm that all files referenced by an archive group exist before
 * building a SpriteArchive, return a millisecond clock that does not go backwards, and read entry
 * counts from a history table.
 */
package unnamed;

public class Resampler {
    static String label;

    int denominator;

    int numerator;

    int[][] filter;

    /**
     * Without a filter, meaning equal rates, the input array itself is returned.
     */
    byte[] resample(byte[] input, int offset) {
        if (this.filter != null) {
            // The output is the scaled input length plus 14 slots, so the last sample's 14 taps
            // always fit.
            int[] accumulated = new int[(int) ((long) (this.numerator * -1116962311) * input.length / (this.denominator * -654581349)) + 14];
            int outOffset = 0;
            int fractionStep = 0;
            // Each input sample is spread over 14 consecutive outputs starting at outOffset,
            // weighted by the filter row for its current phase.
            for (int i = 0; i < input.length; i++) {
                byte sample = input[i];
                int[] coefficients = this.filter[fractionStep];
                for (int j = 0; j < 14; j++) {
                    accumulated[j + outOffset] += coefficients[j] * sample;
                }
                // fractionStep carries the leftover phase and stays below the reduced input rate,
                // so it always indexes a valid filter row; for rates 1:2 every sample advances
                // outOffset by 2 and uses row 0.
                fractionStep += this.numerator * -1116962311;
                int stepRemainder = fractionStep / (this.denominator * -654581349);
                outOffset += stepRemainder;
                fractionStep -= stepRemainder * this.denominator * -654581349;
            }
            input = new byte[accumulated.length];
            for (int i = 0; i < accumulated.length; i++) {
                // Adding 32768 before the shift by 16 rounds the fixed-point sum to the nearest
                // integer, which is then clamped to the byte range -128..127.
                int output = accumulated[i] + 32768 >> 16;
                if (output < -128) {
                    input[i] = -128;
                } else if (output > 127) {
                    input[i] = 127;
                } else {
                    input[i] = (byte) output;
                }
            }
        }
        return input;
    }

    /**
     * Each instance's streams are removed from the sink and nulled before the list is cleared.
     */
    static void releaseSounds(int dummy) {
        for (LinkedNodeList node = (LinkedNodeList) LinkedNodeList.instances.first(); node != null; node = (LinkedNodeList) LinkedNodeList.instances.next()) {
            if (node.stream != null) {
                SampleQueueThread.soundSink.removeStream(node.stream);
                node.stream = null;
            }

            if (node.altStream != null) {
                SampleQueueThread.soundSink.removeStream(node.altStream);
                node.altStream = null;
            }
        }
        LinkedNodeList.instances.clear();
    }

    /**
     * With equal rates nothing is built and filter stays null.
     */
    public Resampler(int input, int output) {
        if (output != input) {
            // Dividing by the gcd keeps the table small: 22050 to 44100 reduces to 1 and 2, giving
            // a single filter row.
            int gcd = StreamWriter.gcd(input, output);
            int reducedInput = input / gcd;
            int reducedOutput = output / gcd;
            this.denominator = reducedInput * -1587962733;
            this.numerator = reducedOutput * 1229090889;
            // Windowed-sinc filter table, one row of 14 taps per input phase.
            this.filter = new int[reducedInput][14];
            for (int i = 0; i < reducedInput; i++) {
                int[] row = this.filter[i];
                // Each row's center is shifted by its phase fraction; taps run from floor(center -
                // 6) to ceil(center + 7), clamped to 0..14.
                double center = (double) i / reducedInput + 6.0D;
                int start = (int) Math.floor(center - 7.0D + 1.0D);
                if (start < 0) {
                    start = 0;
                }
                int end = (int) Math.ceil(center + 7.0D);
                if (end > 14) {
                    end = 14;
                }
                // Taps are scaled by the output-to-input ratio, and near the center, where x is
                // almost 0, the sine quotient is skipped and its limit of 1 is used.
                double scale = (double) reducedOutput / reducedInput;
                while (start < end) {
                    double x = 3.141592653589793D * (start - center);
                    double weight = scale;
                    if (x < -1.0E-4D || x > 1.0E-4D) {
                        weight *= Math.sin(x) / x;
                    }
                    // The weight is tapered by a raised-cosine window of the tap's distance from
                    // the center.
                    weight *= 0.54D + 0.46D * Math.cos(0.2243994752564138D * (start - center));
                    // Stored as 16.16 fixed point, rounded to the nearest integer.
                    row[start] = (int) Math.floor(weight * 65536.0D + 0.5D);
                    start++;
                }
            }
        }
    }

    /**
     * Every file in the group is checked even after one is missing, and any missing file, or a
     * missing source entry for it, yields null.
     */
    public static SpriteArchive createIndexedGroup(IndexedArchive archive, IndexedArchive source, int group, boolean useFileIds, int ignored) {
        boolean complete = true;
        int[] fileIds = archive.getFileIds(group, 1575010658);
        int i = 0;
        byte[] data;
        int id;
        byte[] target;
        while (true) {
            if (i >= fileIds.length) {
                break;
            }
            data = archive.getFileDecoded(group, fileIds[i], 1868689266);
            if (data == null) {
                complete = false;
            } else {
                // The first two bytes form a big-endian id; data shorter than two bytes throws
                // here, outside the try block.
                id = ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
                if (useFileIds) {
                    target = source.getFileDecoded(0, id, 1935056439);
                } else {
                    target = source.getFileDecoded(id, 0, 1073465738);
                }
                if (target == null) {
                    complete = false;
                }
            }
            i++;
        }
        // A SpriteArchive constructor failure is also reported as null.
        if (!complete) {
            return null;
        } else {
            try {
                return new SpriteArchive(archive, source, group, useFileIds);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Synchronized so that the last reading and the offset update together.
     */
    public static synchronized long getMonotonicTime(short dummy) {
        long now = System.currentTimeMillis();
        // If the wall clock moved back, the offset grows by the drop; with a last reading of 1000
        // and now 990, the offset grows by 10 and 1000 is returned again.
        if (now < -938124017927801503L * WidgetManager.lastMillis) {
            WidgetManager.clockOffset += (WidgetManager.lastMillis * -938124017927801503L - now) * -5929094679775521999L;
        }
        WidgetManager.lastMillis = now * -3133561478630560095L;
        return now + 2252224825361966545L * WidgetManager.clockOffset;
    }

    /**
     * An id with no history counts as 0.
     */
    static int getEntityValue(int id, int dummy) {
        EntryHistory history = (EntryHistory) ClientConstants2.entryHistories.get(id);
        return history == null ? 0 : history.entryCountOf(411281100);
    }
}
