/*
 * Contract for an extractor part that reads media input, accepts a seek target time and handles
 * seek operations.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbj;

import java.io.IOException;

public interface ExtractorSeeker {

    boolean readInput(MediaInput input, long j) throws IOException;

    void setSeekTargetUs(long j);

    void handleSeekOperation(int i, long j) throws zzbj;
}
