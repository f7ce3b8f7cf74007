package Bean;

/**
 * Holds one inclusion rule: an ID, four match flags and a criteria string. Its natural order is by
 * criteria.
 */
public class CL_BeanInclude implements Comparable<Object> {

    
    
    private int m_iID = 0;
    private boolean m_bFrom = false;
    private boolean m_bTo = false;
    private boolean m_bSubject = false;
    private boolean m_bContent = false;
    /**
     * Unlike the other fields, this defaults to null. A bean built with the no-argument
     * constructor needs a criteria set before it is compared.
     */
    private String m_sCriteria = null;

    
    
    public CL_BeanInclude() {

    	super();
	
    }

    public CL_BeanInclude(int _iID,
                          boolean _bFrom,
                          boolean _bTo,
                          boolean _bSubject,
                          boolean _bContent,
                          String _sCriteria) {

        super();

        m_iID = _iID;
        m_bFrom = _bFrom;
        m_bTo = _bTo;
        m_bSubject = _bSubject;
        m_bContent = _bContent;
        m_sCriteria = _sCriteria;
    }
    
    
    /**
     * Returns the ID.
     * @return int
     */
    public int getID() {
        return m_iID;
    }

    /**
     * Returns the From flag.
     * @return boolean
     */
    public boolean getIsFrom() {
        return m_bFrom;
    }

    /**
     * Returns the To flag.
     * @return boolean
     */
    public boolean getIsTo() {
        return m_bTo;
    }

    /**
     * Returns the Subject flag.
     * @return boolean
     */
    public boolean getIsSubject() {
        return m_bSubject;
    }

    /**
     * Returns the Content flag.
     * @return boolean
     */
    public boolean getIsContent() {
        return m_bContent;
    }

    /**
     * Returns the Criteria.
     * @return String
     */
    public String getCriteria() {
        return m_sCriteria;
    }

    /**
     * Sets the ID.
     * @param _value The value to set
     */
    public void setID(int _value) {
        m_iID = _value;
    }

    /**
     * Sets the From flag.
     * @param _value The value to set
     */
    public void setIsFrom(boolean _value) {
        m_bFrom = _value;
    }

    /**
     * Sets the To flag.
     * @param _value The value to set
     */
    public void setIsTo(boolean _value) {
        m_bTo = _value;
    }

    /**
     * Sets the Subject flag.
     * @param _value The value to set
     */
    public void setIsSubject(boolean _value) {
        m_bSubject = _value;
    }

    /**
     * Sets the Content flag.
     * @param _value The value to set
     */
    public void setIsContent(boolean _value) {
        m_bContent = _value;
    }

    /**
     * Sets the Criteria.
     * @param _value The value to set
     */
    public void setCriteria(String _value) {
        m_sCriteria = _value;
    }

    
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object other) {
        
        String s1 = ((CL_BeanInclude)other).getCriteria();
        String s2 = getCriteria();
        // Sorts in ascending, case-sensitive order of criteria, so "Zeta" comes before "alpha". A
        // null criteria on either side throws NullPointerException. An other that is not a
        // CL_BeanInclude throws ClassCastException.
        return s2.compareTo(s1);
    }
}
