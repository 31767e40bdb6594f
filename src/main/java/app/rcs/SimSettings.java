/*
 * Reads subscriber identities and network settings straight from the SIM card by sending APDUs
 * through the platform telephony service, and only when it reports carrier privileges. The
 * constructor runs the whole sequence. It probes on the basic channel, then calls detectSimApps to
 * find the USIM and ISIM application IDs in the directory records. It then opens a logical channel
 * for each application in turn and runs that application's readers. transmitApdu sends on the open
 * logical channel when channelId is set and otherwise on the basic channel, and it handles
 * wrong-length and more-data replies itself. Each reader catches its own errors, so a failed read
 * leaves only its own field null.
 */
package app.rcs;

import apdu.ApduResponse;

import android.os.Build;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsLog;

public final class SimSettings {
    /**
     * When false, the constructor skips the IMSI and MSISDN reads, and toString leaves them out.
     */
    public final boolean extendedRead;
    public String homeDomain;
    public String impi;
    public String impu;
    public String imsi;
    public String msisdn;
    /**
     * Set by the constructor's probe. When true, openChannel also opens a logical channel for a
     * null or empty AID instead of staying on the basic channel.
     */
    public boolean nullChannelRequired;
    public final TelephonyManager telephony;
    public String usimAid = null;
    public String isimAid = null;
    /**
     * -1 means no logical channel is open, so transmitApdu uses the basic channel.
     */
    public int channelId = -1;
    public String epdg;

    public SimSettings(TelephonyManager telephonyManager, boolean z) {
        this.nullChannelRequired = false;
        System.currentTimeMillis();
        this.telephony = telephonyManager;
        this.extendedRead = z;
        // Without carrier privileges, no APDU is sent and every read field stays null.
        if (telephonyManager.hasCarrierPrivileges()) {
            try {
                // No channel is open yet, so this probe goes over the basic channel; its first
                // status byte decides whether the card is read at all.
                ApduResponse transmitApdu = transmitApdu(164, 0, 4, 2, "3f00");
                if (transmitApdu.sw1 == 110) {
                    RcsLog.w("SimSettings", "loadSim: Classic SIM card. We support only USIM at the moment");
                } else {
                    // These status bytes set the flag that lets openChannel(null) in detectSimApps
                    // open a real logical channel.
                    if (transmitApdu.sw1 == 111 || transmitApdu.sw1 == 0) {
                        RcsLog.w("SimSettings", "loadSim: Null channel requirement detected: %s %s", new Object[]{Build.MANUFACTURER, Build.MODEL});
                        this.nullChannelRequired = true;
                    }
                    detectSimApps();
                    if (this.usimAid == null) {
                        RcsLog.e("SimSettings", "loadSim: Cannot detect USIM APP");
                    } else {
                        openChannel(this.usimAid);
                        // IMSI and MSISDN are read only with extendedRead, while the ePDG address
                        // is always read. All three come from the USIM application.
                        if (z) {
                            readImsi();
                            readMsisdn();
                        }
                        readEpdg();
                        closeChannel();
                        // ISIM fields are read only when detectSimApps found an ISIM application;
                        // otherwise impi, impu and homeDomain stay null.
                        if (this.isimAid != null) {
                            openChannel(this.isimAid);
                            readImpi();
                            readImpu();
                            readHomeDomain();
                            closeChannel();
                        } else {
                            RcsLog.e("SimSettings", "loadSim: Cannot detect ISIM APP");
                        }
                    }
                }
            } catch (Exception e) {
                RcsLog.e("SimSettings", "loadSim: %s", new Object[]{e.getMessage()});
            } finally {
                // Releases any channel left open when a step throws; closeChannel does nothing
                // when no channel is open.
                closeChannel();
            }
        }
        System.currentTimeMillis();
        toString();
    }

    /** Returns the value of the first TLV with the given tag in a hex string, or null. */
    public static String findTlv(int i, String str) {
        // A null input gives null, so nested calls pass a missing outer element straight through.
        if (str == null) {
            return null;
        }
        // Each element is a one-byte tag, a one-byte length and that many value bytes, all as hex
        // pairs. For example, searching "0102AABB8201CC" for tag 0x82: the first element ends at
        // 4+2*2=8 and is skipped, leaving "8201CC", which yields "CC".
        while (str.length() >= 4) {
            int parseInt = Integer.parseInt(str.substring(0, 2), 16);
            int parseInt2 = (Integer.parseInt(str.substring(2, 4), 16) * 2) + 4;
            // A length that runs past the string ends the search with null instead of throwing.
            if (parseInt2 > str.length()) {
                return null;
            }
            if (parseInt == i) {
                return str.substring(4, parseInt2);
            }
            str = str.substring(parseInt2);
        }
        return null;
    }

