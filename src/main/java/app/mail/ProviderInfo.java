/*
 * Plain holder for one mail provider's protocol, implementing class and version, filled in by
 * listProviders.
 */
package app.mail;

public class ProviderInfo {
    private String protocol;
    private String className;
    private String version = null;

    public ProviderInfo () {}

    public String getProtocol() {
        return protocol;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns a single space when no version was set, so callers always get a non-null string.
     */
    public String getVersion() {
        if (version != null) {
            return version;
        }
        return " ";
    }

    public void setProtocol(String aProtocol) {
        protocol = aProtocol;
    }

    public void setClassName(String aClassName) {
        className = aClassName;
    }

    public void setVersion(String aVersion) {
        version = aVersion;
    }
}
