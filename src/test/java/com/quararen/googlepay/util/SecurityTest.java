/*
 * Checks Security.verify and Security.generatePublicKey with an RSA key pair made during the test.
 * The purchase JSON is signed with SHA1withRSA, and both the signature and the X.509-encoded
 * public key are Base64-encoded without line wrapping before being passed in. One valid case and
 * three failing ones (altered data, empty signature, non-Base64 signature) show that verify
 * returns false for bad input instead of throwing.
 */
package com.quararen.googlepay.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;

/** A purchase counts only when the store's signature over its data checks out. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"coins_60\",\"purchaseToken\":\"t\"}";

    @Test
    public void onlyTheSignedPurchaseWithAValidSignaturePasses() throws Exception {
        KeyPair store = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(store.getPrivate());
        signer.update(PURCHASE.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        PublicKey key = Security.generatePublicKey(Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP));

        assertTrue(Security.verify(key, PURCHASE, signature));
        // Changing only the product id in the signed text is enough to fail verification.
        assertFalse(Security.verify(key, PURCHASE.replace("coins_60", "coins_600"), signature));
        assertFalse(Security.verify(key, PURCHASE, ""));
        assertFalse(Security.verify(key, PURCHASE, "%%not base64%%"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aKeyThatIsNoKeyIsRefused() {
        // A string that is not Base64 key bytes is expected to raise IllegalArgumentException.
        Security.generatePublicKey("YOUR_BASE64_ENCODED_PUBLIC_KEY");
    }
}
