/*
 * Realm model that sums paid orders for one author, publisher and isbn and collects keywords for
 * them. addPaidCash and removePaidCash move count and total together. addKeyword merges a repeated
 * word into its existing Keyword by raising that entry's count instead of adding a duplicate. The
 * constructor that takes a Record copies the identifying fields and seeds the keyword list from
 * the record's summary.
 */
package com.zenvefen.wxaccount.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.NoteRealmProxyInterface;

/**
 * Public accessors delegate to the Realm proxy accessors below instead of reading fields.
 */
public class Note extends RealmObject implements NoteRealmProxyInterface {
    private String author;
    private String publisher;
    private String isbn;

    /**
     * Sum of the cash amounts passed to addPaidCash minus those passed to removePaidCash; count
     * tracks the number of such calls the same way.
     */
    private int total;
    private int count;

    private RealmList<Keyword> keywords;
    /**
     * Milliseconds since the epoch from System.currentTimeMillis, set only by addPaidCash.
     */
    private long lastUsed;

    public Note() {
    }

    public Note(Record record) {
        this.author = record.getAuthor();
        this.publisher = record.getPublisher();
        this.isbn = record.getIsbn();
        // A fresh list, so the summary keyword added below starts with the Keyword default count
        // of 1.
        this.keywords = new RealmList<Keyword>();

        this.keywords.add(new Keyword(record.getSummary()));
    }

    public int getCount() {
        return realmGet$count();
    }

    /**
     * Adds one paid order and its cash, then stamps the time. Example: count 3 and total 120,
     * then addPaidCash(30), gives count 4 and total 150.
     */
    public void addPaidCash(int cash) {
        realmSet$count(realmGet$count() + 1);
        realmSet$total(realmGet$total() + cash);
        realmSet$lastUsed(System.currentTimeMillis());
    }

    public void addKeyword(String word) {
        boolean found = false;

        // Trimming first makes padded input match a stored word: with tea at count 1, addKeyword("
        // tea ") raises it to 2, while "Tea" still adds a new entry because equals is
        // case-sensitive.
        word = word.trim();

        for (Keyword kw : getKeywords()) {
            if (kw.getWord().equals(word)) {
                kw.setCount(kw.getCount() + 1);
                found = true;
                // Only the first matching entry is raised; the loop stops there.
                break;
            }
        }

        if (!found) {
            getKeywords().add(new Keyword(word));
        }
    }

    public int getTotal() {
        return realmGet$total();
    }

    /**
     * Reverses addPaidCash for count and total but leaves lastUsed as it is. No lower bound is
     * applied.
     */
    public void removePaidCash(int cash) {
        realmSet$count(realmGet$count() - 1);
        realmSet$total(realmGet$total() - cash);
    }

    public long getLastUsed() {
        return realmGet$lastUsed();
    }

    public RealmList<Keyword> getKeywords() {
        return realmGet$keywords();
    }

    public String getPublisher() {
        return realmGet$publisher();
    }

    public String getAuthor() {
        return realmGet$author();
    }

    public String getIsbn() {
        return realmGet$isbn();
    }

    @Override
    public String realmGet$author() {
        return author;
    }

    @Override
    public String realmGet$publisher() {
        return publisher;
    }

    @Override
    public String realmGet$isbn() {
        return isbn;
    }

    @Override
    public int realmGet$total() {
        return total;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public RealmList<Keyword> realmGet$keywords() {
        return keywords;
    }

    @Override
    public long realmGet$lastUsed() {
        return lastUsed;
    }

    @Override
    public void realmSet$author(String value) {
        this.author = value;
    }

    @Override
    public void realmSet$publisher(String value) {
        this.publisher = value;
    }

    @Override
    public void realmSet$total(int value) {
        this.total = value;
    }

    @Override
    public void realmSet$isbn(String value) {
        this.isbn = value;
    }

    @Override
    public void realmSet$count(int value) {
        this.count = value;
    }

    @Override
    public void realmSet$lastUsed(long value) {
        this.lastUsed = value;
    }
}
