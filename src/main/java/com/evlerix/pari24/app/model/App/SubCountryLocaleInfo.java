/*
 * Getter and setter holder for a sub-country locale code and its display name, stored as values in
 * CountryLocaleInfo's string-keyed map.
 */
package com.evlerix.pari24.app.model.App;

public class SubCountryLocaleInfo {
    private String countryLocale;
    private String countryLocaleName;

    public String getCountryLocale() {
        return countryLocale;
    }

    public String getCountryLocaleName() {
        return countryLocaleName;
    }

    public void setCountryLocale(String countryLocale) {
        this.countryLocale = countryLocale;
    }

    public void setCountryLocaleName(String countryLocaleName) {
        this.countryLocaleName = countryLocaleName;
    }
}
