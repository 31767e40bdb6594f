package keys;

import J1.e;

import java.security.MessageDigest;

/**
 * Shared INSTANCE that adds no bytes to the digest.
 */
public final class EmptySignature implements e {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void a(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }

}
