/*
 * Nine callbacks, each taking an ItemEvent2 with a name and an optional value; an implementer must
 * supply every one, since the interface has no default methods.
 */
package app.db;

/**
 * Receives the events of an ItemEventSender (cursor events).
 */
public interface ItemListener2 extends EventTarget {
  void onOpened(ItemEvent2 e);
  void onSelected(ItemEvent2 e);
  void onClose(ItemEvent2 e);
  void onCancel(ItemEvent2 e);
  void onDeleteFetched(ItemEvent2 e);
  void onUpdateFetched(ItemEvent2 e);
  void onItemsModified(ItemEvent2 e);
  void onBooleanEvent(ItemEvent2 e);
  void onIntegerEvent(ItemEvent2 e);
}
