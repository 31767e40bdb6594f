/*
 * A raw Comparator whose mode picks both the element type and the ordering. Callers must pass
 * elements of the mode's type, or the casts throw ClassCastException.
 */
package app.sendto;

import app.rollout.RolloutFlag;
import app.rollout.RolloutItem;

import sender.MessageSender;

import app.contacts.Contact;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: {
                // Both names are lower-cased, so the comparison ignores case; a null name throws.
                return ((Contact) o1).getName().toLowerCase().compareTo(((Contact) o2).getName().toLowerCase());
            }
            case 1: {
                byte[] array1 = (byte[]) o1;
                byte[] array2 = (byte[]) o2;
                // Shorter arrays sort first. Arrays of equal length compare at the first differing
                // signed byte, so 0x7F minus 0x80 is 127 - (-128) = 255, and 0x80 sorts before
                // 0x7F.
                if (array1.length == array2.length) {
                    for (int i = 0; i < array1.length; i++) {
                        if (array1[i] != array2[i]) {
                            return array1[i] - array2[i];
                        }
                    }
                    return 0;
                } else {
                    return array1.length - array2.length;
                }
            }
            case 2: {
                File f1 = (File) o1;
                File f2 = (File) o2;
                // The arguments are swapped so that newer files come first.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
            case 3: {
                RolloutItem item1 = (RolloutItem) o1;
                RolloutItem item2 = (RolloutItem) o2;
                return ((RolloutFlag) item1).key.compareTo(
                        ((RolloutFlag) item2).key
                );
            }
            case 4: {
                File f1 = (File) o1;
                File f2 = (File) o2;
                // The arguments are swapped here too, so names sort in descending order.
                return f2.getName().compareTo(f1.getName());
            }
            default: {
                File f1 = (File) o1;
                File f2 = (File) o2;
                // A name shorter than MessageSender.prefixLength makes substring throw
                // StringIndexOutOfBoundsException.
                String prefix1 = f1.getName().substring(0, MessageSender.prefixLength);
                String prefix2 = f2.getName().substring(0, MessageSender.prefixLength);
                return prefix1.compareTo(prefix2);
            }
        }
    }
}
