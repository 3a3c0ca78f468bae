/*
 * Handles a detected country code by classifying it against a fixed set of codes. It stores the
 * result under "eu_country" in default SharedPreferences and passes it to MivorioApplication and
 * AdHelper. It then calls LaunchNotice.show, which reads that same preference. apply() updates the
 * in-memory preferences at once, so the write is visible to show even before it reaches disk.
 */
package com.mivorio.dev623844.app669326;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

final class EuCountryCallback implements CountryDetector.Listener {
    /**
     * Serves as the Context for preferences and is handed to LaunchNotice.
     */
    final MivorioActivity activity;

    EuCountryCallback(MivorioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountryDetected(String country) {
        boolean isEuCountry = false;
        // A null code, or one not two characters long such as "" or "USA", leaves the flag false,
        // so a failed detection counts as outside the set.
        if (country != null && country.length() == 2) {
            // Locale.US makes uppercasing independent of the device locale: "gb" always becomes
            // "GB".
            country = country.toUpperCase(Locale.US);

            // The set includes "UK", "GB" and "EU" as well; any other code keeps the flag false.
            if ("BE".equals(country)
                    || "BG".equals(country)
                    || "CZ".equals(country)
                    || "DK".equals(country)
                    || "DE".equals(country)
                    || "EE".equals(country)
                    || "IE".equals(country)
                    || "GR".equals(country)
                    || "ES".equals(country)
                    || "FR".equals(country)
                    || "HR".equals(country)
                    || "IT".equals(country)
                    || "CY".equals(country)
                    || "LV".equals(country)
                    || "LT".equals(country)
                    || "LU".equals(country)
                    || "HU".equals(country)
                    || "MT".equals(country)
                    || "NL".equals(country)
                    || "AT".equals(country)
                    || "PL".equals(country)
                    || "PT".equals(country)
                    || "RO".equals(country)
                    || "SI".equals(country)
                    || "SK".equals(country)
                    || "FI".equals(country)
                    || "SE".equals(country)
                    || "UK".equals(country)
                    || "GB".equals(country)
                    || "EU".equals(country)) {
                isEuCountry = true;
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putBoolean("eu_country", isEuCountry).apply();

        MivorioApplication.setEuCountry(isEuCountry);
        AdHelper.setEuCountry(isEuCountry);
        // The second AdHelper flag always receives the negation, so the two flags never agree.
        AdHelper.setOutsideEu(!isEuCountry);

        LaunchNotice.show(activity);
    }
}
