package Bean;

/**
 * One entry of the language combo. Codes such as ENG are the language keys that CL_Translations
 * looks up.
 */
public class CL_BeanLanguage {

    
    
    private int m_iID = 0;            // index in the language combo, from 0
    private String m_sCode = "";      // ENG, FRA...
    private String m_sCountry = "";   // name shown in the combo

    
    
    public int getID() {
        return m_iID;
    }

    public String getCode() {
        return m_sCode;
    }

    public String getCountry() {
        return m_sCountry;
    }

    public void setID(int _value) {
        m_iID = _value;
    }

    public void setCode(String _value) {
        m_sCode = _value;
    }

    public void setCountry(String _value) {
        m_sCountry = _value;
    }
}
