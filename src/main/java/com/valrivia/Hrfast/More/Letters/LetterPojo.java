package com.valrivia.Hrfast.More.Letters;

/**
 * One letter of the json/my_letters_list reply, filled by Ason. Field names are the JSON keys:
 * type is the letter's title, date1 its date as yyyy-MM-dd and letterdata its HTML content.
 */
public class LetterPojo {
    String type, date1, letterdata;

    /**
     * The no-argument constructor lets the deserializer create an instance before it sets the
     * fields.
     */
    public LetterPojo() {
    }

    public String getType() {
        return type;
    }

    public String getDate1() {
        return date1;
    }

    public String getLetterdata() {
        return letterdata;
    }
}
