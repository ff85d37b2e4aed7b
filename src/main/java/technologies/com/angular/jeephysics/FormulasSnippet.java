/*
 * Plain holder for one formula row, with public fields read straight by FormulasAdapter.
 */
package technologies.com.angular.jeephysics;

public class FormulasSnippet
{
	public int m_formula_id ;
	public String m_formula_text ;
	public int m_formula_image_flag ;
	public String m_formula_image_rsrc ;
	public FormulasSnippet(int forumlaId, String formulaText, int formulaImgFlg, String formulaImgRsrc)
	{
		m_formula_id = forumlaId ;
		m_formula_text = formulaText ;
		m_formula_image_flag = formulaImgFlg ;
		m_formula_image_rsrc = formulaImgRsrc ;
	}
	/**
	 * The empty constructor leaves ids and flags at 0 and the strings null.
	 */
	public FormulasSnippet()
	{
		
	}
}
