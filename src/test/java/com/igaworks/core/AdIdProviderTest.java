/*
 * Checks that Encryptor.encrypt fails with NoSuchAlgorithmException, and that
 * AdIdProvider.getEncryptedAdId then returns the text that StringDecoder.decode(14404) gives, not
 * an exception.
 */
package com.igaworks.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.NoSuchAlgorithmException;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdProviderTest {
    @Test
    public void encryptedAdIdStopsAtTheHiddenCipherName() {
        // The key resolves and the key spec is made; Cipher.getInstance needs the cipher's real name.
        assertThrows(NoSuchAlgorithmException.class, () -> Encryptor.encrypt("id"));
        assertEquals(StringDecoder.decode(14404),
                AdIdProvider.getInstance(RuntimeEnvironment.getApplication()).getEncryptedAdId(RuntimeEnvironment.getApplication()));
    }
}
