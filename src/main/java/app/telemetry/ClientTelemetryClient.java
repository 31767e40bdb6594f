/*
 * Client for sending telemetry through ApiClient. The static API tracker identifies this API, and
 * sendTelemetry wraps one TelemetryData in a call that requires the telemetry feature, returning
 * the Task from submit.
 */
package app.telemetry;

import common.Tracker;

import api.ApiClient;
import api.ClientSettings;
import api.Options;

import app.dispatch.ApiCallBuilder;
import app.inapp.MultiWrapper;

import config.Config;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import androidx.appcompat.app.g;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

import service.ServiceFeatures;

public final class ClientTelemetryClient extends ApiClient {
    public static final Tracker API;

    static {
        Config config = new Config(1);
        OptionsBuilder optionsBuilder = new OptionsBuilder(0);
        API = new Tracker("ClientTelemetry.API", optionsBuilder, config);
    }

    public ClientTelemetryClient(Context context, g host, Tracker tracker, Options options, ClientSettings settings) {
        super(context, host, tracker, options, settings);
    }

    public final Task sendTelemetry(TelemetryData telemetryData) {
        ApiCallBuilder builder = ApiCallBuilder.builder();
        builder.features = new Feature[]{ServiceFeatures.telemetryFeature};
        // The call is built with automatic resolution off, and a MultiWrapper carries the data to
        // run.
        builder.autoResolve = false;
        builder.runner = new MultiWrapper(11, telemetryData);
        return submit(2, builder.build());
    }
}
