package keys;

import J1.e;

import e2.m_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntPrefixedKey implements e {
    public final int version;
    public final e key;

    public IntPrefixedKey(int version, e key) {
        this.version = version;
        this.key = key;
    }

    /**
     * Equal only when both version and key match. hashCode uses the same two fields.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPrefixedKey)) {
            return false;
        }
        IntPrefixedKey other = (IntPrefixedKey) obj;
        if (this.version != other.version || !this.key.equals(other.key)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return m_2.h(this.version, this.key);
    }

    @Override
    public final void a(MessageDigest messageDigest) {
        // Key bytes are written first, then the version as 4 big-endian bytes; version 1 appends
        // 00 00 00 01. Changing this order changes every digest.
        this.key.a(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

}
