package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

final class CountryDetector {
    interface Listener {
        void onCountryDetected(String country);
    }

    private CountryDetector() {
    }

    /**
     * Answers the listener at once with the two-letter country of the mobile network, else of the
     * SIM, else of the device's locale.
     */
    static void detect(Context context, Listener listener) {
        String country = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephony != null) {
            country = telephony.getNetworkCountryIso();

            if (TextUtils.isEmpty(country)) {
                country = telephony.getSimCountryIso();
            }
        }

        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }

        listener.onCountryDetected(country);
    }
}
