/*
 * Converts a Note into the display fields of one customer row. Author, publisher and isbn map to
 * nickname, name and phone, and the address text is built from the note's keywords.
 */
package com.zenvefen.wxaccount.view.adapter;

import com.zenvefen.wxaccount.model.Keyword;
import com.zenvefen.wxaccount.model.Note;

import java.text.SimpleDateFormat;

public class CustomerItem {

    public String nickname;

    public String name;

    public String phone;

    public String address;

    public long orderCount;

    public int cash;

    public String lastPayTime;

    public CustomerItem(Note note) {
        this.nickname = note.getAuthor();
        this.name = note.getPublisher();
        this.phone = note.getIsbn();

        // Several keywords become a numbered list on their own lines: words A and B give
        // "\n(1)A\n(2)B". One keyword is used bare, and none leaves an empty string.
        StringBuffer sb = new StringBuffer();
        if (note.getKeywords().size() > 1) {
            sb.append("\n");

            for (int i=0; i<note.getKeywords().size(); i++) {
                Keyword kw = note.getKeywords().get(i);

                if (i < (note.getKeywords().size() - 1)) {
                    sb.append(String.format("(%d)%s\n", (i+1), kw.getWord()));
                } else {
                    sb.append(String.format("(%d)%s", (i+1), kw.getWord()));
                }
            }
        } else if (note.getKeywords().size() == 1) {
            Keyword kw = note.getKeywords().get(0);
            sb.append(kw.getWord());
        }

        this.address = sb.toString();
        this.orderCount = note.getCount();
        this.cash = note.getTotal();

        // Zero or negative leaves lastPayTime null, which the adapter hides; positive values are
        // formatted as epoch milliseconds in the device's default time zone.
        if (note.getLastUsed() > 0) {
            this.lastPayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(note.getLastUsed());
        }

    }
}
