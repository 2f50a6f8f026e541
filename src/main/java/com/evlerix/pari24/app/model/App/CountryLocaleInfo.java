/*
 * A country entry with a dial code, an ISO code, a numeric id, a full name and a map of
 * sub-country locale entries keyed by string. getTitle renders it in titled lists.
 */
package com.evlerix.pari24.app.model.App;

import java.util.HashMap;

import ui.TitledItem;

public class CountryLocaleInfo implements TitledItem {
    private String code;
    private String codeISO;
    private int codeId;
    private String countryFullName;
    /**
     * Starts as an empty map rather than null. The getter returns this same map, so callers that
     * change it change this object, and the setter replaces the reference outright and may set
     * null.
     */
    private HashMap<String, SubCountryLocaleInfo> subCountryLocaleInfos = new HashMap<>();

    public String getCode() {
        return code;
    }

    public String getCodeISO() {
        return codeISO;
    }

    public int getCodeId() {
        return codeId;
    }

    public String getCountryFullName() {
        return countryFullName;
    }

    public HashMap<String, SubCountryLocaleInfo> getSubCountryLocaleInfos() {
        return subCountryLocaleInfos;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeISO(String codeISO) {
        this.codeISO = codeISO;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public void setCountryFullName(String countryFullName) {
        this.countryFullName = countryFullName;
    }

    public void setSubCountryLocaleInfos(HashMap<String, SubCountryLocaleInfo> subCountryLocaleInfos) {
        this.subCountryLocaleInfos = subCountryLocaleInfos;
    }

    /**
     * For example, countryFullName "CANADA" and code "+1" give "CANADA (+1)". A null field shows
     * up as "null".
     */
    @Override
    public String getTitle() {
        return countryFullName + " (" + code + ')';
    }
}
