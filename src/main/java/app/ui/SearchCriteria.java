package app.ui;

/**
 * Holds search fields as plain strings plus an int kind, each read and written through a getter
 * and setter with no checking or conversion; strings that are never set stay null.
 */
public class SearchCriteria {

	/**
	 * Never initialized, so it starts at 0, which matches none of the KIND_ constants, until
	 * setKind is called.
	 */
	int kind;
	String name = null;
	String owner = null;
	String detail = null;
	String created = null;
	String updated = null;
	String status = null;
	String note = null;
	
	/**
	 * KIND_UNKNOWN is -1 and the others run from 1 to 5, but setKind accepts any int.
	 */
	public static final int KIND_UNKNOWN = -1;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
	public static final int KIND_FOUR = 4;
	public static final int KIND_FIVE = 5;
	
	public int getKind() {
		return kind;
	}

	public void setKind(int i) {
		kind = i;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String string) {
		updated = string;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String string) {
		created = string;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String string) {
		detail = string;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String string) {
		owner = string;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String string) {
		status = string;
	}

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}


	public String getNote() {
		return note;
	}

	public void setNote(String string) {
		note = string;
	}

}
