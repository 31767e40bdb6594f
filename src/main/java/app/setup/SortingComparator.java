/*
 * Orders one of three kinds of objects, chosen by kind. context holds what that kind compares
 * with: a Collator for countries, the toggle group for buttons, or a Scorer for anything else.
 */
package app.setup;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.daldenia.vm.application.setupwizard.CountryInfo;

import java.text.Collator;
import java.util.Comparator;

import scoring.Scorer;

public final class SortingComparator implements Comparator {
    public final int kind;
    public final Object context;

    /**
     * The no-argument form sorts CountryInfo by name in the default locale's collation order.
     */
    public SortingComparator()
    {
        this.kind = 0;
        this.context = (Collator.getInstance(java.util.Locale.getDefault()));
    }

    /**
     * kind must match the type of context: 1 needs a MaterialButtonToggleGroup, and any value
     * other than 0 or 1 needs a Scorer, or the cast in compare fails.
     */
    public SortingComparator(final int kind, final Object context) {

        this.kind = kind;
        this.context = context;
    }

    @Override
    public final int compare(final Object one, final Object other) {
        switch (this.kind) {
            case 0: {
                final CountryInfo a = (CountryInfo)one;
                final CountryInfo b = (CountryInfo)other;

                // If either country or either name is null, the pair counts as equal.
                if (a != null && b != null && a.countryName != null && b.countryName != null) {
                    return ((Collator) this.context).compare(a.countryName, b.countryName);
                } else {
                    return 0;
                }
            }
            case 1:
            {
                final MaterialButton b1 = (MaterialButton)one;
                final MaterialButton b2 = (MaterialButton)other;
                int vis_comp;

                // Order falls through from the checked state, then pressed state, then child index in the group;
                // false sorts before true.
                vis_comp = Boolean.valueOf(b1.isChecked()).compareTo(b2.isChecked());
                if (vis_comp == 0) {
                    vis_comp = Boolean.valueOf(b1.isPressed()).compareTo(b2.isPressed());
                    if (vis_comp == 0) {
                        final ViewGroup group = (MaterialButtonToggleGroup) this.context;
                        final int i1 = group.indexOfChild(b1);
                        final int i2 = group.indexOfChild(b2);
                        vis_comp = Integer.valueOf(i1).compareTo(i2);
                    }
                }

                return vis_comp;
            }
            default:
            {
                final Scorer scorer = (Scorer) this.context;
                // The higher score sorts first: scores of 5 for one and 3 for other give 3 - 5 =
                // -2, so one comes before other.
                return (scorer.score(other)) - (scorer.score(one));
            }
        }
    }
}
