package app.connect2;

/**
 * Starts a background connect attempt and polls its status from the caller's thread, rather than
 * running as a thread of its own.
 */
public class ConnectWaiter extends Thread{
	MailFile connection;
	int timeoutSeconds;
	public int statusSuccess=1;
	public int statusFailure=2;
	public int statusPending=3;
	int status=statusPending;
	public ConnectWaiter(MailFile conn,int tos){
		timeoutSeconds=tos;
		status=statusPending;
		connection=conn;
		new ConnectRunner(conn,tos,this);
		// wait up to tos+5 seconds for the runner to report a result
		for(int i=1;i<tos+5 && status==statusPending ;i++)
		try{sleep(1000);}catch(Exception e){}
		// The runner never reported within the wait window, so this counts as a failure and closes
		// the connection it may still open.
		if (status==statusPending) {
			status=statusFailure;
			try { conn.getConnection().close();}catch(Exception ex){}
		}
	}

	public int getStatus(){
		return status;
	}

	public void setStatus(int status){
		this.status=status;
	}
}//end class
