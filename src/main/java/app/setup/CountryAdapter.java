/*
 * Backs the country picker list. It holds the full country list and a separate filtered copy that
 * the rows are drawn from. CountryFilter rebuilds that copy from the full list on each search, and
 * GeocoderTask fills both lists once the countries are loaded. Each row shows the country's name,
 * an alternate name only when one is set, and its calling code.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.daldenia.vm.application.setupwizard.CountryInfo;
import com.daldenia.vm.application.setupwizard.CountryPickerActivity;

import java.util.ArrayList;
import java.util.List;

public final class CountryAdapter extends ArrayAdapter {

    /**
     * These are the rows shown now; getCount, getItem and getView all read this list, not the one
     * handed to the superclass.
     */
    public final ArrayList<CountryInfo> items = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Filtering starts from this full list each time, so a narrower query never loses countries
     * that an earlier query dropped.
     */
    public List<CountryInfo> allCountries;
    public String selectedCode = null;

    public CountryAdapter(CountryPickerActivity activity, ArrayList<CountryInfo> countries) {
        super(activity, 2131558500, countries);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allCountries = countries;
        items.addAll(countries);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        // A new filter bound to this adapter is made on each call.
        final Filter java_filter = new CountryFilter(this);
        return java_filter;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        long res = position;
        return res;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(2131558500, parent, false);
        }
        final CountryInfo item_info = (CountryInfo) items.get(position);
        final TextView count_name = view.findViewById(R.id.country_name);
        count_name.setText(item_info.countryName);
        final TextView alt_count_name = view.findViewById(R.id.alt_country_name);
        if (!TextUtils.isEmpty(item_info.alternateCountryName)) {
            alt_count_name.setVisibility(View.VISIBLE);
            alt_count_name.setText(item_info.alternateCountryName);
        } else {
            alt_count_name.setVisibility(View.GONE);
        }

        TextView cc_num = view.findViewById(R.id.country_code_num);

        // The calling code gets a plus sign, so "44" shows as "+44".
        final String countryCodeStr = "+" + item_info.telephonyCountryCode;
        cc_num.setText(countryCodeStr);
        // Storing the CountryInfo on the row lets it be read back from the view later.
        view.setTag(item_info);
        return view;
    }
}
