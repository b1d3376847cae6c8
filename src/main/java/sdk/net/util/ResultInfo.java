/*
 * Holds a result string and a memo string as a mutable pair, with no validation.
 */
package sdk.net.util;

public class ResultInfo {
    private String memo;
    private String result;

    public String getResult() {
        return this.result;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setResult(String str) {
        this.result = str;
    }

    public void setMemo(String str) {
        this.memo = str;
    }
}
