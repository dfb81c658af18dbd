/*
 * Checks that AESUtil.Encrypt produces text a standard AES/CBC/PKCS5Padding cipher can decrypt
 * back to the login ID. The key and IV are the Base64-decoded string resources.
 */
package com.ixletia.eslite.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.Base64;

import com.ixletia.eslite.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    @Test
    public void loginFieldsDecryptWithTheResourceKeyAndIv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As LoginTask prepares them.
        byte[] key = Base64.decode(context.getString(R.string.aesKey).getBytes(), Base64.DEFAULT);
        byte[] iv = Base64.decode(context.getString(R.string.aesIv).getBytes(), Base64.DEFAULT);
        String sent = AESUtil.Encrypt("A123456789", key, iv);
        // This only rules out the input being passed through unchanged.
        assertNotEquals("A123456789", sent);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // Encrypt returns Base64 text, which the JDK decoder undoes independently of Android's
        // Base64 before decrypting and reading the result as UTF-8.
        assertEquals("A123456789", new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sent)), "UTF-8"));
    }
}
