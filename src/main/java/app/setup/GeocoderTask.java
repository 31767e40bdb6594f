/*
 * Runs one of two background jobs, chosen by the constructor. The first builds the sorted country
 * list for the picker from the phone-number library's regions and hands it to an adapter, list
 * view and empty view held by weak reference. The second looks up the street address for a map
 * position and writes it into a marker's title, snippet and tag. In both, doInBackground does the
 * slow work off the main thread, and onPostExecute touches views only if the weakly held targets
 * still exist, so a closed screen just drops the result.
 */
package app.setup;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.setupwizard.CountryInfo;

import com.google.android.gms.maps.model.Marker;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class GeocoderTask extends AsyncTask {

    /**
     * In the country mode this is a weak reference to the empty-list view; in the address mode it
     * is the LatLng to look up.
     */
    public final Object payload;

    /**
     * Weakly holds the CountryAdapter or the Marker.
     */
    public final WeakReference targetRef;

    /**
     * Weakly holds the ListView, or the Context the Geocoder needs.
     */
    public final WeakReference contextRef;

    /**
     * Holds the region code of the country to preselect, or the place name used as the marker
     * title; either may be null.
     */
    public final String selection;

    /**
     * 0 for the country-list constructor, 1 for the address constructor.
     */
    public final int mode;

    public GeocoderTask(CountryAdapter adapter, ListView listView, View emptyView, String selectedCode)
    { // Find country code Task
        super();
        this.mode = 0;
        this.targetRef = new WeakReference<CountryAdapter>(adapter);
        this.contextRef = new WeakReference<ListView>(listView);
        this.payload = new WeakReference<View>(emptyView);
        this.selection = selectedCode;
    }

    public GeocoderTask(LatLng position, Marker marker, String placeName, Context context)
    { // Geocoder task (reverse address lookup from coordinates)
        super();
        this.mode = 1;
        this.payload = position;
        this.targetRef = new WeakReference<Marker>(marker);
        this.contextRef = new WeakReference<Context>(context);
        this.selection = placeName;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        switch (this.mode) {

            case 0:
            {
                final PhoneNumberUtil ccm = PhoneNumberUtil.getInstance();
                final Locale[] locales = Locale.getAvailableLocales();
                List<String> countries = Arrays.asList(Locale.getISOCountries());
                // Only regions that the phone-number library supports and that are also listed as
                // ISO countries are kept.
                final Set<String> area_codes = Collections.unmodifiableSet(ccm.getSupportedRegions());
                // Only the language is compared, so any English default locale counts as this case
                // and gets no alternate name.
                final boolean isUSLocale = Locale.getDefault().getLanguage().equals(Locale.US.getLanguage());
                final ArrayList<CountryInfo> res = new ArrayList<>();

                for (String area_code : area_codes) {
                    if (countries.contains(area_code)) {
                        CountryInfo item = new CountryInfo();
                        item.extraNames = new ArrayList<>();
                        item.telephonyCountryCode = String.valueOf(ccm.getCountryCodeForRegion(area_code));
                        item.areaCode = area_code;
                        // A locale with only a country set lets the country's name be shown in
                        // other languages.
                        Locale locale = new Locale("", area_code);
                        item.countryName = locale.getDisplayCountry();

                        // Each installed locale for this country adds the country's name in that
                        // locale plus its three-letter ISO code. So a country with two such
                        // locales gets both local names and its code twice.
                        for (final Locale locale2 : locales) {
                            if (locale2.getCountry().equalsIgnoreCase(area_code)) {
                                item.extraNames.add(locale.getDisplayCountry(locale2));
                                item.extraNames.add(locale.getISO3Country());
                            }
                        }
                        if (!isUSLocale) {
                            item.alternateCountryName = locale.getDisplayCountry(Locale.US);
                        }
                        res.add(item);
                    }
                }

                // The list is sorted by country name in the default locale's collation order.
                Collections.sort(res, new SortingComparator());
                return res;
            }
            default:
            {
                Address result = null;

                // Without a context no Geocoder can be made, so the result stays null.
                if (contextRef.get() == null) {
                    RcsLog.e("GeocoderTask", "doInBackground ctx null!");
                } else {
                    List<Address> addresses = null;
                    Geocoder geocoder = new Geocoder((Context) contextRef.get());

                    try {
                        // If the marker is gone there is nothing to update, so the lookup is
                        // skipped.
                        if (targetRef.get() != null) {
                            final LatLng position = (LatLng) payload;
                            addresses = geocoder.getFromLocation(position.latitude, position.longitude, /* max results */ 1 );
                        }
                    } catch (Exception e) {
                        // Any failure of the lookup is logged and leaves the result null.
                        RcsLog.e("GeocoderTask", "doInBackground", e);
                    }

                    if (addresses != null && addresses.size() > 0) {
                        result = addresses.get(0);
                    }
                }

                return result;
            }
        }
    }

    @Override
    public final void onPostExecute(Object taskResult)
    {
        switch (this.mode) {
            case 0:
            {
                List countries = (List) taskResult;
                final ListView country_list = (ListView) contextRef.get();

                final CountryAdapter class_adapter = (CountryAdapter) targetRef.get();
                final View country_list_empty = (View) ((WeakReference) payload).get();
                // All three views must still exist; otherwise the loaded list is dropped.
                if (country_list != null && class_adapter != null && country_list_empty != null) {
                    // Select the row of the selected country
                    class_adapter.allCountries = countries;
                    // The rows are appended to the adapter's visible list and show up after
                    // notifyDataSetChanged below.
                    class_adapter.items.addAll(countries);
                    class_adapter.selectedCode = selection;
                    int sel_position = -1;
                    // Region codes compare without regard to case, so "gb" selects a row with code
                    // "GB". No match leaves the position at -1, and nothing is selected.
                    if (class_adapter.selectedCode != null) {
                        for (int i = 0, n_cnt = class_adapter.items.size(); i < n_cnt; i++) {
                            CountryInfo inf = (CountryInfo) class_adapter.items.get(i);
                            if (inf.areaCode.equalsIgnoreCase(class_adapter.selectedCode)) {
                                sel_position = i;
                                break;
                            }
                        }
                    }

                    if (sel_position > -1) {
                        country_list.setSelection(sel_position);
                    }
                    class_adapter.notifyDataSetChanged();
                    country_list.setEmptyView(country_list_empty);
                }
                break;
            }
            default:
            {
                Address address = (Address) taskResult;
                if (address != null) {
                    Marker marker = (Marker) targetRef.get();
                    if (marker != null) {
                        ArrayList<String> linesOfAddress = new ArrayList<>();
                        // Address lines are read by index up to the first null, and empty ones are
                        // skipped.
                        for (int i = 0; address.getAddressLine(i) != null; i++) {
                            String line_add = address.getAddressLine(i);
                            if (!line_add.isEmpty()) {
                                linesOfAddress.add(line_add);
                            }
                        }

                        if (linesOfAddress.isEmpty()) {
                            // Fall back to the other fields of the address
                            String streetLine = null;
							// add thoroughfare i.e. street name
							if (!TextUtils.isEmpty(address.getThoroughfare())) {
								// The street line grows left to right with single spaces.
								// Thoroughfare "Main St", sub-thoroughfare "5" and postal code
								// "12345" give "Main St 5 12345"; a missing part is left out.
								streetLine = address.getThoroughfare();
							}
							// add sub-thoroughfare
							if (!TextUtils.isEmpty(address.getSubThoroughfare())) {
								if (streetLine != null) {
									streetLine += " ";
								} else {
									streetLine = "";
								}
								streetLine += address.getSubThoroughfare();
							}
							// add postal code
							if (!TextUtils.isEmpty(address.getPostalCode())) {
								if (streetLine != null) {
									streetLine += " ";
								} else {
									streetLine = "";
								}
								streetLine += address.getPostalCode();
							}
							// add streetLine
							if (!TextUtils.isEmpty(streetLine)) {
								linesOfAddress.add(streetLine);
							}
							// add city
							if (!TextUtils.isEmpty(address.getLocality())) {
								linesOfAddress.add(address.getLocality());
							}
							// add country name
							if (!TextUtils.isEmpty(address.getCountryName())) {
								linesOfAddress.add(address.getCountryName());
							}
                        }

                        String joinedAddress = null;

                        // Several lines are joined with a comma and a space, and a single line is
                        // used as is. With no lines the address text stays null.
                        if (linesOfAddress.size() > 1) {
                            joinedAddress = TextUtils.join(", ", linesOfAddress);
                        } else if (linesOfAddress.size() == 1) {
                            joinedAddress = linesOfAddress.get(0);
                        }

                        final LatLng position = (LatLng) payload;
                        // The coordinates use six decimals in the default locale, so latitude 1.5
                        // shows as "1.500000" where the decimal point is a dot.
                        String positionLabel = String.format(Locale.getDefault(), "%.6f", position.latitude) + ", " + String.format(Locale.getDefault(), "%.6f", position.longitude);
                        final String place_name = selection;

                        // With a place name, the name is the title and the address the snippet.
                        // Otherwise the address is the title and the coordinates are the snippet.
                        if (place_name != null) {
                            marker.setTitle(place_name);
                            marker.setSnippet(joinedAddress);
                        } else {
                            marker.setTitle(joinedAddress);
                            marker.setSnippet(positionLabel);
                        }
                        // The address is kept as the marker's tag, and its info window is shown.
                        marker.setTag(joinedAddress);
                        marker.showInfoWindow();
                    } else {
                        RcsLog.e("GeocoderTask", "onPostExecute null marker");
                    }
                } else {
                    RcsLog.e("GeocoderTask", "onPostExecute null address");
                }
                return;
            }
        }
    }
}
