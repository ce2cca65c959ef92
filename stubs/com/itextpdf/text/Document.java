// Stand-in for com.itextpdf.text.Document (iText 5, AGPL, not used here): hands on to OpenPDF's
// com.lowagie.text.Document, which lays out the pages written by the PdfWriter attached to it.
package com.itextpdf.text;

public class Document {
    /** OpenPDF's document, for the PdfWriter and HTMLWorker stand-ins in the other packages. */
    public final com.lowagie.text.Document document;

    public Document() {
        document = new com.lowagie.text.Document();
    }

    public Document(Rectangle pageSize) {
        document = new com.lowagie.text.Document(pageSize.rectangle);
    }

    public void open() {
        document.open();
    }

    public boolean add(Image image) throws DocumentException {
        try {
            return document.add(image.image);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        document.close();
    }
}
