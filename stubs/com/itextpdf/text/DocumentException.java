// Stand-in for com.itextpdf.text.DocumentException (iText 5, AGPL, not used here): the checked exception of
// the com.itextpdf.text classes, which hand the PDF work on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
