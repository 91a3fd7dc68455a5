/*
 * Checks under Robolectric that ApiCompat.setKeyAuthenticationTimeout, applied to a builder that
 * requires user authentication, yields a built spec with the 30 second validity that was passed in
 * and an authentication type of 3.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import android.security.keystore.KeyGenParameterSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCompatTest {
    @Test
    public void keyAuthenticationTimeoutIsTheDuration() {
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("k", 3).setUserAuthenticationRequired(true);
        ApiCompat.setKeyAuthenticationTimeout(builder, 30);
        KeyGenParameterSpec spec = builder.build();
        assertEquals(30, spec.getUserAuthenticationValidityDurationSeconds());
        assertEquals(3, spec.getUserAuthenticationType());
    }
}
