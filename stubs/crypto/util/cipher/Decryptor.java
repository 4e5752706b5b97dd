package crypto.util.cipher;

import android.util.Base64;

import com.welritia.game_util.AesCipher;

/**
 * Stand-in for the outside class that opens the /chooseServer reply. It undoes what the stand-in
 * server (standin.server.GameServer) does to that reply: Base64 text of AES/CBC/PKCS5 with KEY
 * as UTF-8 bytes and a zero IV.
 */
public class Decryptor {

    /** The one key for the /chooseServer reply; the stand-in server encrypts with it. */
    public static final String KEY = "standin-boot-key";

    public static String decrypt(String text) throws Exception {
        byte[] plain = AesCipher.decrypt(new byte[16], KEY.getBytes("UTF-8"),
                Base64.decode(text, Base64.DEFAULT));
        return new String(plain, "UTF-8");
    }
}