    /**
     * Turns each pair of hex digits into one char with that code, so "616263" becomes "abc". Bytes
     * above 0x7F become single chars rather than being decoded as UTF-8, and an odd last digit is
     * ignored.
     */
    public static String hexToString(String str) {
        int length = str.length() / 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            sb.append((char) Integer.parseInt(str.substring(i2, (i + 1) * 2), 16));
        }
        return sb.toString();
    }

    /**
     * Swaps the two digits of each pair and keeps an odd last digit in place, so "1234F" becomes
     * "2143F".
     */
    public static String swapNibbles(String str) {
        int length = str.length() / 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            sb.append(str.charAt(i2 + 1));
            sb.append(str.charAt(i2));
        }
        int i3 = length * 2;
        return i3 < str.length() ? sb.append(str.charAt(i3)).toString() : sb.toString();
    }

    /**
     * Does nothing when no channel is open, so the finally blocks can call it freely. Resetting to
     * -1 sends later APDUs to the basic channel.
     */
    public final void closeChannel() {
        int i = this.channelId;
        if (i != -1) {
            this.telephony.iccCloseLogicalChannel(i);
            this.channelId = -1;
        }
    }

    /**
     * Both AIDs are reset first, so any failure leaves them null. The directory is read on the
     * channel opened for a null AID, or on the basic channel when that open is refused.
     */
    public final void detectSimApps() {
        this.isimAid = null;
        this.usimAid = null;
        try {
            openChannel(null);
            transmitApdu(164, 0, 4, 2, "3f00").ensureSuccess();
            ApduResponse transmitApdu = transmitApdu(164, 0, 4, 2, "2f00");
            transmitApdu.ensureSuccess();
            String data = findTlv(130, findTlv(98, (String) transmitApdu.data));
            // The record count is the fifth byte of the nested element's value (hex digits 8 to
            // 10). A missing element makes data null, which throws here and is caught, leaving
            // both AIDs null.
            int parseInt = Integer.parseInt(data.substring(8, 10), 16);
            for (int i = 1; i <= parseInt; i++) {
                ApduResponse transmitApdu2 = transmitApdu(178, i, 4, 0, "");
                transmitApdu2.ensureSuccess();
                data = findTlv(79, findTlv(97, (String) transmitApdu2.data));
                if (data != null) {
                    // Prefixes are compared in lower case, but the AID is stored as the card
                    // returned it; if several records match, the last one wins.
                    if (data.toLowerCase().startsWith("a0000000871004")) {
                        this.isimAid = data;
                    } else if (data.toLowerCase().startsWith("a0000000871002")) {
                        this.usimAid = data;
                    } else {
                        RcsLog.e("SimSettings", "Unknown AppID: %s", new Object[]{data});
                    }
                }
            }
        } catch (Exception e) {
            RcsLog.e("SimSettings", "ERROR at detectSimApps: %s", new Object[]{e.getMessage()});
            this.usimAid = null;
            this.isimAid = null;
        } finally {
            closeChannel();
        }
    }

    /**
     * Only one channel is open at a time, since any previous one is closed first. An empty AID is
     * refused unless the probe set nullChannelRequired. A failed open leaves channelId at -1, so
     * later APDUs go to the basic channel.
     */
    public final void openChannel(String str) {
        closeChannel();
        if (TextUtils.isEmpty(str) && !this.nullChannelRequired) {
            RcsLog.w("SimSettings", "openIccChannel empty ID!");
            return;
        }
        IccOpenLogicalChannelResponse iccOpenLogicalChannel = this.telephony.iccOpenLogicalChannel(str);
        if (iccOpenLogicalChannel.getStatus() == 1 && iccOpenLogicalChannel.getChannel() != -1) {
            this.channelId = iccOpenLogicalChannel.getChannel();
        } else {
            RcsLog.e("SimSettings", "Cannot open ICC channel (%s) resp: %s", new Object[]{str, iccOpenLogicalChannel});
        }
    }

    public final void readEpdg() {
        this.epdg = null;
        try {
            transmitApdu(164, 0, 4, 2, "6ff3").ensureSuccess();
            // Asks for 60 bytes; if the card answers with a wrong-length status, transmitApdu
            // resends with the length it reports.
            ApduResponse transmitApdu = transmitApdu(176, 0, 0, 60, "");
            transmitApdu.ensureSuccess();
            String data = (String) transmitApdu.data;
            // The response must start with byte 0x80 followed by a length L, and hold at least
            // 2L+4 hex digits. Unlike the ISIM readers, the value starts at digit 6, skipping its
            // first byte, so "8004" + "00616263" gives "abc".
            if (data.length() > 4 && Integer.parseInt(data.substring(0, 2), 16) == 128) {
                int parseInt = Integer.parseInt(data.substring(2, 4), 16);
                if (parseInt > 0 && data.length() >= (parseInt * 2) + 4) {
                    this.epdg = hexToString(data.substring(6, (parseInt * 2) + 4));
                }
            }
        } catch (Exception e) {
            RcsLog.e("SimSettings", "ERROR at readEPDG: %s", new Object[]{e.getMessage()});
        }
    }

    public final void readHomeDomain() {
        this.homeDomain = null;
        try {
            transmitApdu(164, 0, 4, 2, "6F03").ensureSuccess();
            // Sent with length 0; a wrong-length reply makes transmitApdu resend with the card's
            // length.
            ApduResponse transmitApdu = transmitApdu(176, 0, 0, 0, "");
            transmitApdu.ensureSuccess();
            String data = (String) transmitApdu.data;
            // Same layout check as readEpdg, but the value starts right after the length byte, so
            // "8003616263" gives "abc".
            if (data.length() > 4 && Integer.parseInt(data.substring(0, 2), 16) == 128) {
                int parseInt = Integer.parseInt(data.substring(2, 4), 16);
                if (parseInt > 0 && data.length() >= (parseInt * 2) + 4) {
                    this.homeDomain = hexToString(data.substring(4, (parseInt * 2) + 4));
                }
            }
        } catch (Exception e) {
            RcsLog.e("SimSettings", "ERROR at readHomeDomain: %s", new Object[]{e.getMessage()});
        }
    }

    public final void readImpi() {
        this.impi = null;
        try {
            transmitApdu(164, 0, 4, 2, "6F02").ensureSuccess();
            ApduResponse transmitApdu = transmitApdu(176, 0, 0, 0, "");
            transmitApdu.ensureSuccess();
            String data = (String) transmitApdu.data;
            // Parsed exactly like readHomeDomain.
            if (data.length() > 4 && Integer.parseInt(data.substring(0, 2), 16) == 128) {
                int parseInt = Integer.parseInt(data.substring(2, 4), 16);
                if (parseInt > 0 && data.length() >= (parseInt * 2) + 4) {
                    this.impi = hexToString(data.substring(4, (parseInt * 2) + 4));
                }
            }
        } catch (Exception e) {
            RcsLog.e("SimSettings", "ERROR at readIMPI: %s", new Object[]{e.getMessage()});
        }
    }

    public final void readImpu() {
        this.impu = null;
        try {
            transmitApdu(164, 0, 4, 2, "6F04").ensureSuccess();
            // Reads the first record of this file instead of a binary read, then parses it like
            // readHomeDomain.
            ApduResponse transmitApdu = transmitApdu(178, 1, 4, 0, "");
            transmitApdu.ensureSuccess();
            String data = (String) transmitApdu.data;
            if (data.length() > 4 && Integer.parseInt(data.substring(0, 2), 16) == 128) {
                int parseInt = Integer.parseInt(data.substring(2, 4), 16);
                if (parseInt > 0 && data.length() >= (parseInt * 2) + 4) {
                    this.impu = hexToString(data.substring(4, (parseInt * 2) + 4));
                }
            }
        } catch (Exception e) {
            RcsLog.e("SimSettings", "ERROR at readIMPU: %s", new Object[]{e.getMessage()});
        }
    }

    public final void readImsi() {
        this.imsi = null;
        try {
            transmitApdu(164, 0, 4, 2, "6f07").ensureSuccess();
            ApduResponse transmitApdu = transmitApdu(176, 0, 0, 0, "");
            transmitApdu.ensureSuccess();
            String data = (String) transmitApdu.data;
            if (data.length() > 2) {
                // Digits are swapped pairwise, the first three digits of the result are dropped,
                // and trailing F padding is stripped. For example, "0339F1" swaps to "30931F",
                // becomes "31F" and ends as "31".
                String swapNibbles = swapNibbles(data).toUpperCase();
                data = swapNibbles.substring(3);
                while (true) {
                    if (!data.endsWith("F") && !data.endsWith("f")) {
                        break;
                    }
                    data = data.substring(0, data.length() - 1);
                }
            }
            // An empty result leaves imsi null.
            if (data.length() > 0) {
                this.imsi = data;
            }
        } catch (Exception e) {
            RcsLog.e("SimSettings", "ERROR at readImsi: %s", new Object[]{e.getMessage()});
        }
    }

    public final void readMsisdn() {
        this.msisdn = null;
        try {
            transmitApdu(164, 0, 4, 2, "6f40").ensureSuccess();
            ApduResponse transmitApdu = transmitApdu(178, 1, 4, 0, "");
            transmitApdu.ensureSuccess();
            String data = (String) transmitApdu.data;
            // Only the last 28 hex digits (14 bytes) of the record are parsed, so any leading
            // bytes are dropped.
            if (data.length() > 28) {
                data = data.substring(data.length() - 28);
            }
            int parseInt = Integer.parseInt(data.substring(0, 2), 16);
            int parseInt2 = Integer.parseInt(data.substring(2, 4), 16);
            // The second byte splits into a low four-bit value and the three-bit value above it,
            // and both are logged on rejection. Only a low value of 1 is accepted.
            int i = parseInt2 & 15;
            int i2 = (parseInt2 >> 4) & 7;
            if (i != 1) {
                RcsLog.w("SimSettings", "readMSISDN len: %d tonnpi: %d npi: %d, ton: %d", new Object[]{Integer.valueOf(parseInt), Integer.valueOf(parseInt2), Integer.valueOf(i), Integer.valueOf(i2)});
            } else if (parseInt > 0 && data.length() >= (parseInt * 2) + 2) {
                // The L-1 bytes after the first two are swapped pairwise and stripped of trailing
                // F, with "+" added when the three-bit value is 1. For example, "0491214365" gives
                // "+123456".
                String swapNibbles = swapNibbles(data.substring(4, (parseInt * 2) + 2));
                while (true) {
                    if (!swapNibbles.endsWith("F") && !swapNibbles.endsWith("f")) {
                        break;
                    }
                    swapNibbles = swapNibbles.substring(0, swapNibbles.length() - 1);
                }
                // international number
                if (i2 == 1) {
                    swapNibbles = "+" + swapNibbles;
                }
                this.msisdn = swapNibbles;
            }
        } catch (Exception e) {
            RcsLog.e("SimSettings", "ERROR at readMSISDN: %s", new Object[]{e.getMessage()});
        }
    }

    /**
     * Sends one command with class byte 0, the given instruction, P1, P2, P3 and hex data. A
     * wrong-length reply is resent once with sw2 as P3. A more-data reply, possibly from that
     * resend, is followed by exactly one GET RESPONSE for sw2 bytes. Any other status is returned
     * as is, for the caller's ensureSuccess to check.
     */
    public final ApduResponse transmitApdu(int i, int i2, int i3, int i4, String str) {
        String iccTransmitApduLogicalChannel = this.channelId != -1 ? this.telephony.iccTransmitApduLogicalChannel(this.channelId, 0, i, i2, i3, i4, str) : this.telephony.iccTransmitApduBasicChannel(0, i, i2, i3, i4, str);
        ApduResponse apduResponse = new ApduResponse(iccTransmitApduLogicalChannel, 3);
        // wrong length: resend with the length reported by the card
        if (apduResponse.sw1 == 108) {
            int expectedLength = apduResponse.sw2;
            if (this.channelId != -1) {
                iccTransmitApduLogicalChannel = this.telephony.iccTransmitApduLogicalChannel(this.channelId, 0, i, i2, i3, expectedLength, str);
            } else {
                iccTransmitApduLogicalChannel = this.telephony.iccTransmitApduBasicChannel(0, i, i2, i3, expectedLength, str);
            }
            apduResponse = new ApduResponse(iccTransmitApduLogicalChannel, 3);
        }
        if (apduResponse.sw1 != 97) {
            return apduResponse;
        }
        // more data available: fetch it with GET RESPONSE
        int available = apduResponse.sw2;
        if (this.channelId != -1) {
            iccTransmitApduLogicalChannel = this.telephony.iccTransmitApduLogicalChannel(this.channelId, 0, 192, 0, 0, available, "");
        } else {
            iccTransmitApduLogicalChannel = this.telephony.iccTransmitApduBasicChannel(0, 192, 0, 0, available, "");
        }
        return new ApduResponse(iccTransmitApduLogicalChannel, 3);
    }

    @Override
    public final String toString() {
        // IMSI and MSISDN appear only with extendedRead, and pcscf is always written as the
        // literal null.
        StringBuilder sb = new StringBuilder();
        sb.append("SimSettings {\n    mExtendedRead='");
        sb.append(this.extendedRead);
        sb.append('\'');
        if (this.extendedRead) {
            sb.append("\n    imsi='");
            sb.append(this.imsi);
            sb.append("'\n    msisdn='");
            sb.append(this.msisdn);
            sb.append('\'');
        }
        sb.append("\n    impi='");
        sb.append(this.impi);
        sb.append("'\n    impu='");
        sb.append(this.impu);
        sb.append("'\n    homeDomain='");
        sb.append(this.homeDomain);
        sb.append("'\n    epdg='");
        return Concat.m(sb, this.epdg, "'\n    pcscf='null'\n}");
    }
}
