// Stand-in for com.itextpdf.text.html.simpleparser.HTMLWorker (iText 5, AGPL, not used here): hands on to
// OpenPDF's com.lowagie.text.html.simpleparser.HTMLWorker, which parses simple HTML into the open document.
package com.itextpdf.text.html.simpleparser;

import com.itextpdf.text.Document;

import java.io.IOException;
import java.io.Reader;

public class HTMLWorker {
    private final com.lowagie.text.html.simpleparser.HTMLWorker worker;

    public HTMLWorker(Document document) {
        worker = new com.lowagie.text.html.simpleparser.HTMLWorker(document.document);
    }

    public void parse(Reader reader) throws IOException {
        worker.parse(reader);
    }
}
