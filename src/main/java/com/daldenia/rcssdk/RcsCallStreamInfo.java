package com.daldenia.rcssdk;

/**
 * Jitter buffer figures for one stream. Most values are in milliseconds, while the lost and
 * discarded values are frame counts.
 */
public class RcsCallStreamInfo {
    /* Frame size (in ms) */
    public long mFrameSize = 0;

    /* Min required frames in buffer (in ms) */
    public long mMinPrefetch = 0;

    /* Max required frames in buffer (in ms) */
    public long mMaxPrefetch = 0;

    /* Max burst (in ms) */
    public long mBurst = 0;

    /* Prefetch like normal (in ms) */
    public long mPrefetch = 0;

    /* Current frames in buffer (in ms) */
    public long mSize;

    /* Average delay (in ms) */
    public long mAvgDelay = 0;

    /* Min. delay (in ms) */
    public long mMinDelay = 0;

    /* Max delay (in ms) */
    public long mMaxDelay = 0;

    /* Delay deviation (in ms) */
    public long mDevDelay = 0;

    /* Average burst (in ms) */
    public long mAvgBurst = 0;

    /* Lost frames */
    public long mLost = 0;

    /* Discarded frames */
    public long mDiscard = 0;

    /* when did receive empty (in ms) */
    public long mEmpty = 0;

    public RcsCallStreamInfo() {
    }

    public RcsCallStreamInfo(long[] in) {
        // Exactly 14 values are required, one per field in declaration order from mFrameSize at
        // index 0 to mEmpty at index 13.
        if (in == null || in.length != 14)
            throw new AssertionError("RcsCallStreamInfo - Invalid data to constructor!");
        mFrameSize = in[0];
        mMinPrefetch = in[1];
        mMaxPrefetch = in[2];
        mBurst = in[3];
        mPrefetch = in[4];
        mSize = in[5];
        mAvgDelay = in[6];
        mMinDelay = in[7];
        mMaxDelay = in[8];
        mDevDelay = in[9];
        mAvgBurst = in[10];
        mLost = in[11];
        mDiscard = in[12];
        mEmpty = in[13];
    }

    @Override
    public String toString() {
        return "RcsCallStreamInfo{" +
                "mFrameSize=" + mFrameSize +
                ", mMinPrefetch=" + mMinPrefetch +
                ", mMaxPrefetch=" + mMaxPrefetch +
                ", mBurst=" + mBurst +
                ", mPrefetch=" + mPrefetch +
                ", mSize=" + mSize +
                ", mAvgDelay=" + mAvgDelay +
                ", mMinDelay=" + mMinDelay +
                ", mMaxDelay=" + mMaxDelay +
                ", mDevDelay=" + mDevDelay +
                ", mAvgBurst=" + mAvgBurst +
                ", mLost=" + mLost +
                ", mDiscard=" + mDiscard +
                ", mEmpty=" + mEmpty +
                '}';
    }
}
