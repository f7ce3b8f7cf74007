/*
 * Holds one anti-spam rule: an id, four flags for which parts of a message the rule searches
 * (sender, recipient, subject, body), the criteria text and a counter. It has an empty constructor
 * for filling through setters, and a full constructor that takes every field in the order
 * declared. Instances sort by criteria through compareTo.
 */
package Bean;

public class CL_BeanAntiSpam implements Comparable<Object> {

    
    
    /**
     * The no-arg constructor leaves every field at these defaults: false flags, empty criteria and
     * zero numbers.
     */
    private int m_iID = 0;
    private boolean m_bFrom = false;
    private boolean m_bTo = false;
    private boolean m_bSubject = false;
    private boolean m_bContent = false;
    private String m_sCriteria = "";
    private int m_iN = 0;

    
    
    public CL_BeanAntiSpam() {

    	super();
	
    }

    public CL_BeanAntiSpam(int _iID,
                          boolean _bFrom,
                          boolean _bTo,
                          boolean _bSubject,
                          boolean _bContent,
                          String _sCriteria,
                          int _iN) {

        super();

        m_iID = _iID;
        m_bFrom = _bFrom;
        m_bTo = _bTo;
        m_bSubject = _bSubject;
        m_bContent = _bContent;
        m_sCriteria = _sCriteria;
        m_iN = _iN;
    }
    
    
    public int getID() {
        return m_iID;
    }

    public boolean getIsFrom() {
        return m_bFrom;
    }

    public boolean getIsTo() {
        return m_bTo;
    }

    public boolean getIsSubject() {
        return m_bSubject;
    }

    public boolean getIsContent() {
        return m_bContent;
    }

    public String getCriteria() {
        return m_sCriteria;
    }

    /**
     * Returns the N (how many times the rule matched).
     * @return int
     */
    public int getN() {
        return m_iN;
    }

    public void setID(int _value) {
        m_iID = _value;
    }

    public void setIsFrom(boolean _value) {
        m_bFrom = _value;
    }

    public void setIsTo(boolean _value) {
        m_bTo = _value;
    }

    public void setIsSubject(boolean _value) {
        m_bSubject = _value;
    }

    public void setIsContent(boolean _value) {
        m_bContent = _value;
    }

    public void setCriteria(String _value) {
        m_sCriteria = _value;
    }

    public void setN(int _value) {
        m_iN = _value;
    }

    
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object other) {
        
        // Sorts ascending by criteria, in case-sensitive String order, so "ABC" comes before "abc"
        // and "Z" comes before "a". Passing an object of another class throws ClassCastException,
        // and a criteria set to null throws NullPointerException.
        String s1 = ((CL_BeanAntiSpam)other).getCriteria();
        String s2 = getCriteria();
        return s2.compareTo(s1);
    }
}
