/*
 * Checks a Purchase by verifying its signature over its original JSON with SignatureUtils.verify
 * and a fixed public key. A SubPurchase is checked through the Purchase it wraps.
 */
package com.meltalor.reportandrun.common.billing;

import com.android.billingclient.api.Purchase;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import util.SignatureUtils;

public final class PurchaseVerifier {

    /**
     * The seven parts are joined in order from keyPart1 to keyPart7 to form publicKey, so
     * reordering or editing any part changes the key used for every check.
     */
    private static String keyPart1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzkNlDPSs8G9l";
    private static String keyPart2 = "++nntpOO7l/P1noFMWpeK7D5QTnwjqtE0sQ0l4FwA6UkLXOfT+njc96zF";
    private static String keyPart3 = "DbKPyCcv5H4mN2h0+09iFP2/DZbSosfOrvjeZ5Dx2Q+vS+WQUX0x6YeRJv7";
    private static String keyPart4 = "2CyrJ5G7K6n/qbffo1kUwME3EBQMrFZBSuKFcnCFAaYoWbBJqWPukeVOjJK+";
    private static String keyPart5 = "wwyWM7AovNO7jxAdXVG+bdVjhJyDqq+fWr57vfzlmHI1G5rb3OoqwyzQUkac9";
    private static String keyPart6 = "Gx1IiIs+p0ETddgkctmr/K1xfzWdCZ9ph0+NpnuoL4COnLAtJhnpaunOovwZ3gi";
    private static String keyPart7 = "1maLI18KOGWTemY0RiH+OfyJrH3/TwIDAQAB";

    // Public key used to verify purchase signatures
    private static String publicKey = keyPart1 + keyPart2 + keyPart3 +
            keyPart4 + keyPart5 + keyPart6 + keyPart7;

    public static boolean isPurchaseValid(Purchase purchase) {
        return verifySignature(purchase.getOriginalJson(), purchase.getSignature());
    }

    public static boolean isSubPurchaseValid(SubPurchase purchase) {
        // A SubPurchase is valid exactly when its wrapped Purchase passes isPurchaseValid.
        return isPurchaseValid(purchase.getPurchase());
    }

    public static boolean verifySignature(String signedData, String signature) {
        return SignatureUtils.verify(publicKey, signedData, signature);
    }
}
