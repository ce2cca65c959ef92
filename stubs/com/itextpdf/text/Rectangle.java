// Stand-in for com.itextpdf.text.Rectangle (iText 5, AGPL, not used here): a page size, held as OpenPDF's
// com.lowagie.text.Rectangle.
package com.itextpdf.text;

public class Rectangle {
    final com.lowagie.text.Rectangle rectangle;

    Rectangle(com.lowagie.text.Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public float getWidth() {
        return rectangle.getWidth();
    }

    public float getHeight() {
        return rectangle.getHeight();
    }
}
