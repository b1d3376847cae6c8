package letter.model;

/**
 * 业务: 封装编码后的密文
 */
final class EncodedPayload {
    private final boolean compressed;
    private final byte[] payload;

    EncodedPayload(boolean compressed, byte[] payload) {
        this.compressed = compressed;
        this.payload = payload;
    }

    boolean isCompressed() {
        return compressed;
    }

    byte[] getPayload() {
        return payload;
    }
}
