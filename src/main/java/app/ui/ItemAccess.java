package app.ui;

/**
* Common access to an item: a label, a check and an action,
* both taking a status and flags.
**/
public interface ItemAccess
	{
		 /** returns a general title **/
		 public String getLabel();

		/** Returns true if the item can be accepted, false if not**/
		public boolean isAllowed(int status, int flags);

		/** Applies the given status and flags to the item **/		
		public void applyAt(int status, int flags);
	}
