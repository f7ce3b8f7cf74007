/*
 * Holds the settings of one mail account: id, address, protocol combo index, server, login,
 * password, port and SSL flag. All of them are set after construction through setters. compareTo
 * orders the accounts by id.
 */
package Bean;

public class CL_BeanMailServer implements Comparable<Object> {

    
    
    private int m_iID = 0;
    private String m_sEmail = "";
    private int m_iIMAP = 0;          // index of the protocol combo (SMTP, SMTPS...)
    private String m_sServer = "";
    private String m_sUsername = "";
    private String m_sPassword = "";
    private int m_iPort = 0;
    private boolean m_bSSL = false;

    
    
    public int getID() {
        return m_iID;
    }

    public String getEmail() {
        return m_sEmail;
    }

    public int getIMAP() {
        return m_iIMAP;
    }

    public String getServer() {
        return m_sServer;
    }

    public String getUsername() {
        return m_sUsername;
    }

    public String getPassword() {
        return m_sPassword;
    }

    public int getPort() {
        return m_iPort;
    }

    public boolean isSSL() {
        return m_bSSL;
    }

    public void setID(int _value) {
        m_iID = _value;
    }

    public void setEmail(String _value) {
        m_sEmail = _value;
    }

    public void setIMAP(int _value) {
        m_iIMAP = _value;
    }

    public void setServer(String _value) {
        m_sServer = _value;
    }

    public void setUsername(String _value) {
        m_sUsername = _value;
    }

    public void setPassword(String _value) {
        m_sPassword = _value;
    }

    public void setPort(int _value) {
        m_iPort = _value;
    }

    public void setSSL(boolean _value) {
        m_bSSL = _value;
    }

    
    /**
     * By ID (the SMTP dialog lists the servers by their ID)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object other) {

        // Integer.compare is used rather than subtraction, so extreme ids still order correctly.
        // For example, Integer.MIN_VALUE against 1 would overflow to a positive value if
        // subtracted.
        return Integer.compare(getID(), ((CL_BeanMailServer)other).getID());
    }
}
