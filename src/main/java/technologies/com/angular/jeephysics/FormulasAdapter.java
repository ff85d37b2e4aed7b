/*
 * Shows a list of formulas, one row per FormulasSnippet, with the id and text of each. The list is
 * kept by reference, so later changes to it show after the next redraw. Each list method first
 * checks for a null list: getCount then gives 0, getItem gives null and getItemId gives 0.
 */
package technologies.com.angular.jeephysics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class FormulasAdapter extends BaseAdapter
{
	private ArrayList<FormulasSnippet> m_formulas_details;
	private Activity m_activity;
	
	
	public FormulasAdapter(Activity activity, ArrayList<FormulasSnippet> formulaDetails)
	{
		m_activity = activity;
		m_formulas_details = formulaDetails;
		
	}
	
	@Override
	public int getCount()
	{
		int count = 0 ;
		if (m_formulas_details != null)
		{
			count = m_formulas_details.size() ;
		}
		return count ;
	}
	
	@Override
	public Object getItem(int position)
	{
		return (m_formulas_details != null? m_formulas_details.get(position) : null) ;
	}
	
	@Override
	public long getItemId(int position)
	{
		// The row id is the snippet's formula id, not its position, so two snippets with the same
		// id give the same row id.
		return (m_formulas_details != null? m_formulas_details.get(position).m_formula_id : 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView formulaIdDisplay ;
		TextView formulaTextDisplay ;
		View v = convertView ;
		if(m_formulas_details != null)
		{
			final int formulaId = ((FormulasSnippet)getItem(position)).m_formula_id;
			final String formulaText = ((FormulasSnippet)getItem(position)).m_formula_text;
			
			// Logs the text of each row as it is bound, so it runs every time a row scrolls into
			// view.
			Log.i("Formula Text", "" + formulaText) ;
			
			// A recycled row is reused as it is, so the branches below must set every field they
			// show.
			if (convertView == null)
			{
				LayoutInflater viewInflate = (LayoutInflater) m_activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE) ;
				v = viewInflate.inflate(R.layout.formula_list_items, null);
			}
			formulaIdDisplay = (TextView) v.findViewById(R.id.formula_id) ;
			formulaTextDisplay = (TextView) v.findViewById(R.id.formula_text) ;
			// A formula id of 0 (an empty snippet) shows a blank row.
			if(formulaId != 0)
			{
				formulaIdDisplay.setText(Integer.toString(formulaId));
				// With a nonzero id but null text, the id is still shown and the text view is
				// hidden without being cleared.
				if(formulaText != null)
				{
					formulaTextDisplay.setText(formulaText) ;
					formulaTextDisplay.setVisibility(View.VISIBLE) ;
				}
				else
				{
					formulaTextDisplay.setVisibility(View.INVISIBLE) ;
				}
			}
			else
			{
				formulaIdDisplay.setText("") ;
				formulaTextDisplay.setText("") ;
			}
		}
		return v;
	}
}
