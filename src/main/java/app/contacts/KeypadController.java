package app.contacts;

import com.daldenia.vm.application.R;

import app.chat.ConversationTextWatcher;
import app.inapp.ActionClickListener;
import app.rcs.FeatureUtils;
import app.setup2.PhoneNumberFormatter;
import app.ui.base.ToolbarActivity;

import mediautil.BitReader;
import mediautil.ProtoReader;
import mediautil.TrackEntry;
import mediautil.Constants;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.internal.measurement.c_2;
import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import extractor.OutputSink;

import readers.PayloadReaderFactory;

import transport.ReadWindow;
import transport.Stream;
import transport.SectionParser;
import transport.TableState;
import transport.NamedBytes;

/**
 * Handles the number input field and its action button on the contacts
 * screen. Instances made with the second constructor instead parse a
 * program table section and set up the stream readers it lists; the
 * fields then hold the parser's state.
 */
public final class KeypadController implements SectionParser {
    /**
     * With the second constructor these fields hold parser state instead of views: activity is the
     * header BitReader, textView the reader array, button the pid array, listener the TableState
     * and inputState the pid. Every cast below depends on which constructor built the instance.
     */
    public int inputState = 1;
    public Object listener = null;
    public final Object activity;
    public final Object textView;
    public final Object button;

    /**
     * Wires the edit field and action button; listener stays null until assigned from outside.
     */
    public KeypadController(ToolbarActivity activity, View rootView) {
        this.activity = activity;

        this.textView = (AppCompatEditText) rootView.findViewById(R.id.addContactsEditText);
        this.button = (AppCompatImageView) rootView.findViewById(R.id.contactButton);

        ((TextView) this.textView).addTextChangedListener(new ConversationTextWatcher(3, this));

        ((View) this.button).setOnClickListener(new ActionClickListener(19, this));
    }

    /**
     * @param state the table state the parsed readers are registered with
     * @param pid   the id whose reader is removed once the section is read
     */
    public KeypadController(TableState state, int pid) {
        this.listener = state;
        BitReader header = new BitReader();
        // Five bytes fit the largest fixed read, a stream entry; the two-byte header fields reuse
        // the same buffer.
        header.data = new byte[5];
        header.byteLimit = 5;
        this.activity = header;
        this.textView = new SparseArray<>();
        this.button = new SparseIntArray();
        this.inputState = pid;
    }

