/*
 * Prepares text for display: null stays null and a false enable flag returns it unchanged;
 * otherwise three characters are swapped before ArabicLigaturizer.shape.
 */
package ir.renmeto.mafatih;

public class Tools {
	public static Boolean enable = true;
	public static String fa(String text) {
		if (text == null)
		{
			return null;
		}
		if (!enable)
		{
			return text;
		}
		text = text.replace('ی','ي');// characters replaced before shaping
		text = text.replace('؛',';');
		text = text.replace('،',',');
		StringBuffer buffer = new StringBuffer(); 
		ArabicLigaturizer.shape(text.toCharArray(), buffer, 1);
		return buffer.toString(); 
	} 
}
