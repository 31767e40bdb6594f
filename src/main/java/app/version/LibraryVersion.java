/*
 * Immutable pair of a library name and a version string, compared by value. Equal objects give
 * equal hash codes because both equals and hashCode use both fields.
 */
package app.version;

public final class LibraryVersion {

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    if (version == null) {
      // Only version is checked here; libraryName is stored as given.
      throw new NullPointerException("Null version");
    } else {
      this.version = version;
      return;
    }
  }

  @java.lang.Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) other;
      return (this.libraryName.equals(that.libraryName))
           && (this.version.equals(that.version));
    }
    return false;
  }

  @java.lang.Override
  public final int hashCode() {
    // Mixes the two field hashes by multiplying and XOR-ing: ((1 × 1000003) ^ nameHash) × 1000003
    // ^ versionHash, with int overflow wrapping.
    int h = 1;
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }

  @java.lang.Override
  public final String toString() {
    return "LibraryVersion{"
         + "libraryName=" + libraryName + ", "
         + "version=" + version
        + "}";
  }

  public final String libraryName;

  public final String version;

}
