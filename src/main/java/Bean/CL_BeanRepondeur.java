package Bean;

/**
 * Automatic reply for one account or one redirection, following the ID ranges below. Subject and
 * text are "" until set.
 */
public class CL_BeanRepondeur {

    
    
    private int m_iID = 0;            // 1..5 : accounts 1..5, 6..10 : their redirections
    private String m_sObjet = "";     // subject of the automatic reply
    private String m_sTexte = "";     // text of the automatic reply

    
    
    public int getID() {
        return m_iID;
    }

    public String getObjet() {
        return m_sObjet;
    }

    public String getTexte() {
        return m_sTexte;
    }

    public void setID(int _value) {
        m_iID = _value;
    }

    public void setObjet(String _value) {
        m_sObjet = _value;
    }

    public void setTexte(String _value) {
        m_sTexte = _value;
    }
}
