/*
 * Carries ParticipantLoadTask's result: the participant models keyed by number, and the suggestion
 * models.
 */
package app.contactselection;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelectionResult {
    public ArrayList suggestions;
    public final HashMap selected = new HashMap();
}
