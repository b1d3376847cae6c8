package sdk.pay.core.net.impl;

import sdk.pay.core.net.BaseRequest;

/**
 * The same upload in the log API's older version, used while the new statistics switch is off.
 */
public class LegacyStatUploadRequest extends BaseRequest {
    @Override
    protected String getApiName() {
        return "sdk.log";
    }

    @Override
    protected String getApiVersion() {
        // Only the version differs from StatUploadRequest; the API name is the same.
        return "1.0";
    }
}
