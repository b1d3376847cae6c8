/*
 * Turns a Letter into a byte payload and back, with every section preceded by its length as five
 * ASCII digits. encode optionally compresses the body. It then packs either the envelope and body
 * as they are or, when encrypted, the envelope, this instance's session key wrapped with
 * UrlConstants.publicKey, and the body encrypted under that key. decode reads two sections,
 * envelope then body, and undoes encryption and compression in reverse order using this instance's
 * own key.
 */
package letter.model;

import sdk.net.util.RandomStrings;

import app.pay.config.constants.UrlConstants;
import letter.crypto.Compressor;
import letter.crypto.RsaEncryptor;
import letter.crypto.TripleDesCipher;
import sdk.net.util.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public final class LetterCodec {
    /**
     * Fixed at construction; it picks the three- or two-section layout in encode and decides
     * whether decode decrypts.
     */
    private boolean encrypted;
    private String  secretKey;

    public LetterCodec(boolean encrypted) {
        this.encrypted = encrypted;
        // One random 24-character key per codec, reused by every encode and decode call on this
        // instance.
        this.secretKey = RandomStrings.randomString(24);
    }

    /**
     * 从字符串中解析数字
     *
     * @param s 字符串形式的数字
     */
    private static int parseLength(String s) {
        // Text that is not a number throws NumberFormatException, which decode catches.
        return Integer.parseInt(s);
    }

    /**
     * 得到一个长度为5的0填充的数字, 如00108
     *
     * @param length 数字
     * @return 5长度的字符串
     */
    private static String formatLength(int length) {
        // Locale.US keeps the digits ASCII, so 108 becomes 00108. The format holds lengths only up
        // to 99999, since decode reads exactly five digits.
        return String.format(Locale.US, "%05d", length);
    }

    /**
     * 编码数据
     *
     * @param secretKey 用来加密的key
     * @param payload   数据内容
     * @return 编码后的数据
     */
    private static byte[] encryptPayload(String secretKey, byte[] payload, String seed) {
        return TripleDesCipher.encrypt(secretKey, payload, seed);
    }

    /**
     * 编码密钥
     *
     * @param secretKey 密钥
     * @return 编码后的密钥
     */
    private static byte[] encryptKey(String secretKey, String publicKey) {
        return RsaEncryptor.encryptWithPublicKey(secretKey, publicKey);
    }

    /**
     * 组合多个字节串为一个字节串
     *
     * @param dataSlices 多个字节串
     * @return 组合的字节串
     */
    private static byte[] packSections(byte[]... dataSlices) {
        byte[] packed = null;
        if (dataSlices == null || dataSlices.length == 0) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // For slices of 3 and 2 bytes the result is 00003 plus the 3 bytes, then 00002 plus
            // the 2 bytes, 15 bytes in all.
            for (byte[] slice : dataSlices) {
                // A null slice, such as a failed encryption result, throws here and the whole
                // result becomes null.
                dos.write(formatLength(slice.length).getBytes());
                dos.write(slice);
            }
            dos.flush();
            packed = baos.toByteArray();
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            if (baos != null)
                try {
                    baos.close();
                } catch (Exception ignore) {
                }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception ignore) {
                }
            }
        }
        return packed;
    }

    /**
     * 解编码数据
     *
     * @param secretKey 用来解密的key
     * @param payload   加密的数据内容
     * @return 解码后的数据
     */
    private static byte[] decryptPayload(String secretKey, byte[] payload, String seed) {
        return TripleDesCipher.decrypt(secretKey, payload, seed);

    }

    /**
     * 将密文编码解析为信封和明文,解析过程中可能会进行解码操作
     *
     * @param encodedPayload 密文对象
     * @return 明文信封对象, 解析失败中途失败返回null
     */
    public Letter decode(EncodedPayload encodedPayload, String seed) {
        Letter letter;

        ByteArrayInputStream in = null;
        String envelop = null;
        String body = null;
        try {
            in = new ByteArrayInputStream(encodedPayload.getPayload());
            //extract envelope
            byte[] ekl = new byte[5];
            in.read(ekl);
            // For a payload starting with 00005hello, the envelope is the five bytes hello.
            byte[] en = new byte[parseLength(new String(ekl))];
            in.read(en);
            envelop = new String(en);

            //extract encrypted body
            byte[] bl = new byte[5];
            in.read(bl);
            int bodyLen = parseLength(new String(bl));
            // A zero length leaves body null, which gives a Letter with only an envelope.
            if (bodyLen > 0) {
                byte[] encyptedBody = new byte[bodyLen];
                in.read(encyptedBody);
                //decrypt body with secret key
                byte[] plainBody = null;
                if (encrypted) {//有加密过的话就解密
                    plainBody = decryptPayload(secretKey, encyptedBody, seed);
                } else {
                    plainBody = encyptedBody;
                }
                //decompress
                if (encodedPayload.isCompressed()) {
                    plainBody = Compressor.decompress(plainBody);
                }
                body = new String(plainBody);
            }
        } catch (Exception e) {
            // Parts read before a failure are kept, so an error inside the body still returns the
            // envelope.
            AppLogger.logException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }

        // The result is null only when nothing was read, including when encodedPayload or its
        // bytes are null.
        if (envelop == null && body == null) {
            letter = null;
        } else {
            letter = new Letter(envelop, body);
        }
        return letter;
    }


    /**
     * 将明文信封编码为密文信封
     *
     * @param letter   要编码的信封对象
     * @param compress 是否需要压缩,实际压缩流程可能中途失败
     * @return 编码后的密文, 代表信息可能是false
     */
    public EncodedPayload encode(Letter letter, boolean compress, String seed) {
        if (letter == null) {
            return null;
        }

        byte[] payload;
        // Envelope and body must be non-null, because these calls sit outside any try.
        byte[] envelop = letter.getEnvelope().getBytes();
        byte[] body = letter.getBody().getBytes();

        //compress
        if (compress) {
            try {
                body = Compressor.compress(body);
            } catch (Exception e) {
                // A failed compression sends the body uncompressed and clears the flag, so decode
                // will not try to decompress it.
                compress = false;
            }
        }

        if (encrypted) {
            //encrypt body with secret key
            byte[] encryptedBody = encryptPayload(secretKey, body, seed);
            // The same session key is wrapped again on every call.
            byte[] encryptedKey = encryptKey(secretKey, UrlConstants.publicKey);
            payload = packSections(envelop, encryptedKey, encryptedBody);
        } else {
            payload = packSections(envelop, body);
        }

        // payload is null when packing failed, for example after an encryption step returned null.
        return new EncodedPayload(compress, payload);
    }
}
