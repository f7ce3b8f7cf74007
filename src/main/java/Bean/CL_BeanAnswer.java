package Bean;

/**
 * Holds one answer: four match flags, a criteria, subject and content text, a count N and a rank.
 * Its natural order is by rank.
 */
public class CL_BeanAnswer implements Comparable<Object> {

    
    
    private int m_iID      = 0;
    private boolean m_bFrom    = false;
    private boolean m_bTo    = false;
    private boolean m_bSubject    = false;
    private boolean m_bContent    = false;
    private String m_sCriteria = "";

    
    private String m_sSubject = "";
    private String m_sContent = "";
    private int m_iN       = 0;
    /**
     * -1 means no rank has been set. Because sorting is ascending, it places the bean ahead of
     * every bean ranked 0 or higher.
     */
    private int m_iRank    = -1;

    
    public CL_BeanAnswer() {

	}

    
    
    public CL_BeanAnswer(int _iID,
                         boolean _bFrom,
                         boolean _bTo,
                         boolean _bSubject,
                         boolean _bContent,
                         String _sCriteria,
                         String _sSubject,
                         String _sContent,
                         int _iN,
                         int _iRank) {

        m_iID = _iID;
        m_bFrom = _bFrom;
        m_bTo = _bTo;
        m_bSubject = _bSubject;
        m_bContent = _bContent;
        m_sCriteria = _sCriteria;
        m_sSubject = _sSubject;
        m_sContent = _sContent;
        m_iN = _iN;
        m_iRank = _iRank;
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
     * Returns the N.
     * @return int
     */
    public int getN() {
        return m_iN;
    }

    
    /**
     * Returns the Rank.
     * @return int
     */
    public int getRank() {
        return m_iRank;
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
    
    
    public String getSubject() {
        
        return m_sSubject;
    }

    
    
    public void setSubject(String _sSubject) {
        
        m_sSubject = _sSubject;
    }

    
    
    public String getContent() {
        
        return m_sContent;
    }

    
    
    public void setContent(String _sContent) {
        
        m_sContent = _sContent;
    }

    
    
    /**
     * Sets the N.
     * @param _value The value to set
     */
    public void setN(int _value) {
        m_iN = _value;
    }

    
    /**
     * Sets the Rank.
     * @param _value The value to set
     */
    public void setRank(int _value) {
        m_iRank = _value;
    }

    
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object other) {

        // Throws ClassCastException when other is not a CL_BeanAnswer.
        int i1 = ((CL_BeanAnswer)other).getRank();
        int i2 = getRank();
        // Sorts in ascending order of rank. With this rank 5 and the other rank 2, it returns 1,
        // so the rank-2 bean sorts first. Equal ranks return 0.
        return (i1>i2?-1:(i1==i2?0:1));
    }

}
