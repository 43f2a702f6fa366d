/*
 * Computes fixed-length tags over byte arrays by passing each input, with the length chosen at
 * construction, to an AesCtrPrimitive. The length is validated in the constructor, so any instance
 * that is built carries a length of at least 10.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class AesCtrTagCipher implements TagAead {
    public final AesCtrPrimitive primitive;
    public final int tagSize;

    public AesCtrTagCipher(AesCtrPrimitive aesCtrPrimitive, int tagSize) throws GeneralSecurityException {
        this.primitive = aesCtrPrimitive;
        this.tagSize = tagSize;
        // For example, 9 throws here, while 10 goes on to the probe call below.
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
        }
        // fails early if the primitive cannot produce a tag of this size
        aesCtrPrimitive.computeTag(new byte[0], tagSize);
    }

    @Override
    public final byte[] computeTag(byte[] data) throws GeneralSecurityException {
        return this.primitive.computeTag(data, this.tagSize);
    }
}
