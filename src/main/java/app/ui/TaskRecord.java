/*
 * Holds a task's name, description, result, result detail and an optional result override, with a
 * date that defaults to AppContext.now() when the record is created. The strings start empty,
 * except the override, which starts null. A non-null override takes precedence in both derived
 * getters: getResultCode returns STATUS_DONE and getEffectiveResult returns the detail text.
 */
package app.ui;

import store.AppContext;

import java.util.Date;

public class TaskRecord {

    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;

    private String name = "";
    private String description = "";
    private String result = "";
    private String resultDetail = "";
    private String resultOverride = null;
    private Date date = AppContext.now();

    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setDate(Date date) { this.date = date; }
    public Date getDate() { return date; }
    public void setResult(String result) { this.result = result; }
    public void setResultDetail(String resultDetail) { this.resultDetail = resultDetail; }
    public void setResultOverride(String resultOverride) { this.resultOverride = resultOverride; }

    public String getName() { return this.name; }
    public String getDescription() { return this.description; }
    public String getResult() { return this.result; }
    public String getResultDetail() { return this.resultDetail; }
    public String getResultOverride() { return this.resultOverride; }

    // STATUS_DONE when an override is set, STATUS_ACTIVE when a result is present, else 0
    public int getResultCode() {
        if( resultOverride != null ) return STATUS_DONE;
        if( (result != null) && (result.length() > 0) ) return STATUS_ACTIVE;
        return 0;
    }

    /**
     * For example, with result "ok", override "x" and detail "d", this returns "d" and
     * getResultCode gives 2; with the override null it returns "ok" and the code is 1.
     */
    public String getEffectiveResult() {
        if( resultOverride != null ) return resultDetail;
        return result;
    }
}
