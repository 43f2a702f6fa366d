/*
 * Tracks, per ViewHolder, the animation info captured before and after a RecyclerView layout pass,
 * plus a map of old changed holders keyed by long. Each holder gets one pooled InfoRecord whose
 * flag bits say which kinds of info it holds. The add methods create the record on first use and
 * set a bit, while popFromLayoutStep clears one bit and hands back the matching info. A record
 * goes back to the shared pool once it holds neither pre nor post info, or when its holder is
 * removed outright.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

// Record flags: 1 = disappeared in layout, 4 = pre-layout info, 8 = post-layout info
public class ItemAnimatorState {
    /**
     * One record per holder; records come from InfoRecord's pool and are recycled when they leave
     * this map.
     */
    public final SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord> layoutInfo = new SimpleArrayMap<>();
    /**
     * Entries are removed by reference in removeViewHolder.
     */
    public final LongSparseArray<RecyclerView.ViewHolder> oldChangedHolders = new LongSparseArray<>();

    public void addToDisappearedInLayout(RecyclerView.ViewHolder holder) {
        InfoRecord infoRecord = this.layoutInfo.getOrDefault(holder, null);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.layoutInfo.put(holder, infoRecord);
        }
        // Only the disappeared bit is set; any pre or post info already stored stays untouched.
        infoRecord.flags |= 1;
    }

    public void addToPostLayout(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord infoRecord = this.layoutInfo.getOrDefault(holder, null);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.layoutInfo.put(holder, infoRecord);
        }
        // A second call for the same holder overwrites the earlier post info.
        infoRecord.postInfo = info;
        infoRecord.flags |= 8;
    }

    public void addToPreLayout(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord infoRecord = this.layoutInfo.getOrDefault(holder, null);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.layoutInfo.put(holder, infoRecord);
        }
        infoRecord.preInfo = info;
        infoRecord.flags |= 4;
    }

    public boolean isDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord infoRecord = this.layoutInfo.getOrDefault(holder, null);
        // A holder with no record counts as not disappearing.
        return infoRecord != null && (infoRecord.flags & 1) != 0;
    }

    /**
     * Returns and consumes the info for flag 4 (pre) or 8 (post), or null if the holder has no
     * record or that bit is not set. Example: flags 12 popped with 4 leave 8, so the record stays;
     * popping 8 next leaves 0, and the record is removed and recycled.
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popFromLayoutStep(RecyclerView.ViewHolder holder, int flag) {
        int index = this.layoutInfo.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        InfoRecord record = this.layoutInfo.valueAt(index);
        if (record != null) {
            int oldFlags = record.flags;
            if ((oldFlags & flag) != 0) {
                int newFlags = record.flags = ~flag & oldFlags;
                RecyclerView.ItemAnimator.ItemHolderInfo info;
                if (flag == 4) {
                    info = record.preInfo;
                } else {
                    // A set bit other than 4 or 8, such as 1, is rejected here.
                    if (flag != 8) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    info = record.postInfo;
                }
                // Drop the record once neither pre nor post info remains
                if ((newFlags & 0xc) == 0) {
                    // The index found at the start is still valid because nothing has changed the
                    // map since.
                    this.layoutInfo.removeAt(index);
                    InfoRecord.recycle(record);
                }
                return info;
            }
        }
        return null;
    }

    public void removeFromDisappearedInLayout(RecyclerView.ViewHolder holder) {
        InfoRecord infoRecord = this.layoutInfo.getOrDefault(holder, null);
        if (infoRecord == null) {
            return;
        }
        // Clears only the disappeared bit; the record stays in the map even if no bits remain.
        infoRecord.flags &= ~1;
    }

    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        // Scans from the end and removes only the first entry that matches by reference.
        int i = this.oldChangedHolders.size() - 1;
        while (i >= 0) {
            if (holder != this.oldChangedHolders.valueAt(i)) {
                i--;
                continue;
            }
            this.oldChangedHolders.removeAt(i);
            break;
        }
        // The record is recycled only if the holder had one.
        InfoRecord record = this.layoutInfo.remove(holder);
        if (record != null) {
            InfoRecord.recycle(record);
        }
    }

    public static class InfoRecord {
        /**
         * A shared static pool keeps up to 20 released records; obtain creates a new record when
         * the pool is empty.
         */
        public static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<>(20);
        public int flags;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        public static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            return record == null ? new InfoRecord() : record;
        }

        public static void recycle(InfoRecord infoRecord) {
            // Fields are reset before release so a reused record starts with no flags and no info.
            infoRecord.flags = 0;
            infoRecord.preInfo = null;
            infoRecord.postInfo = null;
            pool.release(infoRecord);
        }
    }

    /**
     * Declares no methods.
     */
    public interface ProcessCallback {
    }
}
