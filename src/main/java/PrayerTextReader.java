import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * PrayerTextReader class
 *
 */
public final class PrayerTextReader{

	public String resourceName;//resourceName változó

	/**
         * Konstruktor for PrayerTextReader
         */
	public PrayerTextReader() {
	}

	/**
         * Konstruktor for PrayerTextReader with resourcename as input argument
         * @param resourceName name of the text under /text/, without ".txt"
         */
	public PrayerTextReader(String resourceName) {
		this.resourceName = resourceName;
	}
	/**
         * readLines method for PrayerTextReader
         * @return vec Vector
         */
	
	public final Vector readLines() {

		InputStream is = null;
		StringBuffer buff = new StringBuffer("");
		Vector vec = new Vector();

		try {
			is = getClass().getResourceAsStream("/text/" + resourceName + ".txt");
			int chr;
			// A missing resource gives a null stream, which reads as an empty text.
			while (is != null && (chr = is.read()) != -1) {
				// Each byte is cast straight to a char, so only single-byte text is read
				// correctly.
				buff.append((char) chr);
			}
			int last = 0, index = 0;
			while (index != -1) {
				// The text is split on '~'. Anything after the last '~' is dropped, so "a~b~c"
				// gives [a, b].
				index = String.valueOf(buff).indexOf('~', last);
				if (index != -1) {
					vec.addElement(String.valueOf(buff).substring(last, index));/*Füllt mit Textzeilen Vektor*/
					last = index + 1;
				}
			}
		} catch (IOException ioe) {
			System.out.println("error: " + ioe.toString());

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe2) {
					System.out.println("error: " + ioe2.toString());
				}
			}
		}
		// This may be empty if the resource has no '~'.
		return vec;//rückkehrt mit Text
	}
}
