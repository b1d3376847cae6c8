/*
 * Turns the "name" string of a JSON object into bridge calls and applies them. parse splits the
 * string on semicolons and keeps entries whose ActionType isn't None. It gives each kept entry the
 * quoted arguments found between its first '(' and last ')'. execute acts only on calls that have
 * exactly three arguments.
 */
package app.bridge.call;

import app.bridge.core.settings.SettingsEditor;
import app.pay.config.context.AppHolder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BridgeCall {
  private ActionType type;
  private String[] args;

  /**
   * args is filled in by parse after construction.
   */
  public BridgeCall(String url, ActionType type) {
    this.type = type;
  }

  public static List<BridgeCall> parse(JSONObject bridge) {
    List<BridgeCall> calls = new ArrayList<>();
    if (bridge == null) return calls;

    String extra = bridge.optString("name", "");
    String[] splits = splitEntries(extra);
    if (splits == null) return calls;
    for (int i = 0; i < splits.length; i++) {
      ActionType type = ActionType.from(splits[i]);
      if (type != ActionType.None) {
        BridgeCall bridgeCall = new BridgeCall(splits[i], type);
        bridgeCall.args = parseArgs(splits[i]);
        calls.add(bridgeCall);
      }
    }

    return calls;
  }

  // With an empty first argument, the second and third are stored as a setting key and value.
  public static void execute(BridgeCall call) {
    String[] args = call.getArgs();
    // Any other count, including the empty array from parseArgs, does nothing.
    if (args.length != 3) return;

    if (TextUtils.equals("", args[0])) {
      SettingsEditor editor = SettingsEditor.getInstance(AppHolder.get().getContext());
      if (TextUtils.isEmpty(args[1]) || TextUtils.isEmpty(args[2])) return;
      editor.put(args[1], args[2]);
    }
  }

  private static String[] parseArgs(String extra) {
    List<String> list = new ArrayList<>();
    int start = extra.indexOf('(');
    int end = extra.lastIndexOf(')');
    // Without a well-ordered pair of parentheses, the entry gets no arguments.
    if (start == -1 || end == -1 || end <= start) return new String[0];

    String args = extra.substring(start + 1, end);
    // Splitting happens only at a quote, comma and quote, so commas inside a value survive, and
    // limit -1 keeps trailing empties. Example: "'', 'k', 'v'" splits into "'", "k" and "v'",
    // which become "", "k" and "v".
    String[] array = args.split("' *, *'", -1);

    for (String s : array) {
      String string =
          s.trim()
              .replaceAll("'", "") // 'abc' => abc
              .replaceAll("\"", ""); // "abc" => abc
      list.add(string);
    }

    return list.toArray(new String[0]);
  }

  private static String[] splitEntries(String url) {
    // A null or empty string gives null, which parse turns into an empty list.
    if (!TextUtils.isEmpty(url)) return url.split(";");
    return null;
  }

  public ActionType getType() {
    return type;
  }

  public String[] getArgs() {
    return args;
  }
}
