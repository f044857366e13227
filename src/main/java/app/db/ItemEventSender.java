package app.db;

/**
 * Dispatches item events to registered ItemListener2 targets; every fire method walks the listener
 * array and casts each entry to ItemListener2, so only ItemListener2 instances may be registered.
 */
public class ItemEventSender extends ListenerBase
{
  //* Constructor
  public ItemEventSender(Object source)
  {
    super(source);
  }

  //* Add ItemListener
  public void addListener(ItemListener2 target)
  {
    super.addListener(target);
  }

  //* Send 'cancel-action' event
  public void fireCancel()
  {
    int nItem;
    ItemListener2 target;
    // Reads the listeners field once into a local so the loop works on one array even if
    // registration replaces the field while events are being delivered.
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, "cancel()");
    // Listeners are called in array order on the calling thread; an exception from one listener
    // stops delivery to the rest.
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      // A registered target that is not an ItemListener2 fails here with ClassCastException.
      target = (ItemListener2)copyOfListeners[nItem];
      target.onCancel(evt);
    }
  }

  //* Send 'close-action' event
  public void fireClose()
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, "close()");
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onClose(evt);
    }
  }

  //* Send 'deleteFetched-action' event
  public void fireDeleteFetched()
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, "deleteFetched()");
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onDeleteFetched(evt);
    }
  }

  //* Send boolean event
  public void fireBooleanEvent(String name, Boolean value)
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, name, value);
    // The Boolean value is passed through as given, so listeners may receive a null value.
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onBooleanEvent(evt);
    }
  }

  //* Send integer event
  public void fireIntegerEvent(String name, Integer value)
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, name, value);
    // The Integer value is passed through as given, so listeners may receive a null value.
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onIntegerEvent(evt);
    }
  }

  //* Send 'onItemsModified-action' event
  public void fireItemsModified()
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, "items Modifed");
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onItemsModified(evt);
    }
  }

  //* Send 'onOpened-action' event
  public void fireOpened(String method)
  {
    // No any target?
    if (this.listeners == null)
      return;

    // Fire open itemEvent without data
    fireOpened(method, null);
  }

  //* Send 'onOpened-action' event
  public void fireOpened(String method, Object obj)
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, method, obj);
    // For the one-argument overload obj is null, so listeners see an opened event without data.
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onOpened(evt);
    }
  }

  //* Send 'onSelected-action' event
  public void fireSelected(String method)
  {
    // No any target?
    if (this.listeners == null)
      return;

    // Fire select itemEvent without data
    fireSelected(method, null);
  }

  //* Send 'onSelected-action' event
  public void fireSelected(String method, Object obj)
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, method, obj);
    // For the one-argument overload obj is null, so listeners see a selected event without data.
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onSelected(evt);
    }
  }

  //* Send 'updateFetched-action' event
  public void fireUpdateFetched()
  {
    int nItem;
    ItemListener2 target;
    EventTarget[] copyOfListeners = listeners;

    // No any target?
    if (copyOfListeners == null)
      return;

    // Create event anf fire event to clients
    ItemEvent2 evt = new ItemEvent2(source, "updateFetched()");
    for (nItem = 0; nItem < copyOfListeners.length; nItem++) {
      target = (ItemListener2)copyOfListeners[nItem];
      target.onUpdateFetched(evt);
    }
  }

  //* Remove ItemListener
  public void removeListener(ItemListener2 target)
  {
    // Removal goes through the base registry, so the listeners array may become null again and
    // later fire calls return early.
    super.removeListener(target);
  }
                                             
  /**
   * Held as a static string constant and not read by any method of this class.
   */
  static private String licenseNotice =
    "IBM(R) VisualAge(TM) for Java(TM), Version 1 and others\n" + 
    " - Licensed Material - Program-Property of IBM\n" + 
    "(C) Copyright IBM Corp. 1997 - All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
   "restricted by GSA ADP Schedule Contract with IBM Corp.";
}
