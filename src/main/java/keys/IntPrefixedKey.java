/*
 * Glide cache key that pairs an int version with another key, so a new version gives a different
 * key for the same wrapped key. Equality, hash and the disk digest all use both parts.
 */
package keys;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntPrefixedKey implements Key {
    public final int version;
    public final Key key;

    public IntPrefixedKey(int version, Key key) {
        this.version = version;
        this.key = key;
    }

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
        return Util.hashCode(this.key, this.version);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The version goes after the wrapped key's bytes as four big-endian bytes; for example,
        // version 1 adds 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

}
