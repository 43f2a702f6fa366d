/*
 * Writes each consumed payload as one whole sample to a track output, timestamped from a shared
 * TimeOffsetTracker. init must run first: it stores the tracker, creates a track of type 5 from
 * the provider under a new id, and publishes the initial format built from the MIME type. consume
 * then works out the sample time and republishes the format whenever the tracker's timestamp
 * offset changes. It writes all remaining bytes as a single sample with flags 1.
 */
package unnamed;

public final class SampleQueueWriter implements PayloadReader {
    public MediaFormatInfo format;
    public TimeOffsetTracker timeline;
    public OutputSink output;

    public SampleQueueWriter(String mimeType) {
        MediaFormatBuilder formatBuilder = new MediaFormatBuilder();
        formatBuilder.sampleMimeType = mimeType;
        this.format = new MediaFormatInfo(formatBuilder);
    }

    @Override
    public final void consume(ByteReader data) {
        // Fails if consume runs before init.
        Checks.checkNotNull(this.timeline);
        int i = PayloadUtil.SDK_INT;
        long timeUs;
        TimeOffsetTracker tracker = this.timeline;
        // Read under the tracker's lock. When the last timestamp is not the -9223372036854775807
        // sentinel, time is last plus offset (last 1000 and offset 500 give 1500); otherwise the
        // tracker's first timestamp is used.
        synchronized (tracker) {
            long last = tracker.lastTimestamp;
            timeUs = last != -9223372036854775807L ? last + tracker.offset : tracker.getFirstTimestamp();
        }
        long timestampOffset = this.timeline.getTimestampOffset();
        // If either value is still the sentinel, the payload is dropped without being written.
        if (timeUs != -9223372036854775807L && timestampOffset != -9223372036854775807L) {
            MediaFormatInfo currentFormat = this.format;
            // The format is copied with only subsampleOffset replaced, so the output sees a new
            // format once per offset change.
            if (timestampOffset != currentFormat.subsampleOffset) {
                MediaFormatBuilder formatBuilder = new MediaFormatBuilder(currentFormat);
                formatBuilder.subsampleOffset = timestampOffset;
                MediaFormatInfo updatedFormat = new MediaFormatInfo(formatBuilder);
                this.format = updatedFormat;
                this.output.setFormat(updatedFormat);
            }
            int size = data.bytesLeft();
            OutputSink sink = this.output;
            sink.writeSampleData(data, size, 0);
            // The metadata covers exactly the size bytes just written.
            sink.writeSampleMetadata(timeUs, 1, size, 0, null);
        }
    }

    @Override
    public final void init(TimeOffsetTracker tracker, TrackOutputProvider provider, TrackIdGenerator idGenerator) {
        this.timeline = tracker;
        idGenerator.generateNewId();
        this.output = provider.track(idGenerator.getTrackId(), 5);
        this.output.setFormat(this.format);
    }
}
