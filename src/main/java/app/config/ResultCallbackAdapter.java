/*
 * Turns each result delivered to o0 into a ConfigResponse and hands it to the wrapped
 * ResponseCallback, with exactly one onResponse call per result. Status, configs and payloads come
 * from ConfigResponseHelper on both paths.
 */
package app.config;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.config.zzad;

final class ResultCallbackAdapter extends ResultCallbackBase {
    private final ResponseCallback callback;

    ResultCallbackAdapter(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void o0(Status status, zzad responseResult) {
        // Only status codes 6502 and 6507 pass the throttle time on to the response.
        if (
                responseResult.p0() != 6502 &&
                responseResult.p0() != 6507
            )
        {
            // Built without a throttle time, so getThrottleMillis reports -1 for these responses.
            callback.onResponse(
                    new ConfigResponse(
                        ConfigResponseHelper.toStatus(responseResult.p0()),
                        ConfigResponseHelper.extractConfigs(responseResult),
                        ConfigResponseHelper.extractPayloads(responseResult)
                    )
            );
            return;
        }

        // Here the value of f0() becomes throttleMillis.
        callback.onResponse(
                new ConfigResponse(
                        ConfigResponseHelper.toStatus(responseResult.p0()),
                        ConfigResponseHelper.extractConfigs(responseResult),
                        responseResult.f0(),
                        ConfigResponseHelper.extractPayloads(responseResult)
                )
        );
    }
}
