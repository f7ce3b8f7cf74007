/*
 * Holds one mutable name/value pair; both fields start as "" until they are set.
 */
package Bean;

public class CL_BeanParameter {

    
    
    private String m_sName = "";
    private String m_sValue = "";

    
    
    public String getName() {
        return m_sName;
    }

    public String getValue() {
        return m_sValue;
    }

    public void setName(String _value) {
        m_sName = _value;
    }

    public void setValue(String _value) {
        m_sValue = _value;
    }
}