    /**
     * State 1 is the starting value and is refused as a request, so the first call with any other
     * state always takes effect. State 2 selects the call icon and phone input; every other value
     * selects the name input.
     */
    public void setInputButtonState(int state) {
        if (state == 1) {
            RcsLog.e("ContactInputHandler", "setInputButtonState Invalid state!");
            return;
        }
        if (inputState == state) {
            RcsLog.e("ContactInputHandler", "setInputButtonState requested state already active!");
            return;
        }
        inputState = state;
        AppCompatImageView imageButton = (AppCompatImageView) button;
        TextView input = (AppCompatEditText) textView;
        if (state == 2) {
            imageButton.setImageResource(R.drawable.ic_call);
            input.setRawInputType(3); // InputType.TYPE_CLASS_PHONE
        } else {
            imageButton.setImageResource(R.drawable.ic_contact_add_contacts);
            input.setRawInputType(96); // InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        }
        if (listener != null) {
            ((ContactChangeListener) listener).onContactsChanged();
        }
        // Without an input method manager the text is neither checked nor cleared, and the
        // keyboard is not restarted.
        InputMethodManager imm = (InputMethodManager) ((ToolbarActivity) activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only text made of digits with an optional leading plus survives a switch. For
            // example "+2712" is kept and reported, while "Anna" is cleared.
            if (!getInputText().matches("^[+]?[0-9]*$")) {
                input.setText("");
            } else if (listener != null) {
                String inputText = getInputText();
                ((ContactChangeListener) listener).onContactRemoved(inputText);
            }
            // Restarting makes the keyboard pick up the input type set above.
            imm.restartInput(input);
        }
    }

    /**
     * Returns an empty string instead of null when the field has no text.
     */
    public String getInputText() {
        CharSequence chars = ((AppCompatEditText) textView).getText();
        if (chars != null) {
            return chars.toString();
        }
        return "";
    }

    @Override
    public void consume(ProtoReader section) {
        // Sections whose first byte is not 2 are ignored and change no state.
        if (section.readUnsignedByte() != 2) {
            return;
        }
        TableState state = (TableState) listener;
        int mode = state.mode;
        List adjusters = state.timestampAdjusters;
        TrackEntry adjuster;
        // Outside modes 1 and 2, while more than one section is still expected, each program gets
        // its own adjuster seeded from the first one's start timestamp.
        if (mode != 1 && mode != 2 && state.remainingPmtCount != 1) {
            adjuster = new TrackEntry(((TrackEntry) adjusters.get(0)).firstTimestamp);
            adjusters.add(adjuster);
        } else {
            adjuster = (TrackEntry) adjusters.get(0);
        }
        section.skipBytes(2);
        int programNumber = section.readUnsignedShort();
        section.skipBytes(3);
        BitReader header = (BitReader) activity;
        // Two bytes: three skipped bits, then the 13-bit pcr pid.
        section.readBytes(header.data, 0, 2);
        header.setPosition(0);
        header.skipBits(3);
        state.pcrPid = header.readBits(13);
        // Two bytes: four skipped bits, then a 12-bit length of program-level data, which is
        // skipped whole.
        section.readBytes(header.data, 0, 2);
        header.setPosition(0);
        header.skipBits(4);
        section.skipBytes(header.readBits(12));
        PayloadReaderFactory factory = state.readerFactory;
        // In mode 2 one metadata reader is created and initialised once and then shared by every
        // stream of type 21.
        if (mode == 2 && state.metadataReader == null) {
            Stream metadataReader = factory.createReader(21, new c_2(21, null, null, Constants.EMPTY_BYTE_ARRAY));
            state.metadataReader = metadataReader;
            metadataReader.init(adjuster, state.output, new ReadWindow(programNumber, 21, 8192));
        }
        SparseArray readers = (SparseArray) textView;
        readers.clear();
        SparseIntArray pids = (SparseIntArray) button;
        pids.clear();
        SparseBooleanArray trackIds = state.trackIds;
        int remaining = section.bytesLeft();
        // Each entry is five bytes: an 8-bit stream type, 3 skipped bits, a 13-bit pid, 4 skipped
        // bits and a 12-bit descriptor length. An entry whose descriptors overrun the section ends
        // the loop.
        while (remaining >= 5) {
            section.readBytes(header.data, 0, 5);
            header.setPosition(0);
            int streamType = header.readBits(8);
            header.skipBits(3);
            int elementaryPid = header.readBits(13);
            header.skipBits(4);
            int infoLength = header.readBits(12);
            if (infoLength > section.bytesLeft()) {
                break;
            }
            int start = section.position;
            int end = start + infoLength;
            int descriptorType = -1;
            String language = null;
            ArrayList subtitles = null;
            // Each descriptor needs at least two bytes, its tag and its length; a length past the
            // entry's end stops the scan.
            while (end - section.position >= 2) {
                int tag = section.readUnsignedByte();
                int length = section.readUnsignedByte();
                if (length > end - section.position) {
                    break;
                }
                int next = section.position + length;
                if (tag == 5 && length >= 4) {
                    // Registration descriptor: the type follows from its four-letter format id.
                    long format = section.readUnsignedInt();
                    if (format == 1094921523L) {
                        descriptorType = 129;
                    } else if (format == 1161904947L) {
                        descriptorType = 135;
                    } else if (format == 1094921524L) {
                        descriptorType = 172;
                    } else if (format == 1212503619L) {
                        descriptorType = 36;
                    }
                } else if (tag == 106) {
                    descriptorType = 129;
                } else if (tag == 122) {
                    descriptorType = 135;
                } else if (tag == 127 && length >= 1) {
                    if (section.readUnsignedByte() == 21) {
                        descriptorType = 172;
                    }
                } else if (tag == 123) {
                    descriptorType = 138;
                } else if (tag == 10 && length >= 3) {
                    language = section.readString(3).trim();
                } else if (tag == 89) {
                    subtitles = new ArrayList<>();
                    // Subtitle entries are 8 bytes each: a 3-byte language, one skipped byte and 4
                    // kept bytes. A length of 16 yields two entries; leftover bytes under 8 are
                    // skipped.
                    while (next - section.position >= 8) {
                        String subtitleLanguage = section.readString(3).trim();
                        section.readUnsignedByte();
                        byte[] bytes = new byte[4];
                        section.readBytes(bytes, 0, 4);
                        subtitles.add(new NamedBytes(subtitleLanguage, bytes));
                    }
                    descriptorType = 89;
                }
                // Resyncs to the next descriptor however much the branch above consumed.
                section.skipBytes(next - section.position);
            }
            // Also covers a scan that stopped early on a bad length.
            section.setPosition(end);
            c_2 info = new c_2(descriptorType, language, subtitles, Arrays.copyOfRange(section.data, start, end));
            // For type 6 the type comes from the descriptors and stays -1 if none matched.
            if (streamType == 6) {
                streamType = descriptorType;
            }
            // For example, with 20 bytes remaining and a descriptor length of 6, 9 remain, enough
            // for one more entry.
            remaining -= infoLength + 5;
            // Mode 2 keys tracks by stream type, other modes by pid. Keys already in trackIds were
            // set up by an earlier section and are skipped.
            int trackId = mode == 2 ? streamType : elementaryPid;
            if (!trackIds.get(trackId)) {
                Stream reader = mode == 2 && streamType == 21 ? state.metadataReader : factory.createReader(streamType, info);
                // Pids are 13 bits, so the default 8192 lies above any pid and the first one
                // always passes. Later streams of the same type replace it only with a lower pid.
                if (mode == 2 && elementaryPid >= pids.get(trackId, 8192)) {
                    continue;
                }
                pids.put(trackId, elementaryPid);
                readers.put(trackId, reader);
            }
        }
        // readers and pids are always cleared and filled with the same keys together, so index i
        // refers to the same track in both.
        int size = pids.size();
        for (int i = 0; i < size; i++) {
            int trackId = pids.keyAt(i);
            int pid = pids.valueAt(i);
            trackIds.put(trackId, true);
            state.trackPids.put(pid, true);
            Stream reader = (Stream) readers.valueAt(i);
            if (reader != null) {
                // The shared metadata reader was initialised when it was created.
                if (reader != state.metadataReader) {
                    reader.init(adjuster, state.output, new ReadWindow(programNumber, trackId, 8192));
                }
                state.payloadReaders.put(pid, reader);
            }
        }
        // Mode 2 ends the tracks on its first section and ignores the remaining count from then
        // on.
        if (mode == 2) {
            if (!state.tracksEnded) {
                state.output.endTracks();
                state.remainingPmtCount = 0;
                state.tracksEnded = true;
            }
        } else {
            // Drops the reader registered for this section's own pid, so this parser does not
            // consume further sections.
            state.payloadReaders.remove(inputState);
            // Mode 1 expects a single section; other modes end the tracks once every expected
            // section has arrived.
            int remainingPmts = mode == 1 ? 0 : state.remainingPmtCount - 1;
            state.remainingPmtCount = remainingPmts;
            if (remainingPmts == 0) {
                state.output.endTracks();
                state.tracksEnded = true;
            }
        }
    }

    /**
     * Nothing to set up here: all parser state comes from the constructor.
     */
    @Override
    public void init(TrackEntry adjuster, OutputSink output, ReadWindow window) {

    }

    /**
     * An empty field returns false without showing an error. The user's own number and invalid
     * numbers set the same error text.
     */
    public boolean isValidInput() {
        String inputText = getInputText();
        if (inputText.length() == 0) {
            return false;
        }

        TextView input = (AppCompatEditText) textView;
        Context context = (ToolbarActivity) activity;
        if (PhoneNumberFormatter.formatNumberToInternational(inputText, true).equals(FeatureUtils.getOwnNumber())) {
            input.setError(context.getString(R.string.bubble_string_invalid));
            return false;
        }
        if (!PhoneNumberFormatter.isValidPhoneNumber(inputText)) {
            input.setError(context.getString(R.string.bubble_string_invalid));
            return false;
        }
        return true;
    }
}
