/*
 * Immutable pair of an envelope string and a body string; parseBody reads the body as a JSON
 * object.
 */
package letter.model;

import android.text.TextUtils;

import org.json.JSONObject;

import sdk.net.util.AppLogger;

public final class Letter {
    private final String envelope;
    private final String body;

    public Letter(String envelope, String body) {
        this.envelope = envelope;
        this.body = body;
    }

    public String getEnvelope() {
        return envelope;
    }

    public String getBody() {
        return body;
    }

    public JSONObject parseBody() {
        if (TextUtils.isEmpty(body)) {
            // An empty or null body yields null without any attempt to parse it.
            return null;
        }
        JSONObject jBody = null;
        try {
            jBody = new JSONObject(body);
        } catch (Exception e) {
            // Malformed JSON is logged and also yields null, so callers cannot tell it apart from
            // an empty body.
            AppLogger.logException(e);
        }
        return jBody;
    }

    @Override
    public String toString() {
        return String.format("<Letter envelop=%s body=%s>", envelope, body);
    }
}
