/*
 * Reads a residue-style configuration from the VorbisDecoder bit reader and later decodes one
 * channel's values with it. The constructor must run where these fields start in the stream, since
 * every field is consumed in order from the shared reader. decodeResidue then reads classwords and
 * vectors from that same reader through the codebooks in VorbisDecoder.codebooks, in one
 * classification step followed by eight passes that each add vector values into the output.
 */
package unnamed;

public class Codebook {

    int dimension;
    int startOffset;
    int endOffset;
    int step;
    int partitionCount;
    int bookIndex;
    int[] bookMap;

    Codebook() {
        this.dimension = VorbisDecoder.readBits(16);
        this.startOffset = VorbisDecoder.readBits(24);
        this.endOffset = VorbisDecoder.readBits(24);
        // step and partitionCount are stored plus one, so neither is ever zero; step is a divisor
        // in decodeResidue.
        this.step = VorbisDecoder.readBits(24) + 1;
        this.partitionCount = VorbisDecoder.readBits(6) + 1;
        this.bookIndex = VorbisDecoder.readBits(8);

        int[] classes = new int[this.partitionCount];

        for(int i = 0; i < this.partitionCount; i++) {
            int extra = 0;

            int bits = VorbisDecoder.readBits(3);
            boolean bitflag = VorbisDecoder.readBit() != 0;

            if(bitflag) {
                extra = VorbisDecoder.readBits(5);
            }

            // Each class gets an 8-bit pass mask: the 3 low bits are always read, and the 5 high
            // bits only when the flag is set. Example: bits 5 and extra 1 give 13 (binary 1101),
            // so passes 0, 2 and 3 use a book.
            classes[i] = extra << 3 | bits;
        }

        this.bookMap = new int[this.partitionCount * 8];

        for(int i = 0; i < this.partitionCount * 8; i++) {
            // bookMap[class*8 + pass] holds the book index for that pass, or -1 when the mask bit
            // is clear and no index is read.
            this.bookMap[i] = (classes[i >> 3] & 1 << (i & 7)) != 0 ? VorbisDecoder.readBits(8) : -1;
        }
    }

    /**
     * The first count values are cleared even when skipDecode is set, so a skipped channel yields
     * zeros.
     */
    void decodeResidue(float[] values, int count, boolean skipDecode) {
        int idx;

        //Setup residue
        for(idx = 0; idx < count; idx++) {
            values[idx] = 0.0f;
        }

        if(!skipDecode) {
            int classwordSize = VorbisDecoder.codebooks[this.bookIndex].dimensions;

            float[] vector;

            // n is the number of partitions of step values between startOffset and endOffset.
            int n = (this.endOffset - this.startOffset) / this.step;
            int[] entries = new int[n];

            for(int pass = 0; pass < 8; pass++) {
                for(int j = 0; j < n; ) {
                    if(pass == 0) {
                        // Classes are read only in pass 0 and reused by later passes. One
                        // classword packs classwordSize class numbers in base partitionCount,
                        // filled from the last partition backwards. Example: partitionCount 3,
                        // classwordSize 2 and code 7 give entries[j+1] = 1 and entries[j] = 2.
                        // Numbers for partitions past n are dropped.
                        int code = VorbisDecoder.codebooks[this.bookIndex].readEntry();

                        for(int k = classwordSize - 1; k >= 0; k--) {
                            if((j + k) < n) {
                                entries[j + k] = code % this.partitionCount;
                            }

                            code /= this.partitionCount;
                        }
                    }

                    for(int k = 0; k < classwordSize; k++) {
                        int l;
                        int o;

                        int classIdx = entries[j];
                        int book = this.bookMap[(classIdx * 8) + pass];

                        if(book >= 0) {
                            int offset = this.startOffset + (j * this.step);
                            VorbisCodebook codebook = VorbisDecoder.codebooks[book];

                            int stride;

                            // With dimension 0 the vectors are interleaved, so element o of the
                            // l-th vector lands at offset + l + o*stride; otherwise elements are
                            // written consecutively until step values are covered.
                            if(this.dimension == 0) {
                                stride = this.step / codebook.dimensions;

                                for(l = 0; l < stride; l++) {
                                    vector = codebook.lookupVector();

                                    for(o = 0; o < codebook.dimensions; o++) {
                                        // Values are added rather than assigned, so contributions
                                        // from several passes accumulate.
                                        values[offset + l + (o * stride)] += vector[o];
                                    }
                                }
                            } else {
                                stride = 0;
                                l = offset;

                                while(stride < this.step) {
                                    vector = codebook.lookupVector();

                                    for(o = 0; o < codebook.dimensions; o++) {
                                        values[l] += vector[o];
                                        stride++;
                                        l++;
                                    }
                                }
                            }
                        }

                        j++;

                        if(j >= n) {
                            break;
                        }
                    }
                }
            }
        }
    }
}
