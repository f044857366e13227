package app.db;

/**
 * A cursor event: its name and an optional value (Boolean, Integer or any object).
 */
public class ItemEvent2 extends java.util.EventObject {
  private String name;
  private Object value;

  /**
   * With this form the value is null; check it before casting.
   */
  public ItemEvent2(Object source, String name) {
    this(source, name, null);
  }

  public ItemEvent2(Object source, String name, Object value) {
    super(source);
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }
}
