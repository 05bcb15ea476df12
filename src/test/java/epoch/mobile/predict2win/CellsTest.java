/*
 * Checks the layout helpers in isolation: TextCell wrapping with its height and alignment codes,
 * PredictMenuCanvas placing a two-column grid, and UrlEncoder's byte-wise percent encoding.
 */
package epoch.mobile.predict2win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.MenuCell;
import unnamed.PredictMenuCanvas;
import unnamed.TextCell;
import unnamed.UrlEncoder;

public class CellsTest {
	@Test
	public void textIsWrappedIntoLinesThatFitAtSpaces() throws Exception {
		Emulator.start(false); // the host's fonts
		String words = "A skill based game that allows you to make predictions";
		TextCell cell = new TextCell(words, "", "BOLD", "LARGE", null, "TOP", "CENTER");
		cell.setWidth(100);
		Vector lines = cell.getLines();
		assertTrue(cell.isMultiline());
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			assertTrue(line, cell.getFont().stringWidth(line) <= 100);
			joined.append(i == 0 ? "" : " ").append(line);
		}
		// Rejoining the lines with single spaces must give back the text, so wrapping splits only
		// at spaces and drops no word.
		assertEquals(words, joined.toString());
		// With n lines of height h the total is n*(h+1)-1; for example, 3 lines of 16 pixels give
		// 50.
		assertEquals(lines.size() * (cell.getLineHeight() + 1) - 1, cell.getHeight());
		// CENTER maps to align code 0 and TOP to spacing code 4.
		assertEquals(0, cell.getAlign());
		assertEquals(4, cell.getSpacing());
	}

	@Test
	public void rowsOfTwoColumnsAreShown() throws Exception {
		Emulator.start(false);
		MenuCell[][] rows = new MenuCell[3][2];
		for (int row = 0; row < rows.length; row++) {
			rows[row][0] = new MenuCell(7, new TextCell("Lions"), false);
			rows[row][1] = new MenuCell(7, new TextCell("Tigers"), true);
		}
		PredictMenuCanvas canvas = new PredictMenuCanvas(null, null, "Two columns");
		canvas.show(new int[] { 80, 80 }, null, rows, new String[] { "Home" });
		assertTrue(rows[1][1].y > rows[1][0].y);
	}

	@Test
	public void paramValuesArePercentEncodedAsUtf8() throws Exception {
		// Space, & and = become %20, %26 and %3D, é becomes its two UTF-8 bytes, and -_.~ stay as
		// they are.
		assertEquals("a%20b%26c%3D%C3%A9-_.~", UrlEncoder.encode("a b&c=\u00e9-_.~", "UTF-8"));
	}
}
