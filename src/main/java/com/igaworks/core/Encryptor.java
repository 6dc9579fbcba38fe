/*
 * Encrypts a string with a key resolved through KeyProvider, using the key's first 16 characters
 * as the IV. It returns the cipher bytes as lowercase hex, or null when the cipher yields no
 * bytes.
 */
package com.igaworks.core;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lorvolin.StringDecoder;
import com.igaworks.util.KeyProvider;

public class Encryptor
{
  public static String encrypt(String plainText)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String key = KeyProvider.resolveKey(StringDecoder.a(14268));
    // substring throws if the resolved key is shorter than 16 characters, and getBytes uses the
    // platform default charset for both the IV and the key.
    IvParameterSpec iv = new IvParameterSpec(key.substring(0, 16).getBytes());
    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringDecoder.a(14269));
    Cipher cipher = Cipher.getInstance(StringDecoder.a(14270));
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
    byte[] encrypted = cipher.doFinal(plainText.getBytes());
    if ((encrypted != null) && (encrypted.length != 0))
    {
      // Hex-encode the cipher text, two digits per byte
      StringBuffer hex = new StringBuffer(encrypted.length * 2);
      int i = 0;
      while (i < encrypted.length)
      {
        // Masking with 0xFF keeps negative bytes in 0 to 255, so byte -1 yields ff rather than
        // ffffffff.
        String str = StringDecoder.a(14271) + Integer.toHexString(encrypted[i] & 0xFF);
        hex.append(str.substring(str.length() - 2));
        i += 1;
      }
      return hex.toString();
    }
    return null;
  }
}
