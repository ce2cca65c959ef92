/*
 * Opens the letters list from the More tab and views the first of its three letters, which is the
 * offer letter, in a WebView. It checks the letter's HTML for the greeting and the bold job title,
 * with no style block. Saving then produces one PDF in the public Hrfast_Download folder. The
 * PDF's name carries a timestamp, its first page holds the greeting, and the on-screen message
 * shows its path.
 */
package com.valrivia.Hrfast.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class LettersTest extends AppTest {
    @Test
    public void aLetterFromTheMoreTabOpensInTheWebViewAndSavesAsPdf() throws Exception {
        MainActivity main = signIn("ravi", "Ravi@123");
        click(main, R.id.more);
        click(main, R.id.letters);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The wait needs both the three-item count and laid-out rows, because
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out.
        waitFor("the letters", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View offer = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Offer Letter", text(offer, R.id.letter_type));
        view(offer, R.id.icon_container).performClick();
        idle();
        View root = shown(R.id.activity_content1).getView();
        assertEquals("Offer Letter", text(root, R.id.toolbar_tittle));
        // The WebView shadow records the last HTML passed to loadDataWithBaseURL, so the markup
        // can be checked without rendering it.
        String html = shadowOf((WebView) view(root, R.id.letter_data)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Dear Ravi Kumar,") && html.contains("<b>Sales Manager</b>"));
        assertFalse(html, html.contains("<style"));

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // a save asks for storage alone
        view(root, R.id.toolbar_edit).performClick();
        // The main looper's clock is moved ahead 5100 ms before the folder is listed, so the test
        // depends on the save finishing within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        File[] pdfs = Environment.getExternalStoragePublicDirectory("Hrfast_Download").listFiles();
        assertEquals(1, pdfs.length);
        // The file name is the letter type followed by eight digits, an underscore, six digits and
        // ".pdf", with no separator after the type.
        assertTrue(pdfs[0].getName(), pdfs[0].getName().matches("Offer Letter\\d{8}_\\d{6}\\.pdf"));
        // The text is pulled from page 1 of the saved file itself, not from the HTML.
        String text = new PdfTextExtractor(new PdfReader(pdfs[0].getPath())).getTextFromPage(1);
        assertTrue(text, text.contains("Dear Ravi Kumar,"));
        // The message shows the path under an Internal Storage label rather than the real
        // directory.
        assertTrue(screenText(), screenText().contains("File Path : Internal Storage/Hrfast_Download/" + pdfs[0].getName()));
    }
}
