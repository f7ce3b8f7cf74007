package VELNONIA;

/**
 * Langage des critères (ET/OU/NE) : des termes joints par & (ET) et | (OU), ! (NE) devant un terme
 * ou un groupe, des parenthèses ; ! lie le plus fort, puis &, puis |. Un terme est vrai quand il
 * figure dans le texte, sans tenir compte de la casse.
 */
public class CL_VELNONIA
{
	private static String	m_sTraces	= "";		// Étapes du dernier contrôle ou de la dernière évaluation
	private static String	m_sTraces2	= "";		// Termes trouvés dans le texte, un par ligne

	/**
	 * Le critère sans blancs en tête, en fin, ni autour des opérateurs et des parenthèses
	 */
	public static String reformulate(String _sCriteria)
	{
		return _sCriteria.replaceAll("\\s*([&|!()])\\s*", "$1").trim();
	}

	/**
	 * Vrai quand le critère est bien formé
	 */
	public static boolean controls(String _sCriteria)
	{
		try
		{
			new CL_Parser(_sCriteria, null).run();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Évalue le critère sur le texte ; lève une Exception quand le critère est mal formé
	 */
	public static boolean evaluate(String _sText, String _sCriteria) throws Exception
	{
		return new CL_Parser(_sCriteria, _sText.toLowerCase()).run();
	}

	public static String getTraces()
	{
		return m_sTraces;
	}

	public static String getTraces2()
	{
		return m_sTraces2;
	}

	public static void resetTraces()
	{
		m_sTraces = "";
		m_sTraces2 = "";
	}

	/**
	 * Ancienne forme en liste : "," (ou) devient "|", ";" (et) devient "&"
	 */
	public static String correct(String _sCriteria)
	{
		String sCriteria = reformulate(_sCriteria.replace(',', '|').replace(';', '&'));
		while(sCriteria.endsWith("|") || sCriteria.endsWith("&"))
			sCriteria = sCriteria.substring(0, sCriteria.length() - 1);
		return sCriteria;
	}

	/**
	 * Analyse descendante récursive : expr := et ('|' et)* ; et := ne ('&' ne)* ; ne := '!' ne | '(' expr ')' | terme
	 */
	private static class CL_Parser
	{
		private String			m_sCriteria	= null;		// Critère analysé
		private String			m_sText		= null;		// Texte en minuscules, null pour un simple contrôle
		private int				m_iPos		= 0;		// Position courante
		private char			m_cLastOp	= 0;		// Dernier opérateur ou parenthèse ouvrante lu (0 : aucun)
		private StringBuilder	m_sbTraces	= new StringBuilder();
		private StringBuilder	m_sbTraces2	= new StringBuilder();

		CL_Parser(String _sCriteria, String _sText)
		{
			m_sCriteria = _sCriteria;
			m_sText = _sText;
		}

		boolean run() throws Exception
		{
			try
			{
				boolean bResult = expr();
				skip();
				if(m_iPos < m_sCriteria.length())
				{
					if(m_sCriteria.charAt(m_iPos) == ')')
						error("unbalanced parentheses: ')' without '('");
					error("missing operator before '" + m_sCriteria.charAt(m_iPos) + "'");
				}
				m_sbTraces.append(m_sText == null ? "Syntax OK" : "Result: " + bResult);
				return bResult;
			}
			finally
			{
				m_sTraces = m_sbTraces.toString();
				m_sTraces2 = m_sbTraces2.toString();
			}
		}

		private boolean expr() throws Exception
		{
			int iStart = m_iPos;
			boolean bResult = and();
			while(next('|'))
			{
				boolean bRight = and();
				bResult = bResult | bRight;
				trace(iStart, bResult);
			}
			return bResult;
		}

		private boolean and() throws Exception
		{
			int iStart = m_iPos;
			boolean bResult = not();
			while(next('&'))
			{
				boolean bRight = not();
				bResult = bResult & bRight;
				trace(iStart, bResult);
			}
			return bResult;
		}

		private boolean not() throws Exception
		{
			int iStart = m_iPos;
			if(next('!'))
			{
				boolean bResult = !not();
				trace(iStart, bResult);
				return bResult;
			}
			skip();
			if(m_iPos >= m_sCriteria.length())
				error(m_cLastOp == 0 ? "empty term" : m_cLastOp == '(' ? "unbalanced parentheses: ')' missing" : "dangling operator '" + m_cLastOp + "' at the end");
			char c = m_sCriteria.charAt(m_iPos);
			if(c == '(')
			{
				int iOpen = m_iPos;
				m_iPos++;
				m_cLastOp = '(';
				boolean bResult = expr();
				skip();
				if(m_iPos >= m_sCriteria.length())
				{
					m_iPos = iOpen;
					error("unbalanced parentheses: ')' missing for this '('");
				}
				if(m_sCriteria.charAt(m_iPos) != ')')
					error("missing operator before '" + m_sCriteria.charAt(m_iPos) + "'");
				m_iPos++;
				m_cLastOp = 0;
				return bResult;
			}
			if(c == '&' || c == '|' || c == ')')
			{
				if(m_cLastOp == '&' || m_cLastOp == '|' || m_cLastOp == '!')
					error(c == ')' ? "dangling operator '" + m_cLastOp + "' before ')'" : "empty term before '" + c + "'");
				if(c == ')')
					error(m_cLastOp == '(' ? "empty term: '()'" : "unbalanced parentheses: ')' without '('");
				error("dangling operator '" + c + "': no term before it");
			}
			// Terme : jusqu'au prochain opérateur ou parenthèse
			while(m_iPos < m_sCriteria.length() && "&|!()".indexOf(m_sCriteria.charAt(m_iPos)) < 0)
				m_iPos++;
			String sTerm = m_sCriteria.substring(iStart, m_iPos).trim();
			m_cLastOp = 0;
			if(m_sText == null)
				return false;
			boolean bFound = m_sText.contains(sTerm.toLowerCase());
			m_sbTraces.append("\"" + sTerm + "\": " + (bFound ? "found" : "not found") + " => " + bFound + "\n");
			if(bFound)
				m_sbTraces2.append(sTerm + "\n");
			return bFound;
		}

		// Consomme l'opérateur attendu s'il est le suivant
		private boolean next(char _cOp)
		{
			skip();
			if(m_iPos < m_sCriteria.length() && m_sCriteria.charAt(m_iPos) == _cOp)
			{
				m_iPos++;
				m_cLastOp = _cOp;
				return true;
			}
			return false;
		}

		private void skip()
		{
			while(m_iPos < m_sCriteria.length() && Character.isWhitespace(m_sCriteria.charAt(m_iPos)))
				m_iPos++;
		}

		private void trace(int _iStart, boolean _bResult)
		{
			if(m_sText != null)
				m_sbTraces.append(m_sCriteria.substring(_iStart, m_iPos).trim() + " => " + _bResult + "\n");
		}

		private void error(String _sMessage) throws Exception
		{
			String sMessage = "Syntax error at position " + (m_iPos + 1) + ": " + _sMessage;
			m_sbTraces.append(sMessage);
			throw new Exception(sMessage);
		}
	}
}
