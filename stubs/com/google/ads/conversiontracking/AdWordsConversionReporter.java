// Stand-in for Google's AdWords conversion tracking SDK (not served as a jar): only the member this project calls; it logs and keeps what it is sent.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {

    /** Every report: {conversionId, label, value, repeatable}, in order. */
    public static final List<String[]> reported = Collections.synchronizedList(new ArrayList<String[]>());

    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.d("AdWordsConversion", "report " + conversionId + " " + label + " " + value + " " + isRepeatable);
        reported.add(new String[]{conversionId, label, value, String.valueOf(isRepeatable)});
    }
}
