package app.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class VersionSummary {

  public final String glideVersion;

  public final VersionRegistry registry;

  /**
   * The version text is computed once here, so later changes to the set are not reflected in
   * glideVersion.
   */
  public VersionSummary(final Set/*<LibraryVersion>*/ objects, final VersionRegistry registry) {
    this.glideVersion = joinVersions(objects);
    this.registry = registry;
  }

  /**
   * Produces "name/version" pairs separated by single spaces with no trailing space; an empty set
   * yields an empty string. Other objects in the set, such as the registry's commands, are skipped.
   */
  public static String joinVersions(final Set/*<LibraryVersion>*/ objects) {
    StringBuilder builder = new StringBuilder();
    for (final Iterator iterator = objects.iterator(); iterator.hasNext(); ) {
      final Object next = iterator.next();
      if (!(next instanceof LibraryVersion)) {
        continue;
      }
      final LibraryVersion libraryVersion = (LibraryVersion) next;
      if (builder.length() > 0) {
        builder.append(' ');
      }
      builder.append(libraryVersion.libraryName);
      builder.append('/');
      builder.append(libraryVersion.version);
    }
    return builder.toString();
  }

  // Appends the versions held by the registry, if there are any.
  public final String describe() {
    VersionRegistry registry = this.registry;
    Set current;
    // The unmodifiable view is read-through, so later changes to the registry still show up
    // through it; the lock only covers creating the view.
    synchronized (registry.commands) {
      current = Collections.unmodifiableSet(registry.commands);
    }
    // With no registered entries the cached text is returned alone, avoiding a trailing space.
    if (current.isEmpty()) {
      return glideVersion;
    }
    StringBuilder builder = new StringBuilder().append(glideVersion).append(' ');
    Set registered;
    synchronized (registry.commands) {
      registered = Collections.unmodifiableSet(registry.commands);
    }
    // Trimmed, as a registry holding only commands adds no text after the space.
    return builder.append(joinVersions(registered)).toString().trim();
  }
}
