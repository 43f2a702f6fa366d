/*
 * Gives each thread its own AES/CTR/NOPADDING Cipher from AeadRegistry.instance, created on that
 * thread's first get. A GeneralSecurityException surfaces as IllegalStateException.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class CipherThreadLocal extends ThreadLocal<Cipher> {
    @Override // java.lang.ThreadLocal
    public final Cipher initialValue() {
        try {
            return (Cipher) AeadRegistry.instance.createCipher("AES/CTR/NOPADDING");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
