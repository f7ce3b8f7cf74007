/*
 * Holds one line of a message list (address, subject and length), fixed at construction, with no
 * setters.
 */
package Bean;

public class CL_BeanMessage {

    
    
    private String m_sEmail = "";
    private String m_sSubject = "";
    private int m_iLength = 0;        // -1 : account line of the list

    
    
    public CL_BeanMessage(String _sEmail, String _sSubject, int _iLength) {

        m_sEmail = _sEmail;
        m_sSubject = _sSubject;
        m_iLength = _iLength;
    }

    
    
    public String getEmail() {
        return m_sEmail;
    }

    public String getSubject() {
        return m_sSubject;
    }

    public int getLength() {
        return m_iLength;
    }
}
