package com.daldenia.rcssdk;

/**
 * Holds RTCP counters filled from a flat array of 17 longs whose order is fixed by the constructor
 * below.
 */
@SuppressWarnings("unused")
public class RcsCallRtcpInfo {
    /* RX */

    /* Packets in received RTCP packets */
    public long mPacketCountRx;

    /* Bytes sent in received RTCP packets */
    public long mBytesCountRx;

    /* Loss sent in received RTCP packets */
    public long mLossCountRx;

    /* Last lost percent sent in received RTCP packets */
    public long mLastLostRx;

    /* Mean lost sent in received RTCP packets */
    public long mMeanLostRx;

    /* Mean jitter sent in received RTCP packets */
    public long mMeanJitterRx;

    /* TX */

    /* Packets in transmitted RTCP packets */
    public long mPacketCountTx;

    /* Bytes sent in transmitted RTCP packets */
    public long mBytesCountTx;

    /* Loss sent in transmitted RTCP packets */
    public long mLossCountTx;

    /* Last lost percent sent in transmitted RTCP packets */
    public long mLastLostTx;

    /* Mean lost sent in transmitted RTCP packets */
    public long mMeanLostTx;

    /* Mean jitter sent in transmitted RTCP packets */
    public long mMeanJitterTx;

    /* Mean RTT received in packets */
    public long mMeanRtt;

    /* Last update RTCP RX time */
    public long mLastUpdateRx;

    /* Total number of updates RX */
    public long mUpdateCountRx;

    /* Last update RTCP TX time */
    public long mLastUpdateTx;

    /* Total number of updates TX */
    public long mUpdateCountTx;

    public RcsCallRtcpInfo() {
    }

    public RcsCallRtcpInfo(long[] in) {
        // The length must be exactly 17, matching the fields assigned below. Any other length, or
        // null, throws AssertionError instead of leaving fields partly set.
        if (in == null || in.length != 17)
            throw new AssertionError("RcsCallRtcpInfo - Invalid data to constructor!");
        // Indices 0..5 are the RX counters, 6..11 the TX counters, 12 the RTT, and 13..16 the
        // update times and counts. Changing this order changes which value lands in which field.
        mPacketCountRx = in[0];
        mBytesCountRx = in[1];
        mLossCountRx = in[2];
        mLastLostRx = in[3];
        mMeanLostRx = in[4];
        mMeanJitterRx = in[5];
        mPacketCountTx = in[6];
        mBytesCountTx = in[7];
        mLossCountTx = in[8];
        mLastLostTx = in[9];
        mMeanLostTx = in[10];
        mMeanJitterTx = in[11];
        mMeanRtt = in[12];
        mLastUpdateRx = in[13];
        mUpdateCountRx = in[14];
        mLastUpdateTx = in[15];
        mUpdateCountTx = in[16];
    }

    @Override
    public String toString() {
        return "RcsCallRtcpInfo{" +
                "mPacketCountRx=" + mPacketCountRx +
                ", mBytesCountRx=" + mBytesCountRx +
                ", mLossCountRx=" + mLossCountRx +
                ", mLastLostRx=" + mLastLostRx +
                ", mMeanLostRx=" + mMeanLostRx +
                ", mMeanJitterRx=" + mMeanJitterRx +
                ", mPacketCountTx=" + mPacketCountTx +
                ", mBytesCountTx=" + mBytesCountTx +
                ", mLossCountTx=" + mLossCountTx +
                ", mLastLostTx=" + mLastLostTx +
                ", mMeanLostTx=" + mMeanLostTx +
                ", mMeanJitterTx=" + mMeanJitterTx +
                ", mMeanRtt=" + mMeanRtt +
                ", mLastUpdateRx=" + mLastUpdateRx +
                ", mUpdateCountRx=" + mUpdateCountRx +
                ", mLastUpdateTx=" + mLastUpdateTx +
                ", mUpdateCountTx=" + mUpdateCountTx +
                '}';
    }
}
