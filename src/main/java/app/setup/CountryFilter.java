/*
 * Matches search text against countries by word prefix, or in the other mode passes the text to a
 * cursor adapter's query, then pushes the result back into the adapter. performFiltering does the
 * matching and publishResults applies it. In the CountryAdapter mode both steps use the adapter's
 * allCountries, and publishResults also rewrites its items, so both fields must be set. The
 * constructor used fixes the mode for good.
 */
package app.setup;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;

import android.widget.CursorAdapter;

import com.daldenia.vm.application.setupwizard.CountryInfo;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Filter with two modes: mode 0 searches the country adapter, mode 1 queries a cursor-backed
 * adapter.
 */
public final class CountryFilter extends Filter {

    public BaseAdapter adapter;
    /**
     * This is set only by a constructor: 0 by the CountryAdapter one and 1 by the no-argument one.
     */
    public final int mode;

    public CountryFilter() {
        super();
        this.mode = 1;
    }
    public CountryFilter(final CountryAdapter adapter) {
        super();
        this.mode = 0;
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        switch (this.mode) {
            case 1:
                // In the cursor mode, the adapter turns the chosen cursor row into the text shown
                // for it.
                return ((CursorAdapter) this.adapter).convertToString((Cursor) resultValue);
            default:
                return super.convertResultToString(resultValue);
        }
    }

    @Override
    public final FilterResults performFiltering(CharSequence sequence) {
        switch (this.mode) {
            case 0:
                // The query is lower-cased with the default locale, the same as the words it is
                // matched against. An empty query matches every country, since every string starts
                // with the empty string and each country adds at least its region code.
                final String constraint = sequence.toString().toLowerCase(Locale.getDefault());
                final FilterResults results = new FilterResults();
                final List<CountryInfo> values = new ArrayList<CountryInfo>();
                final List<CountryInfo> original_values = ((CountryAdapter) adapter).allCountries;
                for (final CountryInfo info : original_values) {
                    // The search words for one country are its region code, its calling code, and
                    // each space-separated word of its name, alternate name and extra names. So
                    // "ger" matches a name word "germany", and "4" matches a calling code "44".
                    final List<String> words = new ArrayList<>();
                    words.add(info.areaCode.toLowerCase(Locale.getDefault()));
                    words.add(info.telephonyCountryCode);
                    words.addAll(Arrays.asList(info.countryName.toLowerCase(Locale.getDefault()).split(" ")));
                    if (!TextUtils.isEmpty(info.alternateCountryName)) {
                        words.addAll(Arrays.asList(info.alternateCountryName.toLowerCase(Locale.getDefault()).split(" ")));
                    }
                    for (final Object extra : info.extraNames) {
                        words.addAll(Arrays.asList(((String) extra).toLowerCase(Locale.getDefault()).split(" ")));
                    }
                    // The break adds a country once, even when several of its words match.
                    for (final String s2 : words) {
                        if (s2.startsWith(constraint)) {
                            values.add(info);
                            break;
                        }
                    }
                }

                results.count = values.size();
                results.values = values;

                return results;

            default:
                final CursorAdapter rc_source = (CursorAdapter) this.adapter;
                // The adapter runs its query here, in the background; a failing query gives an
                // empty result.
                Cursor cursor;
                try {
                    cursor = rc_source.runQueryOnBackgroundThread(sequence);
                    if (cursor != null) {
                        // Calling getCount inside the try means a failure while the cursor first
                        // counts its rows is also caught, and it becomes the empty result below.
                        cursor.getCount();
                    }
                } catch (RuntimeException e) {
                    cursor = null;
                }
                final FilterResults result = new FilterResults();
                if (cursor != null) {
                    result.count = cursor.getCount();
                    result.values = cursor;
                } else {
                    result.count = 0;
                    result.values = null;
                }
                return result;
        }
    }

    @Override
    public final void publishResults(CharSequence sequence, FilterResults filterResults) {
        switch (this.mode) {
            case 0:
                final CountryAdapter country_adapter = (CountryAdapter) adapter;
                country_adapter.items.clear();
                // A non-null result replaces the shown rows and redraws the list; with no values
                // the full list is put back.
                if (filterResults.values != null) {
                    country_adapter.items.addAll((List<CountryInfo>) filterResults.values);
                    country_adapter.notifyDataSetChanged();
                } else {
                    country_adapter.items.addAll(country_adapter.allCountries);
                }
                return;

            default:
                final CursorAdapter rc_source = (CursorAdapter) this.adapter;
                Cursor cursor = rc_source.getCursor();
                // The cursor is changed only when the result holds a different one; changeCursor
                // closes the old cursor.
                if (filterResults.values != null && filterResults.values != cursor) {
                    rc_source.changeCursor((Cursor) filterResults.values);
                    return;
                } else {
                    return;
                }
        }
    }
}
