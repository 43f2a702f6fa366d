/*
 * Writes a sequence of blocks to an OutputSink and keeps a cursor of which block, group and entry
 * come next. Each writeBlock call emits a one-byte header carrying the block size and an extended
 * flag, then the block bytes, then one of three endings: nothing, a fixed eight-byte trailer, or a
 * table copied from the state's block data. It returns the number of bytes written. The block
 * comes from state.blockInfo or, if that is unset, from config.trackInfo, and is written only
 * while active is set and the block is enabled. reset clears the shared EncoderState and the
 * cursor, and leaves the writer inactive.
 */
package unnamed;

public final class BlockWriter {
    public final OutputSink output;
    public EncoderConfig config;
    public HeaderInfo headerInfo;
    public final EncoderState state;
    public final ByteArrayBuffer scratch;
    public final ByteArrayBuffer header;
    public final ByteArrayBuffer data;
    public int blockIndex;
    public int groupIndex;
    public int entryIndex;
    public int offset;
    public boolean active;

    public BlockWriter(OutputSink output, EncoderConfig config, HeaderInfo headerInfo) {
        this.output = output;
        this.config = config;
        this.headerInfo = headerInfo;
        this.state = new EncoderState();
        this.scratch = new ByteArrayBuffer();
        // One-byte buffer reused for every block header, so writing a header never allocates.
        this.header = new ByteArrayBuffer(1);
        this.data = new ByteArrayBuffer();
        this.config = config;
        this.headerInfo = headerInfo;
        // The sink's format is set from the track before reset clears the cursor and the state, so
        // a new writer always starts inactive at block 0.
        output.setFormat(config.trackInfo.format);
        this.reset();
    }

    /**
     * Returns null when the writer is inactive or when the block is missing or disabled. A block
     * already stored on the state takes precedence over the track lookup by the state header's
     * index.
     */
    public final BlockInfo getCurrentBlock() {
        if (!this.active) {
            return null;
        } else {
            EncoderState state = this.state;
            HeaderInfo stateHeader = state.headerInfo;
            int level = CodecConstants.LEVEL;
            int index = stateHeader.index;
            BlockInfo blockInfo = state.blockInfo;
            if (blockInfo == null) {
                blockInfo = this.config.trackInfo.getBlockInfo(index);
            }

            if (blockInfo != null && blockInfo.enabled) {
                return blockInfo;
            } else {
                return null;
            }
        }
    }

    public final long getCurrentPosition() {
        // An inactive writer reads config.positions by block index. An active writer reads
        // state.groupPositions by group index.
        return !this.active ? this.config.positions[this.blockIndex] : this.state.groupPositions[this.groupIndex];
    }

    /**
     * blockIndex moves on every call, even when inactive. When active, the call returns false as a
     * group ends and moves to the next group; with groupSizes {3}, three calls return true, true,
     * false.
     */
    public final boolean advance() {
        ++this.blockIndex;
        if (!this.active) {
            return false;
        } else {
            int entry = ++this.entryIndex;
            int[] groupSizes = this.state.groupSizes;
            int group = this.groupIndex;
            if (entry == groupSizes[group]) {
                this.groupIndex = group + 1;
                this.entryIndex = 0;
                return false;
            } else {
                return true;
            }
        }
    }

    public final void reset() {
        EncoderState state = this.state;
        state.groupCount = 0;
        state.baseTime = 0L;
        state.baseTimeSet = false;
        state.hasBlockData = false;
        state.needsFill = false;
        state.blockInfo = null;
        this.blockIndex = 0;
        this.groupIndex = 0;
        this.entryIndex = 0;
        this.offset = 0;
        this.active = false;
    }

    /**
     * Returns the bytes written: size + 1 with no extension, size + 9 with the eight-byte trailer,
     * or size + 1 + length with the copied table. Returns 0 and writes nothing when no block is
     * current.
     */
    public final int writeBlock(int blockSize, int extraSize) {
        BlockInfo blockInfo = this.getCurrentBlock();
        if (blockInfo == null) {
            return 0;
        } else {
            int size = blockInfo.size;
            ByteArrayBuffer source;
            if (size != 0) {
                source = this.state.blockData;
            } else {
                // Fall back to the default bytes of the block
                byte[] defaultBytes = blockInfo.defaultBytes;
                int level = CodecConstants.LEVEL;
                // The reusable data buffer is pointed at the default bytes and rewound, rather
                // than a new buffer being allocated.
                source = this.data;
                size = defaultBytes.length;
                source.data = defaultBytes;
                source.limit = size;
                source.position = 0;
            }

            EncoderState state = this.state;
            int blockIndex = this.blockIndex;
            boolean hasFlags = state.hasBlockData && state.blockFlags[blockIndex];
            boolean extended = hasFlags || extraSize != 0;
            // Leading byte: size with the high bit marking extended data
            this.header.data[0] = (byte) ((extended ? 128 : 0) | size);
            this.header.setPosition(0);
            this.output.writeData(this.header, 1, 1);
            this.output.writeData(source, size, 1);
            if (!extended) {
                return size + 1;
            } else if (!hasFlags) {
                // Trailer layout is 0, 1, 0, the low byte of extraSize, then blockSize big-endian;
                // a blockSize of 300 gives the last four bytes 00 00 01 2C.
                this.scratch.reset(8);
                byte[] bytes = this.scratch.data;
                bytes[0] = 0;
                bytes[1] = 1;
                bytes[2] = 0;
                bytes[3] = (byte) extraSize;
                bytes[4] = (byte) (blockSize >> 24 & 0xff);
                bytes[5] = (byte) (blockSize >> 16 & 0xff);
                bytes[6] = (byte) (blockSize >> 8 & 0xff);
                bytes[7] = (byte) (blockSize & 0xff);
                this.output.writeData(this.scratch, 8, 1);
                return size + 9;
            } else {
                ByteArrayBuffer blockData = this.state.blockData;
                // Peeks the 16-bit entry count, then steps back so the copy includes the count
                // itself; a count of 2 gives a length of 2 + 2 * 6 = 14.
                int count = blockData.readUnsignedShort();
                blockData.skip(-2);
                int length = count * 6 + 2;
                if (extraSize != 0) {
                    this.scratch.reset(length);
                    byte[] bytes = this.scratch.data;
                    blockData.readBytes(bytes, 0, length);
                    // Adds extraSize to the 16-bit big-endian value at bytes 2 and 3 of the
                    // scratch copy only, so state.blockData is left unchanged. The masks make the
                    // sum wrap at 65536.
                    int value = ((bytes[2] & 0xff) << 8 | bytes[3] & 0xff) + extraSize;
                    bytes[2] = (byte) (value >> 8 & 0xff);
                    bytes[3] = (byte) (value & 0xff);
                    blockData = this.scratch;
                }

                this.output.writeData(blockData, length, 1);
                return size + 1 + length;
            }
        }
    }
}
