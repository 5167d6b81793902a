/*
 * Reads a small configuration block from the VorbisDecoder bit reader, keeping the entry count, an
 * optional partition width and an 8-bit low and high value per entry. Values that are read but not
 * kept are still consumed so the reader stays aligned.
 */
package unnamed;

public class HeaderConfig {

    int count;
    int partitionBits;
    int[] lowBounds;
    int[] highBounds;

    HeaderConfig() {
        VorbisDecoder.readBits(16);

        // count is 1 unless a flag bit says a 4-bit value plus one follows, so it ranges from 1 to
        // 16.
        this.count = (VorbisDecoder.readBit() != 0) ? VorbisDecoder.readBits(4) + 1 : 1;

        if(VorbisDecoder.readBit() != 0) {
            VorbisDecoder.readBits(8);
        }

        VorbisDecoder.readBits(2);

        // partitionBits is only present for more than one entry; otherwise it stays 0.
        if(this.count > 1) {
            this.partitionBits = VorbisDecoder.readBits(4);
        }

        //Read bounds
        this.lowBounds = new int[this.count];
        this.highBounds = new int[this.count];

        for(int i = 0; i < this.count; i++) {
            VorbisDecoder.readBits(8);

            this.lowBounds[i] = VorbisDecoder.readBits(8);
            this.highBounds[i] = VorbisDecoder.readBits(8);
        }
    }
}
