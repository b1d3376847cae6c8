/*
 * Immutable holder for packed message bytes and a flag that tells the decoder whether the body
 * must be decompressed.
 */
package letter.model;

/**
 * 业务: 封装编码后的密文
 */
public final class EncodedPayload {
    private final boolean compressed;
    private final byte[] payload;

    public EncodedPayload(boolean compressed, byte[] payload) {
        this.compressed = compressed;
        this.payload = payload;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public byte[] getPayload() {
        return payload;
    }
}
