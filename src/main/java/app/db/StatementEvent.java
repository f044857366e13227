package app.db;

/**
 * A statement run by a record: the method text and an optional object.
 */
public class StatementEvent extends java.util.EventObject {
  private String text;
  private Object data;

  /**
   * This form leaves data null; check getData before use.
   */
  public StatementEvent(Object source, String text) {
    this(source, text, null);
  }

  public StatementEvent(Object source, String text, Object data) {
    super(source);
    this.text = text;
    this.data = data;
  }

  public String getText() {
    return text;
  }

  public Object getData() {
    return data;
  }
}
