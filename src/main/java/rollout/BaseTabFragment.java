package rollout;

/** A file attached to a crash report: its name and its raw contents. */
public final class BaseTabFragment {
    public final String filename;
    /**
     * Must not be null, since toString reads its length.
     */
    public final byte[] contents;

    public BaseTabFragment(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }

    @Override
    public final String toString() {
        // Prints only the size of contents, e.g. "3 bytes", never the bytes.
        return "File{filename=" + this.filename + ", contents=" + this.contents.length + " bytes}";
    }
}
