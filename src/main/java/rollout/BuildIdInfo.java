package rollout;

/** Build id of one native library for one CPU architecture, as read from a crash report. */
public final class BuildIdInfo {
    public final String arch;
    public final String libraryName;
    public final String buildId;

    /**
     * Arguments are arch, library, build id; toString lists the library first.
     */
    public BuildIdInfo(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override
    public final String toString() {
        return "BuildIdMappingForArch{libraryName=" + this.libraryName + ", arch=" + this.arch
                + ", buildId=" + this.buildId + "}";
    }
}
