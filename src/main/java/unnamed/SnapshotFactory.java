/*
 * Copies the three fields of a SnapshotSource into a fresh SnapshotState, and get and
 * createSnapshot do identical work. Each call reads the source's fields at that moment, so a later
 * reassignment on the source shows only in snapshots taken after it.
 */
package unnamed;

public final class SnapshotFactory implements ValueProvider {
    public final SnapshotSource source;

    public SnapshotFactory(SnapshotSource source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        SnapshotSource source = this.source;
        SnapshotState snapshotState = new SnapshotState();
        snapshotState.first = source.first;
        snapshotState.second = source.second;
        snapshotState.third = source.third;
        return snapshotState;
    }

    public final SnapshotState createSnapshot() {
        SnapshotSource source = this.source;
        SnapshotState snapshotState = new SnapshotState();
        snapshotState.first = source.first;
        snapshotState.second = source.second;
        snapshotState.third = source.third;
        return snapshotState;
    }
}
