/*
 * Turns a view or dial intent into the app's own dial-call intent. It takes the number from the
 * intent's data URI, keeps only a leading plus sign, and starts the new activity with that number
 * in the "number" extra.
 */
package com.daldenia.dialler.nativeintegration.integration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager2.widget.b_2;

import app.engine.DialerEngine;

public class DiallerIntActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Any other action skips forwarding; the activity still finishes below.
        if ("android.intent.action.VIEW".equals(action) || "android.intent.action.DIAL".equals(action)) {
            if (b_2.p()) {
                Uri data = intent.getData();
                // A missing data URI gives an empty number, which is still forwarded when b_2.p()
                // is true.
                String schemeSpecificPart = data != null ? data.getSchemeSpecificPart() : "";
                // For example, "+27+12" becomes "+2712", and "12+3" becomes "123", since the first
                // character is kept whatever it is.
                if (!TextUtils.isEmpty(schemeSpecificPart)) {
                    // Keep a leading '+' but drop any later ones
                    schemeSpecificPart = schemeSpecificPart.charAt(0) + schemeSpecificPart.substring(1).replace("+", "");
                }
                ((DialerEngine) b_2.j().o).getClass();
                Intent intent2 = new Intent("za.co.rain.raintalk.ACTION_DIAL_CALL");
                intent2.setFlags(1073741824);
                intent2.putExtra("number", schemeSpecificPart);
                startActivity(intent2);
            }
        }
        // Reached on every path, so this activity only relays and never stays open.
        finish();
    }
}
