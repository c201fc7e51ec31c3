/*
 * Shows every help_texts entry, parsed with Html.fromHtml, in one text view using the font1 asset,
 * with each entry preceded by two newlines.
 */
package ir.renmeto.mafatih;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.TextView;

public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		TextView helptext = (TextView) findViewById(R.id.help_text1);

		helptext.setText("");

        String[] items = this.getResources().getStringArray(R.array.help_texts); 
		
		Typeface font1 = Typeface.createFromAsset(this.getAssets() , "fonts/font1.ttf");
		helptext.setTypeface(font1);
		for(int i=0; i < items.length; i++){
            
            boolean farsi=PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("farsi", false) ;
            // The + concatenation turns each parsed Spanned into plain String text, so tags are
            // stripped and no styling reaches the view; with farsi on, Tools.fa reruns on all
            // accumulated text.
            if(farsi)
                helptext.setText(Tools.fa(helptext.getText() + "\n\n" + Html.fromHtml(items[i])),TextView.BufferType.SPANNABLE);
            else
                helptext.setText(helptext.getText() + "\n\n" + Html.fromHtml(items[i]), TextView.BufferType.SPANNABLE);
		}
	}

}
