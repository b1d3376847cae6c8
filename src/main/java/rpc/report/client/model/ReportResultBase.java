/*
 * Shared result fields, which default to failed with an empty message.
 */
package rpc.report.client.model;

public class ReportResultBase {
    public boolean success = false;
    public String  message = "";
}
