/*
 * Contract for code that handles a received Intent and can obtain the broadcast receiver's
 * PendingResult.
 */
package app.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface IntentReceiver {
    BroadcastReceiver.PendingResult acquirePendingResult();

    void handleIntent(Context context, Intent intent);
}
