/*
 * Fetches an encrypted remote configuration over HTTP, decrypts it, and stores the socket host,
 * port and key in static fields before starting NetworkClient. The request is asynchronous:
 * fetchConfig returns at once, and a listener later calls NetworkClient.connect with either the
 * received endpoint or empty values, which leave NetworkClient on its default URL. encrypt reads
 * the stored key, so until a response with a key has been handled it falls back to a built-in one.
 */
package net.talrolor.core.network.client;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.Base64Codec;
import net.brironor.core.GameState;
import net.talrolor.json.Message;

public final class Launcher {
    /**
     * The response handler writes these static values, and connect and encrypt read them; they
     * stay empty or zero until a response carrying those keys arrives.
     */
    public static String host = "";
    public static int port = 0;
    public static String secretKey = "";

    /** Loads the remote configuration and then opens the socket connection, falling back to defaults on failure. */
    public final void fetchConfig() {
        String url;
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        String str = "http://config.example/b.php?fn=" + GameConfig.packageName + "_v" + GameConfig.versionCode;
        // The configuration name is the bundle id on iOS and the package name elsewhere, each
        // followed by "_v" and the version code, so every build asks for its own configuration.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            url = "http://config.example/b.php?fn=" + GameConfig.bundleId + "_v" + GameConfig.versionCode;
        } else {
            url = "http://config.example/b.php?fn=" + GameConfig.packageName + "_v" + GameConfig.versionCode;
        }
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method("GET").url(url).build();
        Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
            @Override
            public final void cancelled() {

            }


            @Override
            public final void failed(Throwable t) {
                // On a transport failure the client still connects, passing an empty host and zero
                // port so connect keeps its current server URL.
                if (BaseGame.sharedStore != null) {
                    NetworkClient.connect("", 0);
                } else {
                    BaseGame.sharedStore = new NetworkClient();
                    NetworkClient.connect("", 0);
                }
            }

            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                // decrypt returns an empty string if any cryptographic step fails.
                String decrypt = decrypt(httpResponse.getResultAsString());
                Message message = new Message(decrypt);
                // fb_app_id only overrides GameState.fbAppId when it is non-empty, so a blank
                // entry keeps the previous value.
                if (message.hasKey("fb_app_id") && message.getString("fb_app_id") != null && message.getString("fb_app_id").length() > 0) {
                    GameState.fbAppId = message.getString("fb_app_id");
                }
                if (message.hasKey("host")) {
                    host = message.getString("host");
                }
                if (message.hasKey("port")) {
                    port = message.getInt("port");
                }
                if (message.hasKey("k")) {
                    secretKey = message.getString("k");
                }
                // Both branches end in the same static connect call; the null check only makes
                // sure BaseGame.sharedStore holds a NetworkClient first.
                if (BaseGame.sharedStore != null) {
                    NetworkClient.connect(host, port);
                } else {
                    BaseGame.sharedStore = new NetworkClient();
                    NetworkClient.connect(host, port);
                }
            }
        };
        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
    }

    /**
     * Decodes Base64, then decrypts with AES/ECB/PKCS5 using a fixed 16-byte key (AES-128), and
     * builds the text with the platform default charset. Every checked crypto exception is printed
     * and swallowed, so the caller gets an empty string instead of an exception.
     */
    public static String decrypt(String str) {
        String result = "";
        try {
            byte[] keyBytes = "CONFIG_KEY_00016".getBytes();
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] doFinal = instance.doFinal(Base64Codec.decode(str));
            result = new String(doFinal);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Encrypts the text with a timestamp appended, using the server-provided key or a default one. */
    public static String encrypt(String str) {
        String result = "";
        try {
            // Appends the current local time as 12 characters (yyMMddHHmmss), so the same text
            // encrypts differently each second.
            String format = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            // AES keys must be 16, 24 or 32 bytes and the suffix adds 7, so secretKey must be 9,
            // 17 or 25 bytes long; any other length makes init throw InvalidKeyException and an
            // empty string comes back. The 9-character fallback gives a 16-byte key.
            String key = (secretKey == null || secretKey.length() == 0) ? "123456789" + "KEYSALT" : secretKey + "KEYSALT";
            byte[] bytes = key.getBytes();
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes, "AES"));
            // Example: a 4-byte input plus the 12-byte timestamp is 16 bytes, which PKCS5 pads to
            // 32, giving 44 Base64 characters.
            byte[] doFinal = instance.doFinal((str + format).getBytes());
            result = Base64Codec.encode(doFinal);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
