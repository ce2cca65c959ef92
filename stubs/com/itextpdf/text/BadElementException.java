// Stand-in for com.itextpdf.text.BadElementException (iText 5, AGPL, not used here): thrown when OpenPDF
// cannot make an element, such as an image from bytes it cannot read.
package com.itextpdf.text;

public class BadElementException extends DocumentException {

    public BadElementException(Exception cause) {
        super(cause);
    }
}
