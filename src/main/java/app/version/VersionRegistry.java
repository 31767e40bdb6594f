/*
 * Collects session commands built from integer command codes into a shared set that other code
 * reads.
 */
package app.version;

import android.util.SparseArray;

import androidx.media2.session.SessionCommand;

import java.util.HashSet;
import java.util.List;

public final class VersionRegistry {

  public static volatile VersionRegistry instance;

  /**
   * The constructor leaves this set null, so it must be assigned before addCommands is called.
   */
  public HashSet commands;

  public VersionRegistry() { }

  // Adds the command codes listed for every key up to 1; keys are expected in ascending order.
  public void addCommands(final SparseArray commands) {
    // The loop stops at the first key above 1; for keys 0, 1 and 2, only the lists under 0 and 1
    // are read.
    for (int i = 0; i < commands.size() && commands.keyAt(i) <= 1; ++i) {
      for (Integer integer : (List<Integer>) commands.valueAt(i)) {
        int code = (int) integer;
        SessionCommand command;
        if (code == 0) {
          // Code 0 is rejected, and commands added earlier in the same call stay in the set.
          throw new IllegalArgumentException("commandCode shouldn't be COMMAND_CODE_CUSTOM");
        }
        command = new SessionCommand(code);
        this.commands.add(command);
      }
    }
  }

}
