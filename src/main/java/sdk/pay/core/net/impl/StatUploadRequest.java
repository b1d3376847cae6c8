package sdk.pay.core.net.impl;

import sdk.pay.core.net.BaseRequest;

/**
 * Uploads one statistics record (the data) to the gateway's log API.
 */
public class StatUploadRequest extends BaseRequest {
    @Override
    protected String getApiName() {
        return "sdk.log";
    }

    @Override
    protected String getApiVersion() {
        // LegacyStatUploadRequest sends version 1.0 to the same API name.
        return "2.0";
    }
}
