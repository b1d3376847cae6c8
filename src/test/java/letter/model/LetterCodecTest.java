package letter.model;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import app.pay.config.constants.UrlConstants;
import letter.crypto.Compressor;
import letter.crypto.TripleDesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class LetterCodecTest {
    /**
     * Each section is a 5-digit ASCII length and then that many bytes; for example "00002{}" gives
     * "{}". No section can exceed 99999 bytes.
     */
    private static List<byte[]> sections(byte[] payload) {
        List<byte[]> list = new ArrayList<>();
        for (int offset = 0; offset < payload.length; ) {
            int length = Integer.parseInt(new String(payload, offset, 5));
            list.add(Arrays.copyOfRange(payload, offset + 5, offset + 5 + length));
            offset += 5 + length;
        }
        return list;
    }

    @Test
    public void theBodyTravelsUnderARandom3desKeySentUnderTheServersPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair server = generator.generateKeyPair();
        // The codec takes the server key from this static field, so it is set before the codec is
        // made.
        UrlConstants.publicKey = Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP);
        LetterCodec codec = new LetterCodec(true);

        EncodedPayload sent = codec.encode(new Letter("{\"api_name\":\"a\"}", "{\"k\":\"v\"}"), true, "seed1234");
        // Three sections: the envelope as sent, the RSA-encrypted key, then the 3DES-encrypted
        // compressed body.
        List<byte[]> parts = sections(sent.getPayload());
        assertEquals("{\"api_name\":\"a\"}", new String(parts.get(0)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        String key = new String(rsa.doFinal(parts.get(1)));
        // 24 characters make a 24-byte key, the size 3DES takes.
        assertEquals(24, key.length());
        assertEquals("{\"k\":\"v\"}", new String(Compressor.decompress(TripleDesCipher.decrypt(key, parts.get(2), "seed1234"))));

        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] body = TripleDesCipher.encrypt(key, "{\"ok\":true}".getBytes(), "seed1234");
        // The reply carries no key section: decode uses the key this codec made for the encode.
        reply.write("00002{}".getBytes());
        reply.write(String.format("%05d", body.length).getBytes());
        reply.write(body);
        Letter answer = codec.decode(new EncodedPayload(false, reply.toByteArray()), "seed1234");
        assertEquals("{}", answer.getEnvelope());
        assertEquals("{\"ok\":true}", answer.getBody());
    }

    @Test
    public void sectionLengthsAreAsciiDigitsInAnArabicLocale() {
        // String.format in this locale writes Arabic-Indic digits, which the 5-digit length prefix
        // must not contain.
        Locale.setDefault(new Locale("ar", "EG"));
        EncodedPayload sent = new LetterCodec(false).encode(new Letter("{}", "b"), false, "s");
        assertEquals("00002{}00001b", new String(sent.getPayload()));
    }
}
