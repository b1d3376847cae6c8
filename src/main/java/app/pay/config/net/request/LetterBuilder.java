package app.pay.config.net.request;

import app.pay.config.context.BizContext;
import letter.model.Letter;
import sdk.pay.core.net.BaseRequest;

import android.content.Context;

/**
 * Asks the gateway's config API for the library's settings; the reply Letter's body holds them.
 */
public class LetterBuilder extends BaseRequest {
    @Override
    protected String getApiName() {
        return "sdk.config";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public Letter build(BizContext bizContext, Context context) throws Exception {
        return request(bizContext, context, "{}");
    }
}
