// Part of the ad SDK stand-ins (GDT, Kuaishou, Pangle; not served): the ads their servers would
// send. Each placement's ad JSON, in its SDK's form, is in stubs/data/sdk_ads.json by placement id,
// found from the project's root as the server stand-in finds stubs/data.
package stubs.ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class SdkAds {
    private SdkAds() {
    }

    /** The ad JSON for the placement id; null when the data has none (an ad without details). */
    public static JSONObject forPlacement(String placementId) {
        Path file = Paths.get(System.getProperty("user.dir"), "stubs", "data", "sdk_ads.json");
        try {
            return new JSONObject(Files.readString(file)).optJSONObject(placementId);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(file + ": " + e.getMessage(), e);
        }
    }
}
