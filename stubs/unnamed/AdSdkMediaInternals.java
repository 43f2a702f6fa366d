// Stand-ins for the Google Mobile Ads SDK's bundled copy of ExoPlayer's extractor code (not part of
// this build), as BlockWriter, SampleQueueWriter, ExtractorSeeker, ExtractorsProvider,
// SingleExtractorFactory and StateListener name it. The SDK is not rebuilt: these keep only the
// members called.
package unnamed;

import android.net.Uri;
import android.os.Build;

import java.util.List;
import java.util.Map;


// Receives a track's format and sample data (ExoPlayer's TrackOutput).
interface OutputSink {
    void setFormat(MediaFormatInfo format);
    void writeData(ByteArrayBuffer data, int length, int part);
    void writeSampleData(ByteReader data, int length, int part);
    void writeSampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}

// A byte array read from a position up to a limit (ExoPlayer's ParsableByteArray).
final class ByteArrayBuffer {
    byte[] data;
    int position;
    int limit;

    ByteArrayBuffer() {
        this.data = new byte[0];
    }

    ByteArrayBuffer(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    // Empties the buffer for limit bytes, growing the array when it is too small.
    void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    void setPosition(int position) {
        this.position = position;
    }

    void skip(int bytes) {
        position += bytes;
    }

    int readUnsignedShort() {
        int value = (data[position] & 0xff) << 8 | (data[position + 1] & 0xff);
        position += 2;
        return value;
    }

    void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}

interface ByteReader {
    int bytesLeft();
}

final class EncoderConfig {
    TrackInfo trackInfo;
    long[] positions;

    abstract static class TrackInfo {
        MediaFormatInfo format;

        abstract BlockInfo getBlockInfo(int index);
    }
}

final class HeaderInfo {
    int index;
}

final class BlockInfo {
    boolean enabled;
    int size;
    byte[] defaultBytes;
}

final class EncoderState {
    HeaderInfo headerInfo;
    BlockInfo blockInfo;
    long[] groupPositions;
    int[] groupSizes;
    int groupCount;
    long baseTime;
    boolean baseTimeSet;
    boolean hasBlockData;
    boolean needsFill;
    ByteArrayBuffer blockData;
    boolean[] blockFlags;
}

final class CodecConstants {
    static int LEVEL;
}

final class MediaFormatInfo {
    final String sampleMimeType;
    final long subsampleOffset;

    MediaFormatInfo(MediaFormatBuilder builder) {
        this.sampleMimeType = builder.sampleMimeType;
        this.subsampleOffset = builder.subsampleOffset;
    }
}

final class MediaFormatBuilder {
    String sampleMimeType;
    long subsampleOffset;

    MediaFormatBuilder() {}

    MediaFormatBuilder(MediaFormatInfo format) {
        this.sampleMimeType = format.sampleMimeType;
        this.subsampleOffset = format.subsampleOffset;
    }
}

interface PayloadReader {
    void consume(ByteReader data);
    void init(TimeOffsetTracker tracker, TrackOutputProvider provider, TrackIdGenerator idGenerator);
}

abstract class TimeOffsetTracker {
    long lastTimestamp;
    long offset;

    abstract long getFirstTimestamp();
    abstract long getTimestampOffset();
}

interface TrackOutputProvider {
    OutputSink track(int id, int type);
}

interface TrackIdGenerator {
    void generateNewId();
    int getTrackId();
}

// ExoPlayer's Util.SDK_INT.
final class PayloadUtil {
    static final int SDK_INT = Build.VERSION.SDK_INT;
}

final class ExtractorUtil {
    static final int SDK_INT = Build.VERSION.SDK_INT;
}

// Creates the extractors for a stream (ExoPlayer's ExtractorsFactory).
interface ExtractorFactory {
    MediaExtractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);
}

// An extractor of one container format (ExoPlayer's Extractor).
interface MediaExtractor {}

final class ExtractorSettings {
    static int value;
}

final class DefaultExtractor implements MediaExtractor {
    static final ExtractorFactory EXTRACTOR_FACTORY = ExtractorsProvider.INSTANCE;
}

final class ContainerExtractor implements MediaExtractor {
    static final ExtractorFactory FACTORY = SingleExtractorFactory.INSTANCE;
}

interface MediaInput {}
interface MediaItem {}
