/*
 * Holds one snapshot of call quality: stream and RTCP figures for the video and audio streams,
 * plus two estimated MOS values. Fields are public and mutable. Object references default to null
 * and the MOS values to 0, so a stream left unset stays null.
 */
package com.daldenia.rcssdk;

@SuppressWarnings("unused")
public class RcsCallStats {
    /* Video stream information */
    public RcsCallStreamInfo mVideoInfo = null;

    /* Video stream rtp information */
    public RcsCallRtcpInfo mVideoRtcp = null;

    /* Audio stream information */
    public RcsCallStreamInfo mAudioInfo = null;

    /* Audio stream rtp information */
    public RcsCallRtcpInfo mAudioRtcp = null;

    /* estimated MOS value */
    public float mMOS = 0;

    /* estimated MOS 10 value */
    public float mMOS10 = 0;

    public RcsCallStats() {
    }

    /**
     * Stores the given references as passed, with no copying and no null checks.
     */
    public RcsCallStats(RcsCallStreamInfo videoInfo, RcsCallRtcpInfo videoRtcp,
                        RcsCallStreamInfo audioInfo, RcsCallRtcpInfo audioRtcp, float mos, float mos10) {
        mVideoInfo = videoInfo;
        mVideoRtcp = videoRtcp;
        mAudioInfo = audioInfo;
        mAudioRtcp = audioRtcp;
        mMOS = mos;
        mMOS10 = mos10;
    }

    @Override
    public String toString() {
        return "RcsCallStats{" +
                "mVideoInfo=" + mVideoInfo +
                ", mVideoRtcp=" + mVideoRtcp +
                ", mAudioInfo=" + mAudioInfo +
                ", mAudioRtcp=" + mAudioRtcp +
                ", mMOS=" + mMOS +
                ", mMOS10=" + mMOS10 +
                '}';
    }
}
