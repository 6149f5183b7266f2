package com.dalnelix.tv;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The countries a user can register from: every region libphonenumber knows, with its dialling
 * code, so the phone number can be checked against the chosen country.
 */
public final class PricingCatalog {

    private PricingCatalog() {
    }

    public static List<CountryOption> getCountries() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        List<CountryOption> countries = new ArrayList<>();
        for (String region : phoneUtil.getSupportedRegions()) {
            String name = new Locale("", region).getDisplayCountry(Locale.ENGLISH);
            countries.add(new CountryOption(region, name, "+" + phoneUtil.getCountryCodeForRegion(region)));
        }
        Collections.sort(countries, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return countries;
    }

    public static class CountryOption {
        public final String countryCode;
        public final String name;
        public final String dialCode;

        CountryOption(String countryCode, String name, String dialCode) {
            this.countryCode = countryCode;
            this.name = name;
            this.dialCode = dialCode;
        }

        /** The dial code is its own word, so the country filter matches it as well as the name. */
        @Override
        public String toString() {
            return name + " " + dialCode;
        }
    }
}
