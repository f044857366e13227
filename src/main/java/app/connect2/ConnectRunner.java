package app.connect2;

public class ConnectRunner extends Thread{
	MailFile connection;
	ConnectWaiter waiter;
	int timeoutSeconds;
	public int statusSuccess=1;
	public int statusFailure=2;
	public int statusPending=3;
	int status=statusPending;
	/**
	 * The thread starts from inside the constructor. It reports only to the waiter's status, never
	 * to its own fields.
	 */
	public ConnectRunner(MailFile conn,int tos,ConnectWaiter wt){
		timeoutSeconds=tos;
		connection=conn;
		waiter=wt;
		start();
	}//end constructor
	public void run(){
		// Any exception, including a timeout, sets failure. Success is set only after retrieveForUpdate
		// returns normally.
		try{connection.retrieveForUpdate(timeoutSeconds);waiter.setStatus(waiter.statusSuccess);}catch(Exception e){ waiter.setStatus(waiter.statusFailure);}
	}//end method
}//end class
