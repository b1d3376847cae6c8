package app.bridge.call;

/**
 * The command a bridge entry names at its start; None for anything else.
 */
public enum ActionType {
  None(""),
  Update("js://update");

  private final String prefix;

  ActionType(String prefix) {
    this.prefix = prefix;
  }

  public static ActionType from(String entry) {
    for (ActionType type : values()) {
      if (type != None && entry.startsWith(type.prefix)) {
        return type;
      }
    }
    return None;
  }
}
