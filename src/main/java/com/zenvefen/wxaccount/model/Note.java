package com.zenvefen.wxaccount.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.h;

/**
 * Public accessors delegate to the single-letter methods below instead of reading fields, so an
 * override of those methods changes what the accessors see.
 */
public class Note extends RealmObject implements h {
    private String author;
    private String publisher;
    private String isbn;

    private int total;
    private int count;

    private RealmList<Keyword> keywords;
    private long lastUsed;

    public Note() {
    }

    /**
     * Copies author, publisher and isbn from the record and seeds the keywords with the record's
     * summary at count 1. Title is not copied, and total and count start at 0.
     */
    public Note(Record record) {
        this.author = record.getAuthor();
        this.publisher = record.getPublisher();
        this.isbn = record.getIsbn();
        this.keywords = new RealmList<Keyword>();

        this.keywords.add(new Keyword(record.getSummary()));
    }

    public int getCount() {
        return l();
    }

    /**
     * Adds one use and its duration, then stamps the time. Example: count 3 and total 120, then
     * recordUsage(30), gives count 4 and total 150.
     */
    public void recordUsage(int duration) {
        d(l() + 1);
        c(k() + duration);
        a(System.currentTimeMillis());
    }

    /**
     * The word is trimmed before matching. Matching is exact and case-sensitive, and only the
     * first match is incremented. The word and the keyword list must be non-null.
     */
    public void addKeyword(String word) {
        boolean found = false;

        word = word.trim();

        for (Keyword kw : getKeywords()) {
            if (kw.getWord().equals(word)) {
                kw.setCount(kw.getCount() + 1);
                found = true;
                break;
            }
        }

        if (!found) {
            getKeywords().add(new Keyword(word));
        }
    }

    public int getTotal() {
        return k();
    }

    /**
     * Reverses recordUsage for count and total but leaves lastUsed as it is. No lower bound is
     * applied.
     */
    public void removeUsage(int duration) {
        d(l() - 1);
        c(k() - duration);
    }

    public long getLastUsed() {
        return m();
    }

    public RealmList<Keyword> getKeywords() {
        return n();
    }

    public String getPublisher() {
        return i();
    }

    public String getAuthor() {
        return h();
    }

    public String getIsbn() {
        return j();
    }

    @Override
    public String h() {
        return author;
    }

    @Override
    public String i() {
        return publisher;
    }

    @Override
    public String j() {
        return isbn;
    }

    @Override
    public int k() {
        return total;
    }

    @Override
    public int l() {
        return count;
    }

    @Override
    public RealmList<Keyword> n() {
        return keywords;
    }

    @Override
    public long m() {
        return lastUsed;
    }

    @Override
    public void b(String s) {
        this.author = s;
    }

    /**
     * c(String) sets publisher and c(int) sets total. d(String) sets isbn and d(int) sets count.
     * The argument type alone picks the field.
     */
    @Override
    public void c(String s) {
        this.publisher = s;
    }

    @Override
    public void c(int i) {
        this.total = i;
    }

    @Override
    public void d(String s) {
        this.isbn = s;
    }

    @Override
    public void d(int i) {
        this.count = i;
    }

    @Override
    public void a(long l) {
        this.lastUsed = l;
    }
}
